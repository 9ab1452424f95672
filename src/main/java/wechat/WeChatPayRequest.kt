/*
 * Starts a WeChat payment and routes its answer back. pay() checks its inputs, registers the app
 * id with an IWXAPI, stores the app id in PayConfigCache and the listener in the shared
 * pendingListener, then sends a PayReq built from the WeChatPayReq. WeChat answers later through
 * deliverResult, which hands the answer to that pendingListener once and then clears it. Only one
 * payment can be pending: starting another replaces the listener, and the earlier request then
 * hears nothing.
 */
package wechat

import android.content.Context
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import pay.PayConfigCache
import paykit.PayRequest

/**
 * Sends a WeChat payment through the WeChat SDK. WeChat answers in the app's WeChat callback
 * activity, whose WxPayResponseHandler hands the result to the listener of the request sent last.
 */
class WeChatPayRequest private constructor(builder: Builder) : PayRequest {

    private val context: Context? = builder.context
    private val payReq: WeChatPayReq? = builder.payReq
    private val listener: WeChatPayListener? = builder.listener

    override fun pay() {
        val context = context
        val req = payReq
        // If any of these is missing, error -1 is reported at once and WeChat is never contacted.
        if (context == null || req == null || req.appId.isNullOrEmpty()) {
            listener?.onPayError(-1, "支付参数错误")
            return
        }
        val api = WXAPIFactory.createWXAPI(context.applicationContext, req.appId, false)
        if (!api.isWXAppInstalled) {
            listener?.onPayError(-1, "未安装微信")
            return
        }
        api.registerApp(req.appId)
        // The callback activity creates its IWXAPI with this id.
        PayConfigCache.wXPayAppID = req.appId
        // Set before sendReq, so an answer that arrives right after the send already finds its
        // listener.
        pendingListener = listener
        val sent = api.sendReq(PayReq().apply {
            appId = req.appId
            partnerId = req.partnerId
            prepayId = req.prepayId
            packageValue = req.packageName
            nonceStr = req.nonceStr
            sign = req.sign
            timeStamp = req.timeStamp
        })
        // A refused send also clears the pending listener, so a stray later answer is not
        // delivered to it.
        if (!sent) {
            pendingListener = null
            listener?.onPayError(-1, "微信支付启动失败")
        }
    }

    class Builder {
        internal var context: Context? = null
        internal var payReq: WeChatPayReq? = null
        internal var listener: WeChatPayListener? = null

        fun setContext(context: Context?) = apply { this.context = context }
        fun setPayReq(payReq: WeChatPayReq?) = apply { this.payReq = payReq }
        fun setPayListener(listener: WeChatPayListener?) = apply { this.listener = listener }

        fun build() = WeChatPayRequest(this)
    }

    companion object {
        /** The listener of the payment WeChat will answer next (one payment at a time). */
        @Volatile
        internal var pendingListener: WeChatPayListener? = null

        /** Called by WxPayResponseHandler with WeChat's answer: errCode 0 is paid. */
        fun deliverResult(errCode: Int, errStr: String?) {
            // The listener is cleared before it is called, so a second answer for the same payment
            // is ignored; with no payment pending, the result is dropped.
            val listener = pendingListener ?: return
            pendingListener = null
            if (errCode == 0) {
                listener.onPayComplete()
            } else {
                listener.onPayError(errCode, errStr ?: "")
            }
        }

        /** Runs the block on a new Builder; the block ends with build(). */
        fun generate(block: Builder.() -> WeChatPayRequest): WeChatPayRequest = Builder().block()
    }
}
