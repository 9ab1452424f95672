/*
 * Shows the user's AI roles whose status is "1" as a selectable list and returns the chosen ones
 * to a caller that opened the screen through the companion's startForSelection. The caller's
 * selection limit and its already-selected ids arrive as intent extras. initView hands the limit
 * to the adapter, and initData loads the list and keeps the ids so that confirming can leave those
 * roles out. The add button goes through addAi: below the stored creation quota it opens a bottom
 * sheet and reloads the list once a role is created; at or above the quota it fetches a purchase
 * option and shows a buy dialog. The selection goes back under the "list" extra, and the
 * launcher's callback turns it into onSelected or onCancel.
 */
package com.melnenix.liveai.ui.activity

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.HttpCallbackProxy
import com.tencent.bugly.crashreport.CrashReport
import com.melnenix.base.BaseActivity
import com.melnenix.base.BaseAdapter
import com.melnenix.base.BaseDialog
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.http.api.AiMyList
import com.melnenix.liveai.http.api.UserRechargeCategoryApi
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.other.SaveDataHelper
import com.melnenix.liveai.ui.adapter.RoleSelectAdapter
import com.melnenix.liveai.ui.dialog.AiCreateNotEnoughDialog
import com.melnenix.liveai.ui.fragment.CreateAgentBottomSheetDialogFragment
import com.melnenix.liveai.widget.StatusLayout
import status.StatusHost
import app.callkit.ChatGlobalState
import app.state.CommonState

class PlotSettingAiRoleActivity : AppActivity(), StatusHost, BaseAdapter.OnChildClickListener {
    private var adapter: RoleSelectAdapter? = null
    /**
     * Exposed through getStatusLayout so the StatusHost calls used here (showLoading, showEmpty,
     * showError, showComplete) have a layout to draw into; the value is null if the layout has no
     * such view.
     */
    private val hlHint: StatusLayout? by lazy {
        findViewById(R.id.hl_hint)
    }
    override fun getStatusLayout(): StatusLayout? {
        return hlHint
    }
    private val rvList : RecyclerView? by lazy {
        findViewById(R.id.rv_list)
    }
    private val llBtnAddAi: LinearLayout? by lazy {
        findViewById(R.id.ll_btn_add_ai)
    }
    private val tvBtnConfirm: TextView? by lazy {
        findViewById(R.id.tv_btn_confirm)
    }

    /**
     * Filled in initData from the caller's "selectIds" extra and read only when confirming, to
     * drop roles the caller already has.
     */
    private var idsList: ArrayList<String>? = arrayListOf();

