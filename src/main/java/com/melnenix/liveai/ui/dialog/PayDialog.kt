/*
 * Shows a payment dialog that lists payment methods from the server, lets the user pick one and
 * submits a recharge order for it. The Builder reloads the method list into PayTypeAdapter on
 * every show, and the adapter keeps a single selection that starts at the first row. The pay
 * button asks for confirmation in a MessageDialog, then submitRecharge routes the server's order
 * data by the selected pay type string. The routes are a WeChatPayRequest or AliPayRequest through
 * PayKit, the in-app browser, Stripe's Alipay confirmation, or an external URL. The URL route
 * polls the order detail endpoint once a second, and an activity status listener flips isPaying to
 * hold checks while an activity is paused; dismissing the dialog unregisters that listener and
 * cancels polling.
 */
package com.melnenix.liveai.ui.dialog

import alipay.AliPayListener
import alipay.AliPayRequest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.toast.Toaster
import com.stripe.android.AlipayAuthenticator
import com.stripe.android.ApiResultCallback
import com.stripe.android.PaymentConfiguration
import com.stripe.android.PaymentIntentResult
import com.stripe.android.Stripe
import com.stripe.android.model.ConfirmPaymentIntentParams
import com.stripe.android.model.StripeIntent
import com.tencent.bugly.crashreport.CrashReport
import com.melnenix.base.BaseAdapter
import com.melnenix.base.BaseDialog
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.app.BaseListAdapter
import com.melnenix.liveai.http.api.PayTypeApi
import com.melnenix.liveai.http.api.RechargeLoveApi
import com.melnenix.liveai.http.api.RechargeVipApi
import com.melnenix.liveai.http.api.UserRechargeOrderDetailApi
import com.melnenix.liveai.http.glide.GlideImageLoader
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.ui.activity.BrowserActivity
import com.melnenix.liveai.ui.activity.PayStatusActivity
import com.melnenix.liveai.util.ToastUtils
import manager.AppManager
import paykit.PayKit
import wechat.WeChatPayListener
import wechat.WeChatPayReq
import wechat.WeChatPayRequest

class PayDialog {

    class Builder(context: Context) : BaseDialog.BaseDialogBuilder<Builder>(context) {
        /**
         * Resolved lazily, so the lookup runs when init first calls getRecyclerView, after
         * setContentView has inflated the layout. It is null if the layout lacks the id, and every
         * caller uses ?. for that case.
         */
        private val mRecyclerView: RecyclerView? by lazy {
            findViewById(R.id.rv_pay_list)
        }
        /**
         * Assigned in init. It holds the pay type rows and the current selection, which onClick
         * reads when the pay button is tapped.
         */
        private val mAdapter: PayTypeAdapter
        private var listener: OnPayListener? = null
        /**
         * A value of 1 sends RechargeVipApi and any other value sends RechargeLoveApi, in both
         * submitRecharge and confirmRecharge.
         */
        private var rechargeType = 0
        /**
         * Sent as the category id of the recharge request. The order number that is polled is a
         * different value: it comes from the server response (readOrderSn).
         */
        private var orderId = ""
        /**
         * While true, each poll run reschedules itself without sending a check or counting one.
         */
        private var isPaying = false
        /**
         * The one pending poll runnable posted on the dialog's handler, or null when no poll is
         * active. cancelPoll removes callbacks by this exact instance.
         */
        private var pollTask: Runnable? = null
        private var pollCount = 0
        /**
         * pollCount counts only checks actually sent. So a poll ends after 20 checks about one
         * second apart, and time spent paused is not counted.
         */
        private val maxPollCount = 20
        /**
         * Built from the application context and PaymentConfiguration's publishable key. It is
         * first touched inside launchStripePay's try block, so a failure while building it ends in
         * that catch.
         */
        private val stripeClient by lazy {
            Stripe(
                AppManager.instance().application,
                PaymentConfiguration.getInstance(AppManager.instance().application).publishableKey
            )
        }

