/*
 * Shows a bottom-sheet dialog for choosing one of four chat modes. It also provides
 * BuyChatModelInLove, which lets the user spend love (爱心) on more quota. On show, the dialog
 * fetches the daily card list, but only while the shared cache in ChatGlobalState is empty, and a
 * recharge category; it then redraws the free-count labels and VIP icons. Tapping a mode checks
 * its box and posts that mode to the server. A PropNotEnoughException from that request opens the
 * purchase chain, and a successful purchase retries the save. The chain runs fetch product,
 * confirm, then buy, or recharge first and restart from the fetch.
 */
package com.melnenix.liveai.ui.dialog

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import app.callkit.ChatGlobalState
import app.callkit.ClickFilter
import app.util.android.parseIntOrDefault
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.tencent.bugly.crashreport.CrashReport
import com.melnenix.base.BaseDialog
import com.melnenix.liveai.R
import com.melnenix.liveai.http.api.DailyCardTypeApi
import com.melnenix.liveai.http.api.LoveModeNumberApi
import com.melnenix.liveai.http.api.SetChatModelApi
import com.melnenix.liveai.http.api.UserChatFreelyApi
import com.melnenix.liveai.http.api.UserRechargeBuyImgSendNumberApi
import com.melnenix.liveai.http.api.UserRechargeBuySoulMateApi
import com.melnenix.liveai.http.api.UserRechargeBuySoulNumberApi
import com.melnenix.liveai.http.api.UserRechargeCategoryApi
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.other.SaveDataHelper
import com.melnenix.liveai.ui.activity.VipChatCardActivity
import com.melnenix.liveai.util.FloatButtonController
import com.melnenix.liveai.util.ToastUtils
import compat.ColorUtils
import exception.PropNotEnoughException

/**
 * Holds only the nested builder, the listener interface and the purchase helper; it has no members
 * of its own.
 */
class HomeChoseModeDialog {
    /**
     * Inflates the layout and wires all five buttons at construction. Every view lookup is lazy
     * and accessed with ?., so each widget is found on first use and a missing one is skipped.
     */
    class Builder(context: Context) : BaseDialog.BaseDialogBuilder<Builder>(context) {

        private val priceText by lazy { findViewById<TextView>(R.id.tv_price) }
        private val checkBox1 by lazy { findViewById<CheckBox>(R.id.cb_select) }
        private val checkBox2 by lazy { findViewById<CheckBox>(R.id.cb_select_2) }
        private val checkBox3 by lazy { findViewById<CheckBox>(R.id.cb_select_3) }
        private val checkBox4 by lazy { findViewById<CheckBox>(R.id.cb_select_4) }
        private val vipFreeNum1 by lazy { findViewById<TextView>(R.id.tvVipFreeNum1) }
        private val vipFreeNum2 by lazy { findViewById<TextView>(R.id.tvVipFreeNum2) }
        private val vipFreeNum3 by lazy { findViewById<TextView>(R.id.tvVipFreeNum3) }
        private val vipFreeNum4 by lazy { findViewById<TextView>(R.id.tvVipFreeNum4) }
        private val vipIcon1 by lazy { findViewById<ImageView>(R.id.ivVip1) }
        private val vipIcon2 by lazy { findViewById<ImageView>(R.id.ivVip2) }
        private val vipIcon3 by lazy { findViewById<ImageView>(R.id.ivVip3) }
        private val vipIcon4 by lazy { findViewById<ImageView>(R.id.ivVip4) }

        /**
         * Holds the checked mode, 1 to 4. setSelectedMode seeds it and each tap overwrites it.
         * saveChatModel sends whatever it holds when the request is built, which includes the
         * delayed retry after a purchase.
         */
        private var selectedMode: Int = 1
        private var listener: ModeChangeListener? = null
        /**
         * Set only from the id of the first product in the category response; it starts empty and
         * keeps its last value when the response lists no products.
         */
        private var categoryId: String = ""
        init {
            setContentView(R.layout.home_chose_mode_dialog)
            setGravity(Gravity.BOTTOM)
            // 对话框显示时加载价格数据
            setOnShowListener {
                loadPriceData()
            }
            // 设置按钮点击事件
            setOnClickListener(R.id.tvBtnToCard, R.id.fl_btn_select, R.id.fl_btn_select_2, R.id.fl_btn_select_3, R.id.fl_btn_select_4)
            // Draws from whatever card and subscription lists ChatGlobalState already holds, so a
            // filled cache shows counts before any request returns.
            updateCardViews()
        }

