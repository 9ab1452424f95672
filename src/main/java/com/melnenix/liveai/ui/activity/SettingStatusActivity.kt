/*
 * Lets the user pick an online or offline status and edit per-AI text and voice chat prices, then
 * saves the changes and returns the new status to the caller. start() passes the current status
 * and an optional from/from_id pair. initView builds the two-item status list, and initData loads
 * the AI list, after which setOldList snapshots the starting prices. On save, onRightClick
 * rebuilds the price list from the adapter and compares status and prices with the snapshot, then
 * finishes, calls setChatPrice or calls saveStatus. ActivityResultHandler turns the returned
 * Intent into a StatusResultListener call.
 */
package com.melnenix.liveai.ui.activity

import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.HttpCallbackProxy
import com.hjq.http.model.ResponseClass
import com.tencent.bugly.crashreport.CrashReport
import com.melnenix.base.BaseActivity
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.http.api.AiMyList
import com.melnenix.liveai.http.api.SetChatPriceApi
import com.melnenix.liveai.http.api.UserUpdateShowStatusApi
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.ui.adapter.ChatPriceListAdapter
import com.melnenix.liveai.ui.adapter.MultiSelectAdapter
import com.melnenix.liveai.ui.dialog.MessageDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SettingStatusActivity : AppActivity() {

    /**
     * Two-item status selector, where position 0 is online and position 1 is offline.
     */
    private var adapter: MultiSelectAdapter? = null
    private var adapterSettingChatPrice: ChatPriceListAdapter? = null

    private val recyclerView: RecyclerView? by lazy { findViewById(R.id.rv_list) }
    private val rvAiList: RecyclerView? by lazy { findViewById(R.id.rv_ai_list) }
    private val llAiList: LinearLayout? by lazy { findViewById(R.id.ll_ai_list) }
    private val tvAiListTitle: TextView? by lazy { findViewById(R.id.tv_ai_list_title) }
    private val flStatusList: FrameLayout? by lazy { findViewById(R.id.fl_status_list) }

    /**
     * Status received at launch, where "1" means online. Any other value, including "", never
     * equals a computed newStatus, so the status then counts as changed on save.
     */
    private var oldStatus = "";
    private var newStatus = "";
    /**
     * Snapshot of the prices, taken once by setOldList. newRequestList is rebuilt from the adapter
     * on every save and compared with it.
     */
    private var oldRequestList = arrayListOf<AiMyList.RequestBean>()
    private var newRequestList = arrayListOf<AiMyList.RequestBean>()

    /* ================= 数据 ================= */
    private fun getMyAiList() {
        EasyHttp.post(this)
            .api(AiMyList())
            .request(object : HttpCallbackProxy<HttpData<AiMyList.Bean?>>(this) {
                // A failed result leaves the views as they are. An empty list hides the price
                // section. Otherwise the section shows only when the launch status was online or
                // from is "1".
                override fun onHttpSuccess(result: HttpData<AiMyList.Bean?>) {
                    if (result.isSuccess) {
                        if (result.getData()?.dataListValue
                                .isNullOrEmpty()
                        ) {
                            llAiList?.visibility = View.GONE
                        } else {
                            if (oldStatus == "1" || getString("from") == "1") {
                                llAiList?.visibility = View.VISIBLE
                            } else {
                                llAiList?.visibility = View.GONE
                            }

                            // With from "1" and a non-empty from_id, only the AI whose id string
                            // matches from_id is listed.
                            if (getString("from") == "1" && !getString("from_id").isNullOrEmpty()) {
                                adapterSettingChatPrice?.setData(
                                    result.getData()?.dataListValue
                                        ?.filter { it?.idValue.toString() == getString("from_id") }
                                            as MutableList<AiMyList.Data?>
                                )
                            } else
                                adapterSettingChatPrice?.setData(
                                    result.getData()?.dataListValue as MutableList<AiMyList.Data?>
                                )
                            setOldList()
                        }

                    }
                }

                override fun onHttpStart(api: IRequestApi) {
                }
            })
    }

    /**
     * Sends the new status and newRequestList in one request. On success it returns the status
     * under INTENT_KEY_OUT_STATUS with RESULT_OK, so ActivityResultHandler reports
     * onStatusChanged. On a failed result the activity stays open.
     */
    private fun saveStatus() {
        EasyHttp.post(this)
            .api(
                UserUpdateShowStatusApi().apply {
                    setShowStatus(newStatus); setRequestList(newRequestList) }
            )
            .request(object : HttpCallbackProxy<HttpData<Any?>>(this) {
                override fun onHttpSuccess(result: HttpData<Any?>) {
                    if (result.isSuccess) {
                        toastSuccess("已保存")
                        val intent = Intent().apply { putExtra(INTENT_KEY_OUT_STATUS, newStatus) }
                        setResult(RESULT_OK, intent)
                        finish()
                    }
                }
            })
    }

    /**
     * 依次保存聊天价格与在线状态。
     */
    private fun saveStatusAndChatPrice() {
        showDialog("请求中...")
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // 1) 设置每个 ai 的私信/语音价格
                val data = EasyHttp.post(this@SettingStatusActivity)
                    .api(
                        SetChatPriceApi().apply { setPrice = newRequestList }
                    )
                    .execute(object : ResponseClass<HttpData<Any>>() {})
                // 2) 在线/离线状态
                val dataStatus = EasyHttp.post(this@SettingStatusActivity)
                    .api(UserUpdateShowStatusApi().apply { setShowStatus(newStatus) })
                    .execute(object : ResponseClass<HttpData<Any>>() {})

                // 切换回主线程更新 UI
                withContext(Dispatchers.Main) {
                    hideDialog()
                    if (data?.isSuccess == true && dataStatus?.isSuccess == true) {
                        toastSuccess("已保存")
                        val intent = Intent().apply { putExtra(INTENT_KEY_OUT_STATUS, newStatus) }
                        setResult(RESULT_OK, intent)
                        finish()
                    } else {
                        toastWait("保存失败")
                    }
                }
            } catch (t: Exception) {
                CrashReport.postCatchedException(t)
                // 在异常路径也确保回到主线程做 UI 处理
                withContext(Dispatchers.Main) {
                    toastWait("保存失败")
                    hideDialog()
                }
            }
        }
    }

    /**
     * Sends only the prices. It finishes without calling setResult, so the caller's handler finds
     * no status and reports onCancel.
     */
    private fun setChatPrice() {
        EasyHttp.post(this)
            .api(
                SetChatPriceApi().apply { setPrice = newRequestList }
            )
            .request(object : HttpCallbackProxy<HttpData<Any?>>(this) {
                override fun onHttpSuccess(result: HttpData<Any?>) {
                    if (result.isSuccess) {
                        toastSuccess("已保存")
                        finish()
                    }
                }
            })
    }


    /**
     * Takes the starting-price snapshot at most once. It is skipped while the price section is
     * hidden and after a snapshot exists. The copy is made 300 ms after the call and reads the
     * adapter's items as they are at that moment.
     */
    private fun setOldList() {
        if (llAiList != null && llAiList!!.visibility == View.GONE) return
        if (oldRequestList.isNotEmpty()) return
        postDelayed({
            oldRequestList.clear()
            // Changes the adapter items themselves: unchecked prices are set to 0 before being
            // recorded, the same rule onRightClick applies, so both lists compare like for like.
            // For example, an item with chatNumCheck false and chatUseNum 5 is stored with chat
            // price "0".
            adapterSettingChatPrice?.data?.forEach {
                if (it == null) return@forEach
                // 未勾选的项私信价格归零
                if (it.chatNumCheck == false) it.chatUseNum = 0
                // 未勾选的项语音价格归零
                if (it.voiceNumCheck == false) it.voiceUseNum = 0

                oldRequestList.add(
                    AiMyList.RequestBean(
                        it.idValue.toString(),
                        it.chatUseNum.toString(),
                        it.voiceUseNum.toString()
                    )
                )
            }
        }, 300)
    }

    /* ================= BaseActivity 生命周期 ================= */
    override fun getLayoutId(): Int = R.layout.setting_status_activity

    /**
     * With from "1" the screen edits prices only. The status list is hidden, and the price section
     * is shown with its title made invisible.
     */
    override fun initView() {
        setOnClickListener(R.id.iv_btn_tips)
        if (getString("from") == "1") {
            titleBar?.setTitle("设置真人聊天价格")
            tvAiListTitle?.visibility = View.INVISIBLE
            llAiList?.visibility = View.VISIBLE
            flStatusList?.visibility = View.GONE
            titleBar?.setLeftIcon(ContextCompat.getDrawable(this, R.drawable.arrows_left_ic))
        }
        val data = listOf("在线", "离线")
        adapter = MultiSelectAdapter(this, object : MultiSelectAdapter.OnSelectListener {
            // Choosing online shows the price section only if the price adapter has data, and then
            // may take the snapshot. Choosing offline hides the section.
            override fun onSelect(position: Int) {
                if (position == 0) {
                    // 选中“在线”时
                    if (adapterSettingChatPrice?.data.isNullOrEmpty()) {
                        llAiList?.visibility = View.GONE
                        return
                    }
                    llAiList?.visibility = View.VISIBLE
                    setOldList()
                } else {
                    llAiList?.visibility = View.GONE
                }
            }
        })
        adapter!!.setData(data)
        adapter?.resetSelection()
        // Preselects online only when the launch status is exactly "1". Anything else, including a
        // missing value, preselects offline.
        adapter?.selectPositions(if (getString(INTENT_KEY_IN_STATUS) == "1") 0 else 1)
        oldStatus = getString(INTENT_KEY_IN_STATUS) ?: ""
        recyclerView?.apply {
            isNestedScrollingEnabled = false
            adapter = this@SettingStatusActivity.adapter

            itemAnimator = null
        }
        adapterSettingChatPrice = ChatPriceListAdapter(this)
        rvAiList?.adapter = adapterSettingChatPrice
    }

    override fun initData() {
        // Fills adapterSettingChatPrice, which initView creates.
        getMyAiList()
    }

    /* ================= 事件 ================= */
    override fun isDispatchTouchEventEnabled(): Boolean {
        return !super.isDispatchTouchEventEnabled()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_btn_tips -> {
                MessageDialog.MessageDialogBuilder(this)
                    .setTitle("和你进行真人聊天时收取的费用")
                    .setText(
                        """
                        
                        ·每个智能体粉丝享有3条免费文字聊天的机会。
                        · 文字消息和语音通话都不勾选则为离线状态
                        · 文字聊天设置范围1-20爱心/条
                        · 语音聊天设置范围5-100爱心/分钟
                        """.trimIndent()
                    )
                    .setGravity(Gravity.START)
                    .setConfirm("我知道了",true)
                    .show()
            }
        }

    }

    // 保存按钮
    override fun onRightClick(view: View) {
        // 1. 读取选中状态
        var isOnline = true
        // Each selected key overwrites isOnline, so the last key iterated decides. With no
        // selector or an empty selection, isOnline stays true and the status becomes "1".
        val map = adapter?.selectedItems
        if (map != null) {
            for ((key, _) in map) {
                isOnline = key == 0 // 选中第 0 项即为“在线”
            }
        }
        newStatus = if (isOnline) "1" else "0"

        // Rebuilt from the adapter on every save, using the same zeroing as setOldList, so it can
        // be compared with oldRequestList.
        newRequestList.clear()
        adapterSettingChatPrice?.data?.forEach {
            if (it == null) return@forEach
            // 未勾选的项私信价格归零
            if (it.chatNumCheck == false) it.chatUseNum = 0
            // 未勾选的项语音价格归零
            if (it.voiceNumCheck == false) it.voiceUseNum = 0

            newRequestList.add(
                AiMyList.RequestBean(
                    it.idValue.toString(),
                    it.chatUseNum.toString(),
                    it.voiceUseNum.toString()
                )
            )
        }

        val isItemStateNotChange =
            oldStatus == newStatus // “在线/离线”状态是否未改变
        // The lists are compared element by element, in order, using RequestBean's equals. If no
        // snapshot was taken because the price section was never shown, any non-empty new list
        // counts as changed.
        val isChatPriceNotChange = newRequestList == oldRequestList
        // If both status and prices are unchanged, the activity finishes without a result. If only
        // the prices changed and from is "1", setChatPrice runs. Every other case goes to
        // saveStatus, which sends both, including a changed status with unchanged prices.
        if (isItemStateNotChange || isChatPriceNotChange) {
            if (isChatPriceNotChange == false) {
                if (getString("from") == "1") {
                    setChatPrice()
                    return
                }
            } else if (isItemStateNotChange) {
                finish()
                return
            }
        }

        saveStatus()
    }

    /* ================= companion object ================= */
    companion object {
        /**
         * INTENT_KEY_IN_STATUS, INTENT_KEY_OUT_FROM and INTENT_KEY_OUT_FROM_ID carry launch values
         * into the activity. INTENT_KEY_OUT_STATUS carries the saved status back.
         */
        private const val INTENT_KEY_IN_STATUS = "show_status"
        private const val INTENT_KEY_OUT_STATUS = "status"
        private const val INTENT_KEY_OUT_FROM = "from"
        private const val INTENT_KEY_OUT_FROM_ID = "from_id"

        /**
         * A from value of "1" opens the price-only mode, and fromId then limits the list to that
         * one AI. The result reaches listener through ActivityResultHandler.
         */
        fun start(
            activity: BaseActivity,
            showStatus: String,
            listener: StatusResultListener?,
            from: String? = null,
            fromId: String? = null
        ) {
            val intent = Intent(activity, SettingStatusActivity::class.java).apply {
                putExtra(INTENT_KEY_IN_STATUS, showStatus)
                putExtra(INTENT_KEY_OUT_FROM, from)
                putExtra(INTENT_KEY_OUT_FROM_ID, fromId)
            }
            activity.startActivityForResult(intent, ActivityResultHandler(listener))
        }

        class ActivityResultHandler(private val listener: StatusResultListener?) :
            BaseActivity.ActivityResultCallback {
            /**
             * A null listener ignores the result. A missing Intent, a missing or empty status, or
             * a result code other than RESULT_OK all call onCancel. A successful saveStatus leads
             * to onStatusChanged with the new status.
             */
            override fun onActivityResult(resultCode: Int, data: Intent?) {
                val l = listener ?: return
                if (data == null) {
                    l.onCancel()
                    return
                }
                val status = data.getStringExtra(INTENT_KEY_OUT_STATUS)
                if (status?.isNotEmpty() != true || resultCode != RESULT_OK) {
                    l.onCancel()
                    return
                }
                l.onStatusChanged(status)
            }
        }
    }

    /**
     * Receives the outcome of start(). onCancel does nothing by default, so an implementer may
     * override only onStatusChanged.
     */
    interface StatusResultListener {
        fun onStatusChanged(status: String?)
        fun onCancel() {}
    }
}
