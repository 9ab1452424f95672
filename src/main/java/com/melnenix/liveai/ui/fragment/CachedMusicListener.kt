/*
 * Download callback that, on success, calls updateCachedMusicPath with the constructor's
 * musicPath, not the path the download reports.
 */
package com.melnenix.liveai.ui.fragment

import com.melnenix.liveai.util.DownloadUtils

/**
 * 缓存音乐监听器
 */
class CachedMusicListener(
    private val fragment: HomeDivinationFragment,
    private val musicKey: String,
    private val musicPath: String
) : DownloadUtils.DownloadCallback {

    override fun onSuccess(path: String?) {
        fragment.updateCachedMusicPath(musicKey, musicPath)
    }
}
