/*
 * Exposes ToastAction's toastWait through a singleton object for callers.
 */
package com.melnenix.liveai.util

import action.ToastAction

object ToastUtils: ToastAction {
    /** 显示等待 Toast  */
    fun showWaitToast(message: CharSequence?) {
        toastWait(message)
    }
}
