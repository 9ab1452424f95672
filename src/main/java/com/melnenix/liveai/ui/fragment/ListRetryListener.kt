package com.melnenix.liveai.ui.fragment

import com.melnenix.liveai.widget.StatusLayout

/**
 * 列表重试监听器
 *
 * Shows the loading view, then requests the list fragment's current page again.
 */
class ListRetryListener(
    private val retry: () -> Unit
) : StatusLayout.OnRetryListener {

    constructor(fragment: MineFollowListFragment) : this({
        fragment.showLoading()
        fragment.getList()
    })

    /**
     * 重试回调
     */
    override fun onRetry(layout: StatusLayout) {
        // Loading is shown before the request so the error view is replaced at once.
        retry()
    }
}
