/*
 * A base dialog fragment that sends its loading indicator to the host activity and acts as its own
 * HTTP listener. The indicator is shown on request start and hidden on request end. Failures are
 * toasted unless they are ApiErrorException.
 */
package com.melnenix.liveai.app

import action.ToastAction
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.OnHttpListener
import exception.ApiErrorException

/**
 *    desc   : 业务相关 Fragment 基类
 */
abstract class AppBottomSheetDialogFragment<A : AppActivity?> : com.melnenix.base.BaseDialogFragment<A>(), ToastAction, OnHttpListener<Any> {

    /**
     * The dialog helpers forward to the attached activity. When no activity is attached they do
     * nothing, and isShowDialog returns false.
     */
    open fun showDialog() {
        val activity = attachActivity
        if (activity != null) {
            (activity as AppActivity).showDialog()
        }
    }

    open fun showDialog(message: CharSequence?) {
        val activity = attachActivity
        if (activity != null) {
            (activity as AppActivity).showDialog(message)
        }
    }

    open fun hideDialog() {
        val activity = attachActivity
        if (activity != null) {
            (activity as AppActivity).hideDialog()
        }
    }

    open fun isShowDialog(): Boolean {
        val activity = attachActivity ?: return false
        return (activity as AppActivity).isShowDialog()
    }


    /// OnHttpListener
    override fun onHttpStart(api: IRequestApi) {
        showDialog()
    }

    /**
     * Empty by default, so subclasses handle results by overriding this method.
     */
    override fun onHttpSuccess(result: Any) {

    }

    override fun onHttpFail(e: Throwable) {
        // No toast for ApiErrorException here. Every other failure shows its message, which may be
        // null.
        if (e is ApiErrorException) return

        toastWait(e.message)
    }

    override fun onHttpEnd(api: IRequestApi) {
        hideDialog()
    }
}