        private fun loadPriceData() {
            // Once the shared cache is filled, later dialogs reuse it without a request. A failed
            // or unsuccessful response leaves it empty, so the next show tries again.
            if (ChatGlobalState.dailyCardList.isEmpty()){
                EasyHttp.post(lifecycleOwner).api(DailyCardTypeApi()).request( object : OnHttpListener<HttpData<DailyCardTypeApi.Bean>> {
                    override fun onHttpFail(throwable: Throwable) {
                        ToastUtils.toastWait(throwable.message)
                    }

                    override fun onHttpSuccess(result: HttpData<DailyCardTypeApi.Bean>) {
                        if (result.isSuccess) {
                            result.data?.apply {
                                // Storing into the shared state before redrawing lets
                                // updateCardViews read the fresh list.
                                ChatGlobalState.dailyCardList = this
                                updateCardViews()
                            }
                        }
                    }
                })
            }

            // Category 6 is requested on every show. A network failure shows a toast and closes
            // the dialog after 400 ms, while an unsuccessful response leaves the dialog open and
            // unchanged.
            EasyHttp.post(lifecycleOwner).api(UserRechargeCategoryApi().apply {
                categoryId = "6"
            }).request( object : OnHttpListener<HttpData<UserRechargeCategoryApi.Bean>> {
                override fun onHttpFail(throwable: Throwable) {
                    ToastUtils.toastWait(throwable.message)
                    postDelayed({ dismiss() }, 400)
                }

                override fun onHttpSuccess(result: HttpData<UserRechargeCategoryApi.Bean>) {
                    if (result.isSuccess) {
                        // 处理充值数据
                        if ((result.data == null || result.data!!.isEmpty())) {
                            return
                        }
                        // Only the first product is read. Its id goes into categoryId and its
                        // parsed price into ChatGlobalState.pageSize, which
                        // ConfirmPurchaseCallback later compares against the required amount.
                        categoryId = result.data!![0].id.toString()
                        ChatGlobalState.pageSize = result.data!![0].price.parseIntOrDefault()
                    }
                }
            })
        }

        // 保存所选的聊天模式
        private fun saveChatModel() {
            // Sends selectedMode as a string, so mode 3 becomes "3".
            EasyHttp.post(lifecycleOwner).api(SetChatModelApi().apply {
                setChatModel(selectedMode.toString())
            }).request(object : OnHttpListener<HttpData<Any>> {
                override fun onHttpFail(throwable: Throwable) {
                    ToastUtils.toastError(throwable.message)
                    // A mode with no count left can be bought with love (the dialog then saves it).
                    if (throwable is PropNotEnoughException) showBuyDialog()
                }

                // Only a successful result stores the mode locally, updates the floating button
                // text and dismisses. An unsuccessful result leaves the dialog open with the new
                // box already checked.
                override fun onHttpSuccess(result: HttpData<Any>) {
                    if (result.isSuccess) {
                        ToastUtils.toastSuccess("切换成功")
                        SaveDataHelper.saveChatModel(selectedMode)
                        FloatButtonController.setModeText(selectedMode)
                        dismiss()
                    }

                }
            })
        }

        override fun onClick(view: View) {
            // Taps that ClickFilter flags under this dialog's key are dropped before any button is
            // handled.
            if (ClickFilter.isFastClick("HomeChoseModeDialog")) {
                return
            }
            when (view.id) {
                R.id.tvBtnToCard -> {
                    startActivity(VipChatCardActivity::class.java)
                }
                // Each mode row checks its box first, so the UI shows the choice before the server
                // answers. saveChatModel then reads selectedMode, which selectMode has just set.
                R.id.fl_btn_select -> {
                    selectMode(1)
                    saveChatModel()
                }

                R.id.fl_btn_select_2 -> {
                    selectMode(2)
                    saveChatModel()
                }

                R.id.fl_btn_select_3 -> {
                    selectMode(3)
                    saveChatModel()
                }

                R.id.fl_btn_select_4 -> {
                    selectMode(4)
                    saveChatModel()
                }
            }
        }