        /**
         * Any activity pausing (the user leaves for the payment) sets isPaying, which makes the
         * poll loop reschedule without checking. Any activity resuming (the user is back) clears
         * it, so checks only run while the app is in front.
         */
        private val statusListener = object : AppManager.ActivityCallback {
            override fun onActivityCreated(activity: Activity) {

            }

            override fun onActivityResumed(activity: Activity) {
                onPayEnded()
            }

            override fun onActivityPaused(activity: Activity) {
                onPayStarted()
            }

            override fun onActivityDestroyed(activity: Activity) {

            }
        }

        /**
         * The status listener is registered on each show and removed in the dismiss listener.
         */
        init {
            // The content view must be set before the adapter is attached, because the
            // RecyclerView lookup needs the inflated layout.
            setContentView(R.layout.pay_dialog)
            setOnClickListener(R.id.tv_btn_pay, R.id.iv_close)
            mAdapter = PayTypeAdapter(getContext())
            getRecyclerView()?.run {
                adapter = mAdapter
            }
            setOnShowListener(object : BaseDialog.OnShowListener {
                override fun onShow(dialog: BaseDialog?) {
                    // 注册 APP 状态监听回调
                    AppManager.instance().registerActivityStatusListener(statusListener)
                    // Reloading on each show replaces the list and resets the selection to the
                    // first row every time the dialog reopens.
                    loadPayTypes()
                }
            })

            setOnDismissListener(object : BaseDialog.OnDismissListener {
                override fun onDismiss(dialog: BaseDialog?) {
                    // The listener is held by AppManager until it is removed here. Cancelling the
                    // poll in the same place stops any check from being posted after the dialog
                    // closes.
                    AppManager.instance().unregisterActivityStatusListener(statusListener)
                    cancelPoll()
                }
            })
        }

        fun setOrderId(id: String): Builder {
            this.orderId = id
            return this
        }

        fun setListener(listener: OnPayListener?): Builder {
            this.listener = listener
            return this
        }

        /**
         * With the default of 0, the dialog uses RechargeLoveApi.
         */
        fun setRechargeType(rechargeType: Int = 0): Builder {
            this.rechargeType = rechargeType
            return this
        }

        private fun loadPayTypes() {
            // The request is bound to the dialog. On failure it shows a toast and dismisses 400 ms
            // later; an empty list does the same. A response that is not a success, or has null
            // data, changes nothing.
            EasyHttp.post(getDialog()).api(PayTypeApi())
                .request(object : OnHttpListener<HttpData<PayTypeApi.Bean>> {
                    override fun onHttpFail(throwable: Throwable) {
                        ToastUtils.toast(throwable.message)
                        postDelayed(
                            { dismiss() }, 400
                        )
                    }

                    override fun onHttpSuccess(result: HttpData<PayTypeApi.Bean>) {
                        if (result.isSuccess && result.data != null) {
                            if (result.data.isNullOrEmpty()) {
                                ToastUtils.toast("数据为空")
                                postDelayed(
                                    { dismiss() }, 400
                                )
                            } else {
                                // resetSelection clears old keys before position 0 is selected. A
                                // non-empty list therefore always gives the pay button exactly one
                                // selected row.
                                mAdapter.setData(result.data as MutableList<PayTypeApi.BeanItem>)
                                mAdapter.resetSelection()
                                mAdapter.selectPositions(0)
                                getRecyclerView()?.layoutAnimation =
                                    AnimationUtils.loadLayoutAnimation(
                                        getContext(),
                                        R.anim.layout_from_bottom
                                    )
                            }
                        }
                    }
                })
        }

        override fun onClick(view: View) {
            when (view.id) {
                R.id.tv_btn_pay -> {
                    // The pay type defaults to "1" when nothing is selected. Otherwise the loop
                    // keeps the last entry it visits, and in single-select mode there is at most
                    // one.
                    var payType = "1"
                    for ((_, value) in mAdapter.selectedItems) {
                        val bean = value as PayTypeApi.BeanItem
                        payType = bean.payType.toString()
                    }
                    // submitRecharge runs only if the user confirms. payType is captured here, so
                    // later selection changes do not affect this submission.
                    MessageDialog.Builder(getContext())
                        .setTitle("请注意")
                        .setMessage("若当天未支付订单超过5笔，将被暂停使用此支付通道！")
                        .setListener(object : MessageDialog.OnListener {
                            override fun onConfirm(dialog: BaseDialog?) {
                                submitRecharge(payType)
                            }
                        })
                        .show()

                }

                R.id.iv_close -> {
                    dismiss()
                }
            }
        }