    /**
     * Both counts are read from local storage, not the server, so the quota check is only as
     * current as the last saved values.
     */
    private fun addAi() {
        try {
            val aiNumber = SaveDataHelper.getAiNumber()
            val createdCount = SaveDataHelper.getCreatedCount()
            // Example: aiNumber 3 and createdCount 3 takes the purchase branch; createdCount 2
            // opens the creation sheet.
            if (createdCount >= aiNumber) {
                EasyHttp.post(this)
                    .api(
                        UserRechargeCategoryApi().also {
                            // The request is sent with type "4", and only the first returned entry
                            // is used.
                            it.setType("4")
                        }
                    )
                    .request(object : HttpCallbackProxy<HttpData<UserRechargeCategoryApi.Bean>>(this) {
                        override fun onHttpStart(api: IRequestApi) {
                            showDialog()
                        }
                        override fun onHttpEnd(api: IRequestApi) {
                            hideDialog()
                        }
                        override fun onHttpSuccess(result: HttpData<UserRechargeCategoryApi.Bean>) {
                            try {
                                if (result.isSuccess()) {
                                    result.data?.let {
                                        if (it.isNotEmpty()) {
                                            val summary = it[0].price
                                            if (summary.isNullOrEmpty()) {
                                                return
                                            }
                                            // The price string is parsed as a double and
                                            // truncated, so "9.90" is shown as 9; a non-numeric
                                            // price throws, and the catch below reports it.
                                            val price = summary.toDouble().toInt()
                                            AiCreateNotEnoughDialog.Builder(this@PlotSettingAiRoleActivity)
                                                .setTitle("智能体创建名额不足")
                                                .setup("${it[0].id}", "$price", "${ChatGlobalState.pageSize}")
                                                .setConfirm("确定购买")
                                                .setCancelable(false)
                                                .setListener(object: AiCreateNotEnoughDialog.OnBalanceListener {
                                                    override fun onPurchased(dialog: BaseDialog?) {
                                                        CommonState.getInstance().flag.set(true)
                                                        // The next tap checks the bought place against the stored user info.
                                                        SaveDataHelper.updateUserInfo(this@PlotSettingAiRoleActivity)
                                                    }
                                                })
                                                .show()
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                CrashReport.postCatchedException(e);
                            }
                        }
                    })
            } else {
                // The sheet is only shown while the activity is alive, because showing a fragment
                // on a destroyed activity's FragmentManager would fail.
                if (this@PlotSettingAiRoleActivity.isDestroyed) {
                    return
                }
                val fragmentManager = this@PlotSettingAiRoleActivity.supportFragmentManager
                val fragmentTag = "PlotSettingAiRoleActivityCreateAgentBottomSheetDialogFragment"
                val fragment = CreateAgentBottomSheetDialogFragment.newInstance()
                fragment.setListener(object : CreateAgentBottomSheetDialogFragment.OnSuccessListener{
                    override fun onSuccess() {
                        // createdCount is the value captured when the button was tapped, so a
                        // success stores that value plus one.
                        SaveDataHelper.saveCreatedCount(createdCount + 1)
                        getMyAiList()
                    }
                })
                fragment.show(fragmentManager, fragmentTag)
            }
        } catch (e: Exception) {
            CrashReport.postCatchedException(e);
            // Hides any progress dialog in case it was already showing when the exception was
            // thrown.
            hideDialog()
        }
    }

    interface ResultListener {
        fun onSelected(selected: MutableList<AiMyList.Data>)
        /**
         * Has an empty default, so callers that only care about a selection need to implement only
         * onSelected.
         */
        fun onCancel() {}

        fun ignore() {
        }
    }

    companion object {
        fun startForSelectionSingle(activity: BaseActivity, listener: ResultListener?) {
            // Single-choice entry point: the limit is 1 and no roles are passed in as already
            // selected.
            startForSelection(activity, 1, null, listener)
        }
        fun startForSelection(activity: BaseActivity, maxSelect: Int, selectIds: ArrayList<String>?, listener: ResultListener?) {
            try {
                // A limit below 1 throws, and the catch reports it, so nothing is started and the
                // listener is never called.
                if (maxSelect < 1) {
                    throw IllegalArgumentException("are you ok?")
                }
                val intent = Intent(activity, PlotSettingAiRoleActivity::class.java)
                intent.putExtra(INTENT_KEY_IN_MAX_SELECT, maxSelect)
                intent.putStringArrayListExtra(
                    INTENT_KEY_IN_SELECT_IDS,
                    selectIds)
                // Without a listener the result is ignored. A null result intent, for example when
                // the screen is closed without confirming, counts as a cancel.
                activity.startActivityForResult(intent) { resultCode, data ->
                    if (listener == null) {
                        return@startActivityForResult
                    }
                    if (data == null) {
                        listener.onCancel()
                        return@startActivityForResult
                    }
                    val list: java.util.ArrayList<AiMyList.Data>? =
                        data.getParcelableArrayListExtra(
                            INTENT_KEY_OUT_LIST
                        )
                    // An empty list also counts as a cancel. This happens when every role the user
                    // picked was already in selectIds, because confirm strips those out.
                    if (list.isNullOrEmpty()) {
                        listener.onCancel()
                        return@startActivityForResult
                    }
                    if (resultCode == RESULT_OK && list.isNotEmpty()) {
                        listener.onSelected(list)
                    } else {
                        listener.onCancel()
                    }
                }
            } catch (e: Throwable) {
                CrashReport.postCatchedException(e);
            }
        }
        /**
         * The two input keys are read back by getInt and getStringArrayList in initView and
         * initData; the output key carries the confirmed roles.
         */
        private const val INTENT_KEY_IN_MAX_SELECT = "maxSelect"
        private const val INTENT_KEY_IN_SELECT_IDS = "selectIds"
        private const val INTENT_KEY_OUT_LIST = "list"
    }
    override fun getLayoutId(): Int {
        return R.layout.plot_setting_ai_role_activity
    }
    private fun getMyAiList() {
        EasyHttp.post(this)
            .api(AiMyList())
            .request(object : HttpCallbackProxy<HttpData<AiMyList.Bean>>(this) {
                override fun onHttpSuccess(result: HttpData<AiMyList.Bean>) {
                    if (result.isSuccess()) {
                        // An empty response and a response with no role in status "1" both show
                        // the empty state instead of the list.
                        if (result.data?.dataListValue.isNullOrEmpty()) {
                            showEmpty()
                        } else {
                            var dataList = result.data?.dataListValue
                            // Only roles whose status equals the string "1" reach the adapter;
                            // every other role is hidden from selection.
                            val success = dataList?.filter { it?.status == "1" }

                            if (success.isNullOrEmpty()) {
                                showEmpty()
                                return
                            }
                            adapter?.setData(success as MutableList<AiMyList.Data?>)
                            showComplete()
                        }
                    }
                }
                override fun onHttpFail(throwable: Throwable) {
                    super.onHttpFail(throwable)
                    // Retrying runs initData again, which refetches the list and rereads the
                    // selected ids.
                    showError(object : StatusLayout.OnRetryListener {
                        override fun onRetry(layout: StatusLayout) {
                            //重试
                            initData()
                        }
                    })

                }
                override fun onHttpStart(api: IRequestApi) {
                    // The loading state appears only after StatusHost.LOADING_DELAY_MS, so a fast
                    // reply does not flash a spinner.
                    postDelayed({
                        showLoading(true)
                    }, StatusHost.LOADING_DELAY_MS)
                }
            })
    }
    override fun initData() {
        getMyAiList()

        // The ids are only needed when confirming, so the list request can start first.
        idsList = getStringArrayList(INTENT_KEY_IN_SELECT_IDS)
    }

    override fun initView() {
        setOnClickListener(llBtnAddAi, tvBtnConfirm)
        adapter = RoleSelectAdapter(this, object : RoleSelectAdapter.OnItemSelectedListener {
            override fun onItemSelected(selectedCount: Int) {
                // The confirm button stays hidden until at least one role is selected, so
                // confirming never starts from an empty selection.
                tvBtnConfirm?.visibility = if (adapter?.selectedItems.isNullOrEmpty()) {
                    android.view.View.INVISIBLE
                }else {
                    android.view.View.VISIBLE
                }
            }
        })
        // The more button in each row goes to onChildClick. The !! assumes the adapter was just
        // assigned above.
        adapter!!.setOnChildClickListener(R.id.iv_btn_more, this);
        // The caller's limit comes from the "maxSelect" extra, so the adapter enforces the same
        // limit that startForSelection checked.
        adapter?.maxCount = getInt(INTENT_KEY_IN_MAX_SELECT)

        rvList?.adapter = adapter
    }

    override fun onChildClick(recyclerView: RecyclerView?, childView: View?, position: Int) {
        when (childView?.id) {
            R.id.iv_btn_more -> {
                // Opens the detail screen for the tapped row, passing its id as a string along
                // with the row's data.
                PlotSettingAiRoleInfoActivity.start(this, "${adapter?.data?.get(position)?.idValue}", adapter?.data?.get(position))
            }
        }
    }

    override fun onClick(view: View) {
        when (view) {
            llBtnAddAi -> {
                addAi()
            }
            tvBtnConfirm -> {
                // If the adapter is null the chain yields null and the elvis returns without
                // setting a result or finishing.
                val data = adapter
                    ?.selectedItems
                    ?.map {
                        Pair(it.key, it.value as AiMyList.Data)
                    }
                    // roles whose id was passed in as already selected are left out
                    ?.map {
                        // Ids are compared as strings. Example: selected roles 3 and 7 with
                        // selectIds ["7"] give a result holding only role 3.
                        if (idsList?.find { ai ->
                                ai == "${it.second.idValue}"
                            } != null) {
                            null
                        } else {
                            it.second
                        }
                    }
                    ?.map {
                        if (it == null) {
                            null
                        } else {
                            // The returned copy keeps only the background image, head image, id
                            // and nickname; any other fields on the row are not passed back.
                            AiMyList.Data(
                                bgImage = it.bgImage,
                                headImage = it.headImageValue,
                                id = it.idValue,
                                nickname = it.nickname
                            )
                        }
                    }
                    ?.filterNotNull()
                    ?.let {
                        ArrayList(
                            it
                        )
                    }
                    ?: return
                Intent().also {
                    it.putParcelableArrayListExtra(
                        INTENT_KEY_OUT_LIST,
                        data
                    )
                    // RESULT_OK is set together with the list, which the launcher callback needs
                    // in order to call onSelected.
                    setResult(RESULT_OK, it)
                }
                finish()
            }
        }
    }

}