        /**
         * Rebuilds the badges on each call in three steps: free-count text from dailyCardList,
         * then default visibility (free text shown, VIP icons hidden), then overrides from
         * userChatList.
         */
        private fun updateCardViews() {
            for (history in ChatGlobalState.dailyCardList) {
                when (history.chatModelValue) {
                    // Entries whose chatModelValue is outside 1 to 4 are ignored; when two entries
                    // share a mode, the later entry's count wins.
                    1 -> vipFreeNum1?.text = "限免${history.freeNumValue}条"
                    2 -> vipFreeNum2?.text = "限免${history.freeNumValue}条"
                    3 -> vipFreeNum3?.text = "限免${history.freeNumValue}条"
                    4 -> vipFreeNum4?.text = "限免${history.freeNumValue}条"
                    else -> { }
                }
            }
            vipFreeNum1?.visibility = View.VISIBLE
            vipFreeNum2?.visibility = View.VISIBLE
            vipFreeNum3?.visibility = View.VISIBLE
            vipFreeNum4?.visibility = View.VISIBLE
            vipIcon1?.visibility = View.GONE
            vipIcon2?.visibility = View.GONE
            vipIcon3?.visibility = View.GONE
            vipIcon4?.visibility = View.GONE
            // Repeats the defaults set just above, so an empty subscription list leaves every free
            // label showing and every icon hidden.
            if (ChatGlobalState.userChatList.isEmpty()) {
                vipFreeNum1?.visibility = View.VISIBLE
                vipFreeNum2?.visibility = View.VISIBLE
                vipFreeNum3?.visibility = View.VISIBLE
                vipFreeNum4?.visibility = View.VISIBLE
                vipIcon1?.visibility = View.GONE
                vipIcon2?.visibility = View.GONE
                vipIcon3?.visibility = View.GONE
                vipIcon4?.visibility = View.GONE
            }
            // Each subscription entry controls a pair of modes: typeValue 1 drives modes 1 and 2,
            // and typeValue 2 drives modes 3 and 4. For example, one entry with typeValue 2 and
            // statusValue 1 shows icons 3 and 4 and hides their free labels, while modes 1 and 2
            // keep their counts. A later entry of the same type overrides an earlier one.
            for (history in ChatGlobalState.userChatList) {
                when (history.typeValue) {
                    1 -> {
                        if (history.statusValue == 1) {
                            vipIcon1?.visibility = View.VISIBLE
                            vipIcon2?.visibility = View.VISIBLE
                            vipFreeNum1?.visibility = View.GONE
                            vipFreeNum2?.visibility = View.GONE
                        } else {
                            vipIcon1?.visibility = View.GONE
                            vipIcon2?.visibility = View.GONE
                            vipFreeNum1?.visibility = View.VISIBLE
                            vipFreeNum2?.visibility = View.VISIBLE
                        }
                    }

                    2 -> {
                        if (history.statusValue == 1) {
                            vipIcon3?.visibility = View.VISIBLE
                            vipIcon4?.visibility = View.VISIBLE
                            vipFreeNum3?.visibility = View.GONE
                            vipFreeNum4?.visibility = View.GONE
                        } else {
                            vipIcon3?.visibility = View.GONE
                            vipIcon4?.visibility = View.GONE
                            vipFreeNum3?.visibility = View.VISIBLE
                            vipFreeNum4?.visibility = View.VISIBLE
                        }
                    }
                    else -> { }
                }
            }
        }

        /**
         * 模式变更监听器设置
         */
        fun setListener(listener: ModeChangeListener?): Builder {
            this.listener = listener
            return this
        }

        /**
         * 设置初始选中的模式
         */
        fun setSelectedMode(model: Int): Builder {
            // Only changes the field and the checkboxes; unlike a tap, nothing is sent to the
            // server.
            this.selectedMode = model
            // 更新UI显示
            selectMode(model)
            return this
        }

        /**
         * 选择模式
         */
        fun selectMode(mode: Int) {
            // 先取消所有选择
            checkBox1?.isChecked = false
            checkBox2?.isChecked = false
            checkBox3?.isChecked = false
            checkBox4?.isChecked = false

            // 再选中当前模式
            selectedMode = mode
            // A mode outside 1 to 4 still becomes selectedMode but leaves every box unchecked.
            when (mode) {
                1 -> checkBox1?.isChecked = true
                2 -> checkBox2?.isChecked = true
                3 -> checkBox3?.isChecked = true
                4 -> checkBox4?.isChecked = true
            }
        }

