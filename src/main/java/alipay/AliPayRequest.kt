/*
 * Sends an order string built by the server to Alipay's PayTask on a new thread and hands the
 * answer map back on the main looper. Builder or generate collect the activity, order and
 * listener, and pay checks them before starting any thread. deliver turns resultStatus into one
 * onPayStatus call followed by exactly one outcome callback.
 */
package alipay

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.alipay.sdk.app.PayTask
import paykit.PayRequest

/**
 * Pays the server's order string with the Alipay SDK. PayTask.payV2 blocks, so it runs on a worker
 * thread; the result goes to the listener on the main thread.
 */
class AliPayRequest private constructor(builder: Builder) : PayRequest {

    private val activity: Activity? = builder.activity
    private val orderInfo: String? = builder.orderInfo
    private val listener: AliPayListener? = builder.listener

    override fun pay() {
        val activity = activity
        // Missing input fails at once on the calling thread, and onPayStatus is not called in that
        // case.
        if (activity == null || orderInfo.isNullOrEmpty()) {
            listener?.onPayFailed("支付参数错误")
            return
        }
        val main = Handler(Looper.getMainLooper())
        Thread {
            val result = PayTask(activity).payV2(orderInfo, true)
            // Posting to a main-looper handler makes every listener call run on the UI thread,
            // even though payV2 returned on the worker.
            main.post { deliver(result) }
        }.start()
    }

    private fun deliver(result: Map<String, String>?) {
        // A null map or a missing key gives "", which falls to the else branch: a null result
        // calls onPayStatus("") and then onPayFailed(null).
        val status = result?.get("resultStatus") ?: ""
        val memo = result?.get("memo")
        listener?.onPayStatus(status)
        when (status) {
            // 9000 paid; 6001 the user left the payment.
            "9000" -> listener?.onPaySucceeded(memo)
            "6001" -> listener?.onPayCancelled(memo)
            else -> listener?.onPayFailed(memo)
        }
    }

    class Builder {
        internal var activity: Activity? = null
        internal var orderInfo: String? = null
        internal var listener: AliPayListener? = null

        fun setActivity(activity: Activity?) = apply { this.activity = activity }
        fun setOrderInfo(orderInfo: String?) = apply { this.orderInfo = orderInfo }
        fun setPayListener(listener: AliPayListener?) = apply { this.listener = listener }

        fun build() = AliPayRequest(this)
    }

    companion object {
        /** Runs the block on a new Builder; the block ends with build(). */
        fun generate(block: Builder.() -> AliPayRequest): AliPayRequest = Builder().block()
    }
}
