package com.melnenix.liveai.ui.fragment

import com.melnenix.liveai.widget.StatusLayout

/**
 * 列表重试监听器
 * 
 * @param fragment HomeFragment实例
 */
class ListRetryListener(
    private val fragment: HomeFragment
) : StatusLayout.OnRetryListener {
    /**
     * 重试回调
     */
    override fun onRetry(layout: StatusLayout) {
        // Loading is shown before the request so the error view is replaced at once.
        fragment.showLoading()
        fragment.getList()
    }
}
