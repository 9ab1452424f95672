/*
 * Adapts EasyHttp's OnDownloadListener to DownloadUtils.DownloadCallback. It passes the file's
 * path on success and the throwable's message, which may be null, on failure. Progress changes are
 * dropped, and a null callback turns every event into a no-op.
 */
package com.melnenix.liveai.util

import com.hjq.http.listener.OnDownloadListener
import java.io.File

/**
 *  下载回调监听
 */
class CallbackDownloadListener (private val callback: DownloadUtils.DownloadCallback?) : OnDownloadListener {
    override fun onDownloadSuccess(file: File) {
        callback?.onSuccess(file.path);
    }
    override fun onDownloadStart(file: File) {
        callback?.onStart()
    }

    override fun onDownloadFail(file: File, throwable: Throwable) {
        callback?.onDownloadFail(throwable.message)
    }

    override fun onDownloadProgressChange(file: File, progress: Int) {
    }

    override fun onDownloadEnd(file: File) {
        callback?.onDownloadEnd()
    }

}