        private fun getRecyclerView(): RecyclerView? {
            return mRecyclerView
        }

        /**
         * Both request types get the same category id and pay type. The response is read as
         * RechargeLoveApi.Bean either way.
         */
        private fun submitRecharge(payType: String) {
            val request = EasyHttp.post(getDialog())
            if (rechargeType == 1) {
                val vipRequest = RechargeVipApi()
                vipRequest.setCategoryId(orderId)
                vipRequest.setPayType(payType)
                request.api(vipRequest)
            } else {
                val loveRequest = RechargeLoveApi()
                loveRequest.setCategoryId(orderId)
                loveRequest.setPayType(payType)
                request.api(loveRequest)
            }
            request.request(object : OnHttpListener<HttpData<RechargeLoveApi.Bean>> {
                override fun onHttpFail(throwable: Throwable) {
                    ToastUtils.toastWait(throwable.message)
                }

                override fun onHttpSuccess(result: HttpData<RechargeLoveApi.Bean>) {
                    if (result.isSuccess) {
                        // For pay type "1", a server success alone completes the recharge: no SDK
                        // is launched and no polling starts.
                        if (payType == "1") {
                            ToastUtils.toastSuccess("充值成功!")
                            listener?.onPaySuccess(getDialog())
                            dismiss()
                            return
                        }
                        // Every other pay type needs order data. Null data ends here silently and
                        // leaves the dialog open.
                        val bean = result.data ?: return
                        // The selected type picks the route. For example, a row with payType 42
                        // matches the link group, so openPaymentUrl gets readPayUrl and
                        // readOrderSn and starts polling for that order number.
                        when (payType) {
                            "11", "61" -> {
                                launchPaymentSdk(bean)
                            }

                            "21" -> {
                                launchNativePay(bean)
                            }

                            "22" -> {
                                // 在应用内浏览器中打开
                                BrowserActivity.start(getContext(), bean.readAlipayOrderStr)
                            }

                            "23", "24" -> {
                                // Stripe
                                launchStripePay(bean)
                            }

                            "12", "13", "41", "42", "43", "51" -> {
                                // 支付链接
                                openPaymentUrl(bean.readPayUrl, bean.readOrderSn)
                            }

                            else -> {
                                // 支付链接
                                if (bean.readPayUrl.isBlank()) return
                                // Codes not listed above open a link only when the URL is
                                // non-blank. The listed link codes open it without that check.
                                openPaymentUrl(bean.readPayUrl, bean.readOrderSn)
                            }
                        }
                    }
                }
            })
        }

        /**
         * Sends the same recharge request with pay type "1". Any server success is treated as a
         * finished recharge that notifies the listener and dismisses.
         */
        private fun confirmRecharge() {
            val request = EasyHttp.post(getDialog())
            if (rechargeType == 1) {
                val vipRequest = RechargeVipApi()
                vipRequest.setCategoryId(orderId)
                vipRequest.setPayType("1")
                request.api(vipRequest)
            } else {
                val loveRequest = RechargeLoveApi()
                loveRequest.setCategoryId(orderId)
                loveRequest.setPayType("1")
                request.api(loveRequest)
            }
            request.request(object : OnHttpListener<HttpData<Any>> {
                override fun onHttpFail(throwable: Throwable) {
                    ToastUtils.toastWait("请求失败!")
                }

                override fun onHttpSuccess(result: HttpData<Any>) {
                    if (result.isSuccess) {
                        ToastUtils.toastSuccess("充值成功!")
                        listener?.onPaySuccess(getDialog())
                        dismiss()
                    } else {
                        ToastUtils.toastWait("充值失败!")
                    }
                }
            })
        }