        /**
         * Uses the default type "6" and empty end text. After a successful purchase, the same
         * selectedMode is saved again after 400 ms.
         */
        fun showBuyDialog() {
            // 弹出购买对话框
            BuyChatModelInLove.showBuyChatModelInLoveMessageDialog(context, lifecycleOwner, object : BuyChatModelInLove.PurchaseCallback {
                override fun onSuccess() {
                    // 购买成功后，延迟一段时间再保存聊天模式
                    postDelayed({ saveChatModel() }, 400)
                }
            })
        }
    }

    /**
     * 定义模式变更监听器接口
     */
    interface ModeChangeListener {
        fun onModeChanged(dialog: BaseDialog?)
    }

    /**
     * Drives a purchase chain that takes all its product data from the server: fetch the category,
     * confirm, then buy directly or recharge first. It keeps no state of its own. The only shared
     * value is ChatGlobalState.pageSize, which is written on each fetch and read on confirm.
     */
    object BuyChatModelInLove {
        /**
         * 购买聊天模型消息对话框
         * @param context 上下文
         * @param lifecycleOwner 生命周期所有者
         * @param listener 购买结果回调
         * @param type 商品类型
         * @param endString 追加在消息末尾的文本（可选）
         */
        fun showBuyChatModelInLoveMessageDialog(
            context: Context,
            lifecycleOwner: LifecycleOwner?,
            listener: PurchaseCallback?,
            type: String? = "6",
            endString: String? = ""
        ) {
            // Every call fetches the product again, including the call after a recharge, so the
            // product and pageSize come from the latest response.
            EasyHttp.post(lifecycleOwner)
                .api(UserRechargeCategoryApi().apply { this.categoryId = type })
                .request(object : OnHttpListener<HttpData<UserRechargeCategoryApi.Bean>> {
                    override fun onHttpFail(throwable: Throwable) {
                        ToastUtils.toastWait(throwable.message)
                    }

                    override fun onHttpSuccess(result: HttpData<UserRechargeCategoryApi.Bean>) {
                        // No dialog appears when the response is unsuccessful or lists no
                        // products; only a network failure shows a toast.
                        if (!result.isSuccess || result.data.isNullOrEmpty()) return

                        // 获取商品信息
                        val productInfo = result.data!![0]
                        // For type "9" the label is the name plus 爱心. Otherwise it also shows the
                        // count, so name "20" with count 50 gives "20爱心/50条".
                        val productName = if (type == "9") {
                            productInfo.name + "爱心"
                        } else {
                            "${productInfo.name}爱心/${productInfo.count}条"
                        }
                        val productId = productInfo.id.toString()

                        try {
                            // The product name is parsed as the love cost, so in the example above
                            // requiredAmount is 20. Any exception in this block is reported to
                            // Bugly and no dialog is shown.
                            val requiredAmount = productInfo.name.parseIntOrDefault()
                            ChatGlobalState.pageSize = productInfo.price.parseIntOrDefault()
                            showBuyConfirmDialog(
                                context, productName, lifecycleOwner, requiredAmount, productId,
                                listener, type, endString
                            )
                        } catch (e: Exception) {
                            CrashReport.postCatchedException(e)
                        }
                    }
                })
        }

