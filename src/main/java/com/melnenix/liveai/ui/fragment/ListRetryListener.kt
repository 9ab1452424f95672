/*
 * Adapts a retry lambda to StatusLayout.OnRetryListener; the secondary constructors build one that
 * shows loading and then calls getList on a HomeFragment or a MineFollowListFragment.
 */
package com.melnenix.liveai.ui.fragment

import com.melnenix.liveai.widget.StatusLayout

/**
 * 列表重试监听器
 * 
 * @param fragment HomeFragment实例
 */
class ListRetryListener(
    private val retry: () -> Unit
) : StatusLayout.OnRetryListener {

    constructor(fragment: HomeFragment) : this({
        fragment.showLoading()
        fragment.getList()
    })

    constructor(
        fragment: MineFollowListFragment,
    ) : this({
        fragment.showLoading()
        fragment.getList()
    })

    /**
     * 重试回调
     */
    override fun onRetry(layout: StatusLayout) {
        retry()
    }
}