        private fun startPolling(orderNo: String) {
            // Removing the old runnable first means two loops never run at once. pollCount is also
            // reset for the new order.
            pollTask?.let { getDialog()?.removeCallbacks(it) } // 先清掉旧的

            pollCount = 0
            pollTask = object : Runnable {
                override fun run() {
                    // openPaymentUrl sets isPaying before this first run. Runs therefore keep
                    // rescheduling until an activity resumes, and only then do checks begin.
                    if (isPaying) {
                        // 正在支付中，延后再查
                        getDialog()?.postDelayed(this, 1000)
                        return
                    }
                    // The check is asynchronous. The count goes up whether or not a reply arrives,
                    // and a paid or refunded reply stops the loop through cancelPoll.
                    checkOrderStatus(orderNo)

                    pollCount++
                    if (pollCount < maxPollCount) {
                        getDialog()?.postDelayed(this, 1000)
                    } else {
                        // This is reached after the 20th check. A late reply to that check can
                        // still arrive and take the success path, because checkOrderStatus does
                        // not look at pollTask.
                        cancelPoll()
                        // Hides the loading dialog that openPaymentUrl showed on the top activity;
                        // only AppActivity has it.
                        AppManager.instance().topActivity?.let {
                            if (it is AppActivity) {
                                it.hideDialog()
                            }
                        }
                        ToastUtils.toastWait("订单可能存在延迟，请稍候！")
                    }
                }
            }
            // pollTask was assigned just above, so it is non-null here. The first run is posted
            // without delay.
            getDialog()?.post(pollTask!!)
        }

        /**
         * Status "1" stops polling, shows PayStatusActivity with "1", notifies the listener and
         * dismisses. Status "2" stops polling with a refund toast. Any other status, or a failed
         * request, leaves the loop running.
         */
        private fun checkOrderStatus(orderNo: String) {
            EasyHttp.post(getDialog())
                .api(UserRechargeOrderDetailApi().apply { setOrderId(orderNo) })
                .request(object :
                    OnHttpListener<HttpData<UserRechargeOrderDetailApi.Bean>> {

                    override fun onHttpFail(throwable: Throwable) {
                    }

                    override fun onHttpSuccess(result: HttpData<UserRechargeOrderDetailApi.Bean>) {
                        if (result.isSuccess) {
                            if (result.data?.status == "1") {
                                // 支付成功，停止轮询
                                cancelPoll()
                                AppManager.instance().topActivity?.let {
                                    if (it is AppActivity) {
                                        it.hideDialog()
                                    }
                                }
                                PayStatusActivity.start(getContext(), "1")
                                listener?.onPaySuccess(getDialog())
                                dismiss()
                            } else if (result.data?.status == "2") {
                                // 已退款，停止轮询
                                cancelPoll()
                                AppManager.instance().topActivity?.let {
                                    if (it is AppActivity) {
                                        it.hideDialog()
                                    }
                                }
                                ToastUtils.toastWait("已退款")
                            }
                        }
                    }
                })
        }

        // 在不需要时停止轮询
        private fun cancelPoll() {
            // Safe to call when nothing is pending. The dismiss listener, both final order
            // statuses and the 20-check limit all call it.
            pollTask?.let { getDialog()?.removeCallbacks(it) }
            pollTask = null
        }

        /**
         * Called by statusListener whenever any activity pauses.
         */
        fun onPayStarted() {
            isPaying = true
        }

        fun onPayEnded() {
            isPaying = false
        }

        /**
         * Splits on "&" and divides each pair at its first "=". Pairs with no "=" or an empty key
         * are dropped, duplicate keys keep the last value, and nothing is URL-decoded. For
         * example, "a=1&b=&=x&c" gives {a=1, b=""}.
         */
        fun parseQueryString(queryString: String?): Map<String, String> {
            val map = LinkedHashMap<String, String>()
            if (queryString.isNullOrEmpty()) return map
            queryString.split("&").forEach { pair ->
                val idx = pair.indexOf("=")
                if (idx > 0) {
                    val k = pair.substring(0, idx)
                    val v = pair.substring(idx + 1)
                    map[k] = v
                }
            }
            return map
        }

