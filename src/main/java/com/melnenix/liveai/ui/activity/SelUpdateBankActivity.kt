/*
 * Shows the user's bound bank cards and hands the chosen one back to the caller. initData starts
 * the request and shows a loading state after a delay. On success, getBankList keeps the local
 * BankBean catalogue entries whose value matches a getBankId in the response, fills the adapter
 * with them, and stores the raw response in userBanksList. Tapping a row finds the response item
 * with the same id and returns it through setResult. start opens the screen and turns that result
 * into BankSelectListener calls; the add button opens BindBankCardActivity and reloads the list
 * afterwards.
 */
package com.melnenix.liveai.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.HttpCallbackProxy
import com.melnenix.base.BaseActivity
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.bean.BankBean
import com.melnenix.liveai.http.api.UserBanksListApi
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.ui.adapter.BankSelectAdapter
import com.melnenix.liveai.widget.StatusLayout
import status.StatusHost

class SelUpdateBankActivity : AppActivity(), StatusHost {
    private val recyclerView: RecyclerView? by lazy { findViewById<RecyclerView>(R.id.rv_list) }
    private val tvBtnAdd: TextView? by lazy { findViewById<TextView>(R.id.tv_btn_add) }
    private val hlHint: StatusLayout? by lazy { findViewById<StatusLayout>(R.id.hl_hint) }

    private var adapter: BankSelectAdapter? = null
    /**
     * Last successful response. The adapter holds only catalogue entries, so the object returned
     * on selection comes from here; it stays null until the first load succeeds.
     */
    private var userBanksList: UserBanksListApi.Bean? = null
    override fun getStatusLayout(): StatusLayout? = hlHint


    override fun getLayoutId(): Int = R.layout.sel_bank_activity

    override fun initData() {
        postDelayed({ showLoading(true) }, StatusHost.LOADING_DELAY_MS)
        getBankList()
    }

    override fun initView() {
        tvBtnAdd?.visibility = View.VISIBLE
        setOnClickListener(R.id.tv_btn_add)
        adapter = BankSelectAdapter(this@SelUpdateBankActivity, object : BankSelectAdapter.OnSelectListener {
            override fun onSelected(position: Int) {
                userBanksList?.forEach {
                    // Each bound card's getBankId is compared with the value of the tapped
                    // catalogue entry. The first match is returned, and the return ensures finish
                    // runs once. If nothing matches, the screen stays open.
                    if (it.getBankId() == adapter?.getItem(position)?.value) {
                        setResult(Activity.RESULT_OK, Intent().putExtra(INTENT_KEY_OUT_DATA, it))
                        finish()
                        return
                    }
                }
            }
        })
        recyclerView?.adapter = adapter
    }

    fun getBankList() {
        EasyHttp.post(this).api(UserBanksListApi()).request(object : HttpCallbackProxy<HttpData<UserBanksListApi.Bean>>(this) {
            override fun onHttpSuccess(result: HttpData<UserBanksListApi.Bean>) {
                // When isSuccess is false, neither showComplete nor showEmpty is called.
                if (result.isSuccess()) {
                    // Flattens the catalogue groups into one list, skipping any group whose data
                    // is null.
                    val list = BankBean.getBankList() as MutableList<BankBean.BeanItem>
                    val datas = mutableListOf<BankBean.Data?>()
                    list.forEach {
                        val banks = it.data
                        if (banks != null) {
                            datas.addAll(banks)
                        }
                    }
                    datas.let {
                        val data = result.getData()
                        if (data != null) {
                            // Keep only the banks the user has already bound
                            val selectList = mutableListOf<BankBean.Data?>()
                            // Keeps the catalogue order, not the response order. For example,
                            // catalogue values A, B, C with bound ids C, A give [A, C]. A repeated
                            // bound id adds no duplicate row, and bound ids missing from the
                            // catalogue are not shown.
                            it.forEach { item ->
                                var isSelect = false
                                if (data.isNotEmpty()) {
                                    data.forEach { dataItem ->
                                        if (item?.value == dataItem.getBankId()) {
                                            isSelect = true
                                        }
                                    }
                                }
                                if (isSelect) {
                                    selectList.add(item)
                                }

                            }
                            userBanksList = data
                            // An empty but non-null response also reaches this point, so the
                            // screen completes with no rows; showEmpty is used only when getData
                            // returns null.
                            adapter?.clearData()
                            adapter?.setData(selectList)

                            adapter?.setSingleSelect()
                            showComplete()
                        } else {
                            showEmpty()
                        }
                    }
                }
            }

            override fun onHttpStart(api: IRequestApi) {
            }

            override fun onHttpFail(throwable: Throwable) {
                // The retry action shows the loading state at once and repeats the whole request.
                showError { showLoading();getBankList(); }
            }
        })
    }

    override fun onClick(v: View) {
        if (v.id == R.id.tv_btn_add) {
            // The bank data passed back is not used; the list is fetched again so the new card
            // appears among the bound ones.
            BindBankCardActivity.launch(this, object : BindBankCardActivity.BankSelectListener {
                override fun onBankSelected(bankData: BankBean.Data?) {
                    getBankList()
                }
            })
        }
    }

    /**
     * Callbacks used by start; onCancel has an empty default, so callers may implement only
     * onBankSelected.
     */
    interface BankSelectListener {
        /**
         * 选择完成
         */
        fun onBankSelected(bankData: UserBanksListApi.BeanItem?)

        /**
         * 选择取消
         */
        fun onCancel() {}
    }

    companion object {

        private const val INTENT_KEY_OUT_DATA = "data"
        /**
         * 跳转到选择银行卡页面，通过回调获取返回值
         */

        fun start(activity: BaseActivity, listener: BankSelectListener?) {

            val intent = android.content.Intent(activity, SelUpdateBankActivity::class.java)
            activity.startActivityForResult(intent, object : BaseActivity.ActivityResultCallback {
                override fun onActivityResult(resultCode: Int, data: Intent?) {
                    // Without a listener the result is ignored. Missing result data, a missing
                    // item, or any result code other than RESULT_OK all end in onCancel. The item
                    // is read back as UserBanksListApi.BeanItem under the same key that onSelected
                    // writes.
                    val listener = listener ?: return
                    if (data == null) {
                        // 用户取消了选择
                        listener.onCancel()
                        return
                    }

                    // 获取 bankData 参数
                    val bankData = data.getParcelableExtra<UserBanksListApi.BeanItem>(INTENT_KEY_OUT_DATA)
                        ?: run {
                            // 没有返回银行卡数据，当成取消处理
                            listener.onCancel()
                            return
                        }
                    if (resultCode == Activity.RESULT_OK) {
                        listener.onBankSelected(bankData)
                        return
                    }
                    listener.onCancel()
                }
            })
        }
    }
}
