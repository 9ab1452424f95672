/*
 * Receives the outcome of AliPayRequest.deliver, always on the main thread.
 */
package alipay

/**
 * Result of an Alipay payment: onPayStatus gets the raw resultStatus first, then one of the others.
 */
interface AliPayListener {
    fun onPayStatus(status: String)
    fun onPaySucceeded(message: String?)
    fun onPayFailed(message: String?)
    fun onPayCancelled(message: String?)
}
