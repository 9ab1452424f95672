/*
 * Starts an EasyHttp GET download bound to a lifecycle owner and writes it to the given path with
 * resumable transfer on. Events reach a DownloadCallback through CallbackDownloadListener.
 */
package com.melnenix.liveai.util

import androidx.lifecycle.LifecycleOwner
import com.hjq.http.EasyHttp
import com.hjq.http.model.HttpMethod
import java.io.File

object DownloadUtils {

    /**
     * 下载文件
     */
    fun download(owner: LifecycleOwner?, url: String?, path: String?, callback: DownloadCallback?) {
        // A null owner or an empty url or path returns at once, and no callback method is invoked.
        if (owner == null || url.isNullOrEmpty() || path.isNullOrEmpty()) {
            return
        }
        // 将 String 类型的文件路径转换为 File 对象
        val destinationFile = File(path)
        EasyHttp.download(owner)
            .method(HttpMethod.GET)
            .file(destinationFile) // 目标文件路径
            .url(url) // 下载链接
            .resumableTransfer(true) // 断点续传
            .listener(CallbackDownloadListener(callback)) // 下载监听器
            .start() // 开始下载
    }
    /**
     * 下载回调
     */
    interface DownloadCallback {
        fun onStart(){}
        /**
         * onSuccess is the only member without a default body, so an implementer must provide it,
         * while the other three default to doing nothing.
         */
        fun onSuccess(path: String?)
        fun onDownloadEnd(){}
        fun onDownloadFail(message: String?){}
    }
}
