/*
 * Callback pair through which WeChatPayRequest reports one payment: complete when WeChat answers
 * with code 0, otherwise an error carrying the code and message.
 */
package wechat

/**
 * Result of a WeChat payment, relayed from the WeChat callback activity (WxPayResponseHandler).
 */
interface WeChatPayListener {
    fun onPayComplete()

    /** code is the WeChat errCode (or -1 when WeChat could not be started). */
    fun onPayError(code: Int, errorMsg: String)
}