        /**
         * 显示购买确认对话框
         */
        fun showBuyConfirmDialog(
            context: Context,
            productName: String?,
            lifecycleOwner: LifecycleOwner?,
            requiredAmount: Int,
            productId: String?,
            listener: PurchaseCallback?,
            type: String? = "6",
            endString: String? = ""
        ) {
            // 构建消息文本
            val message = when (type) {
                "10" -> "您的LOVEAI模式聊天次数已用完，您还可以消耗爱心继续聊天"
                "6" -> "您的恋爱模式聊天次数已用完，您还可以消耗爱心继续聊天"
                "8" -> "您的图片发送免费额度用完，您还可以消耗爱心继续发送图片"
                "9" -> "是否消耗"
                else -> ""
            }

            // 构建完整消息内容
            val productSuffix = if (type == "9") productName else "($productName)"
            // fullMessage ends where the colored part ends. endString is appended only to the
            // displayed text, so it stays uncolored.
            val fullMessage = message + productSuffix
            val fullMessageWithEnd = "$message$productSuffix$endString"

            // 创建带颜色的富文本消息
            val spannable = SpannableStringBuilder(fullMessageWithEnd)
            try {
                // The span covers just productSuffix. With type "6" and name "20爱心/50条", it starts
                // right after the mode sentence and runs through the closing parenthesis. For an
                // unknown type the message is empty, so the span starts at 0.
                val colorStart = message.length
                val colorEnd = fullMessage.length
                val color = if (type == "9") {
                    ColorUtils.getColor(context, R.color.cr_f93551)
                } else {
                    ColorUtils.getColor(context, R.color.cr_f9bb35)
                }
                // If resolving the color or placing the span throws, the exception is reported and
                // the message is shown uncolored.
                spannable.setSpan(ForegroundColorSpan(color), colorStart, colorEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            } catch (e: Exception) {
                CrashReport.postCatchedException(e)
            }

            // 显示确认对话框
            MessageDialog.MessageDialogBuilder(context)
                .setTitle("确认购买")
                .setMessage(spannable)
                .setCancelText(context.getString(R.string.common_cancel))
                .setConfirmText("购买")
                .setListener(
                    ConfirmPurchaseCallback(requiredAmount, context, lifecycleOwner, productId, listener, type, endString)
                )
                .show()
        }

        /**
         * 购买确认回调处理类
         */
        private class ConfirmPurchaseCallback(
            private val requiredAmount: Int,
            private val context: Context,
            private val lifecycleOwner: LifecycleOwner?,
            private val productId: String?,
            private val listener: PurchaseCallback?,
            private val type: String?,
            private val endString: String?
        ) : MessageDialog.MessageDialogListener {

            override fun onCancel(dialog: BaseDialog?) {
                super.onCancel(dialog)
            }

            /**
             * Compares the pageSize set by the last fetch with the cost. For example, pageSize 15
             * with requiredAmount 20 opens the recharge dialog, while a pageSize of 20 or more
             * buys at once.
             */
            override fun onConfirm(dialog: BaseDialog?) {
                // 检查余额是否足够
                if (ChatGlobalState.pageSize < requiredAmount) {
                    // 余额不足，显示充值对话框
                    RechargeLoveDialog.Builder(context)
                        .setListener(
                            RechargeSuccessCallback(context, lifecycleOwner, listener, type, endString)
                        )
                        .show()
                } else {
                    // 余额足够，直接购买
                    buy(lifecycleOwner, productId, listener, type)
                }
            }

            /**
             * 充值成功回调
             */
            private class RechargeSuccessCallback(
                private val context: Context,
                private val lifecycleOwner: LifecycleOwner?,
                private val listener: PurchaseCallback?,
                private val type: String?,
                private val endString: String?
            ) : RechargeLoveDialog.PaySuccessListener {

                /**
                 * Instead of buying straight away, a recharge restarts the chain from the product
                 * fetch, so the user confirms again against a refreshed pageSize.
                 */
                override fun onPaySuccess(dialog: BaseDialog?) {
                    // 充值成功后，重新显示购买消息
                    showBuyChatModelInLoveMessageDialog(
                        context, lifecycleOwner, listener, type, endString
                    )
                }
            }
        }

        /**
         * 执行购买操作
         */
        private fun buy(
            lifecycleOwner: LifecycleOwner?,
            productId: String?,
            listener: PurchaseCallback?,
            type: String? = "6"
        ) {
            // The endpoint depends on type: "9", "8" and "10" each have their own API, while "6"
            // or any other value uses LoveModeNumberApi. Every one receives the product id as
            // categoryId.
            EasyHttp.post(lifecycleOwner)
                .api(
                    when (type) {
                        "9" -> UserRechargeBuySoulMateApi().apply { this.categoryId = productId }
                        "8" -> UserRechargeBuyImgSendNumberApi().apply { this.categoryId = productId }
                        "10" -> UserRechargeBuySoulNumberApi().apply { this.categoryId = productId }
                        else -> LoveModeNumberApi().apply { this.categoryId = productId }
                    }
                )
                .request(object : OnHttpListener<HttpData<Any>> {
                    override fun onHttpFail(throwable: Throwable) {
                        ToastUtils.toastError(throwable.message)
                    }

                    // Only a successful result notifies the caller. A failure or an unsuccessful
                    // result ends the chain without calling listener.
                    override fun onHttpSuccess(result: HttpData<Any>) {
                        if (result.isSuccess) {
                            ToastUtils.toastSuccess("购买成功")
                            listener?.onSuccess()
                        }
                    }
                })
        }

        /**
         * 购买回调接口
         */
        interface PurchaseCallback {
            /**
             * In this code it is called only after buy gets a successful result.
             */
            fun onSuccess()
        }
    }
}
