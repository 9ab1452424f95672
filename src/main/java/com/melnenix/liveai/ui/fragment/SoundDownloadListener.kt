/*
 * Relays the result of a sound file download to the optional listener. On success it passes the
 * file path to onConfirm. On failure it shows a toast and then forwards the file and the error.
 * Progress updates are ignored, and the start event only calls the default implementation.
 */
package com.melnenix.liveai.ui.fragment

import com.hjq.http.listener.OnDownloadListener
import com.tencent.qcloud.tuikit.tuichat.other.ISoundAndTextResultClickListener
import java.io.File

/**
 * 文件下载监听器
 */
class SoundDownloadListener(val iSoundResultListener: ISoundAndTextResultClickListener?, val mFragment: HomeChatAiFragment) : OnDownloadListener {

    override fun onDownloadSuccess(file: File) {
        // 下载成功
        iSoundResultListener?.onConfirm(file.path)
    }

    override fun onDownloadFail(file: File, throwable: Throwable) {
        // 下载失败
        mFragment.toast("失败")
        iSoundResultListener?.onDownloadFail(file, throwable)
    }

    override fun onDownloadProgressChange(file: File, progress: Int) {
    }

    override fun onDownloadStart(file: File) {
        super.onDownloadStart(file)
    }

}