        /**
         * 打开支付链接，并开始轮询订单状态
         */
        private fun openPaymentUrl(url: String, orderId: String) {
            try {
                AppManager.instance().topActivity?.let {
                    if (it is AppActivity) {
                        it.showDialog()
                    }
                }

                // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the dialog's context is
                // not an Activity. If no app can open the URL, the catch hides the loading dialog
                // and polling never starts.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                getContext().startActivity(intent)
                // Set before polling starts, so the runs only reschedule until some activity is
                // resumed.
                isPaying = true
                startPolling(orderId)
            } catch (e: Exception) {
                AppManager.instance().topActivity?.let {
                    if (it is AppActivity) {
                        it.hideDialog()
                    }
                }
                CrashReport.postCatchedException(e)
            }
        }


        private fun launchStripePay(bean: RechargeLoveApi.Bean) {
            try {
                AppManager.instance().topActivity?.let {
                    if (it is AppActivity) {
                        it.showDialog()
                    }
                }
                // createAlipay takes the PaymentIntent client secret, so the server string is
                // passed in that role.
                val params = ConfirmPaymentIntentParams.createAlipay(bean.readAlipayOrderStr)

                stripeClient.confirmAlipayPayment(
                    params,
                    object : AlipayAuthenticator {
                        override fun onAuthenticationRequest(
                            data: String
                        ): Map<String, String> {
                            // Stripe hands the Alipay order data here and reads the outcome from
                            // the returned map. PayTask.payV2 shows the Alipay UI on getActivity()
                            // and blocks until it finishes.
                            return PayTask(getActivity()).payV2(data, true)
                        }
                    },
                    null,
                    object : ApiResultCallback<PaymentIntentResult> {
                        override fun onSuccess(result: PaymentIntentResult) {
                            AppManager.instance().topActivity?.let {
                                if (it is AppActivity) {
                                    it.hideDialog()
                                }
                            }
                            // Only Succeeded takes the success path. RequiresAction and every
                            // other status show a toast and keep the dialog open, without opening
                            // the status page.
                            when (result.intent.status) {
                                StripeIntent.Status.Succeeded -> {
                                    PayStatusActivity.start(getContext(), "1")
                                    listener?.onPaySuccess(getDialog())
                                    dismiss()
                                }

                                StripeIntent.Status.RequiresAction -> {
                                    ToastUtils.toastWait("用户取消确认")
                                }

                                else -> {
                                    ToastUtils.toastWait("付款失败或取消")
                                }
                            }
                        }

                        override fun onError(e: Exception) {
                            AppManager.instance().topActivity?.let {
                                if (it is AppActivity) {
                                    it.hideDialog()
                                }
                            }
                            // On an error the failure page opens with "0", and the dialog stays
                            // open for another attempt.
                            ToastUtils.toastWait(e.message)
                            PayStatusActivity.start(getContext(), "0")
                        }
                    }
                )
            } catch (e: Exception) {
                ToastUtils.toast("未知异常")
                CrashReport.postCatchedException(e)
            }
        }

        private fun launchPaymentSdk(bean: RechargeLoveApi.Bean) {
            // The request is built from the server order fields, with readPayTime used as the
            // timestamp. Completion opens the success page and dismisses; an error opens the
            // failure page and keeps the dialog.
            PayKit.pay(WeChatPayRequest.generate {
                setContext(this@Builder.getContext())
                setPayReq(WeChatPayReq.builder {
                    setAppId(bean.readAppId)
                    setPartnerId(bean.readPartnerId)
                    setPrepayId(bean.readPrepayId)
                    setPackageName(bean.readPackageName)
                    setNonceStr(bean.readNonceStr)
                    setSign(bean.readSign)
                    setTimeStamp(bean.readPayTime)
                    build()
                })
                setPayListener(object : WeChatPayListener {
                    override fun onPayComplete() {
                        PayStatusActivity.start(this@Builder.getContext(), "1")
                        this@Builder.listener?.onPaySuccess(this@Builder.getDialog())
                        this@Builder.dismiss()
                    }

                    override fun onPayError(code: Int, errorMsg: String) {
                        PayStatusActivity.start(this@Builder.getContext(), "0")
                    }
                })
                build()
            })
        }

        private fun launchNativePay(bean: RechargeLoveApi.Bean) {
            // Only success and failure react. Status updates and cancellation are ignored, so the
            // dialog stays open after a cancel.
            PayKit.pay(AliPayRequest.generate {
                setActivity(this@Builder.getActivity())
                setOrderInfo(bean.readAlipayOrderStr)
                setPayListener(object : AliPayListener {
                    override fun onPayStatus(status: String) {
                    }

                    override fun onPaySucceeded(message: String?) {
                        PayStatusActivity.start(this@Builder.getContext(), "1")
                        this@Builder.listener?.onPaySuccess(this@Builder.getDialog())
                        this@Builder.dismiss()
                    }

                    override fun onPayFailed(message: String?) {
                        PayStatusActivity.start(this@Builder.getContext(), "0")
                    }

                    override fun onPayCancelled(message: String?) {
                    }
                })
                build()
            })
        }
    }

    /**
     * Tracks the selection in selectedItems as position-to-item entries. The defaults allow
     * unlimited selection until resetSelection switches to single select.
     */
    class PayTypeAdapter(context: Context) :
        BaseListAdapter<PayTypeApi.BeanItem>(context), BaseAdapter.OnItemClickListener {
        /** 最大选中数量  */
        var maxSelect: Int = Int.Companion.MAX_VALUE

        /**
         * 当前选择模式
         */
        var mode: Int = 1

        /**
         * 选中指定位置的条目
         *
         * @param positions
         */
        fun selectPositions(vararg positions: Int) {
            // Adds entries without clearing or checking maxSelect, so callers clear first, as
            // loadPayTypes does. getItem is called for each position, so the positions must exist
            // in the current data.
            for (position in positions) {
                selectedItems[position] = getItem(position)
            }
            notifyDataSetChanged()
        }

        /**
         * Keys are adapter positions, so they refer to rows of the current data. That is why a
         * data reload is followed by resetSelection.
         */
        val selectedItems: HashMap<Int, Any?> = HashMap<Int, Any?>()

        init {
            setOnItemClickListener(this@PayTypeAdapter)
        }

        fun isSingleSelect(): Boolean {
            return maxSelect == 1 && mode == 1
        }

        /**
         * Switches to single select and clears the selection, so a reloaded list starts unselected.
         */
        fun resetSelection() {
            maxSelect = 1
            mode = 1
            selectedItems.clear()
        }

        override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
            // Trace in single-select mode with row 0 selected: tapping 0 returns, so a row can't
            // be deselected. Tapping 2 clears the map, redraws all rows to hide the old check,
            // then adds 2 and redraws row 2.
            if (selectedItems.containsKey(position)) {
                // 检查当前模式是否是单选模式，如果是就不允许取消选择
                if (isSingleSelect()) {
                    return
                }
                selectedItems.remove(position)
            } else {
                // 加入之前先清空集合中的数据，因为当前是单选模式
                if (maxSelect == 1) {
                    selectedItems.clear()
                    notifyDataSetChanged()
                }
                // 先判断还能不能继续选中更多
                if (selectedItems.size >= maxSelect) {
                    // Reached only when maxSelect is above 1 and already filled. The hint string
                    // gets the limit as its format argument.
                    Toaster.show(
                        String.format(
                            getString(R.string.select_max_hint)!!,
                            maxSelect
                        )
                    )
                    return
                }
                selectedItems.put(position, getItem(position))
            }
            notifyItemChanged(position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PayTypeViewHolder {
            return PayTypeViewHolder()
        }

        inner class PayTypeViewHolder : BaseViewHolder(R.layout.pay_item) {
            private val iconView: ImageView? by lazy {
                findViewById(R.id.iv_icon)
            }
            private val checkedIcon: ImageView? by lazy {
                findViewById(R.id.iv_checked)
            }
            private val nameView: TextView? by lazy {
                findViewById(R.id.tv_name)
            }

            /**
             * The check mark is shown only when this position is a key in selectedItems, so every
             * notify call above refreshes it.
             */
            override fun onBindView(position: Int) {
                val item = this@PayTypeAdapter.getItem(position) as PayTypeApi.BeanItem
                GlideImageLoader.loadImage(this@PayTypeAdapter.getContext(), iconView, item.icon)
                nameView?.text = item.name
                checkedIcon?.isVisible = selectedItems.containsKey(position)
            }
        }
    }

    interface OnPayListener {
        /**
         * 支付成功的回调
         */
        fun onPaySuccess(dialog: BaseDialog?)
    }
}
