/*
 * Retry listener for CommentMessageListFragment's error view; it shows loading, then reloads the
 * current page.
 */
package com.melnenix.liveai.ui.fragment

import com.melnenix.liveai.widget.StatusLayout

class CommentMessageRetryCallback(private val liveFragment: CommentMessageListFragment) :
    StatusLayout.OnRetryListener {
    override fun onRetry(layout: StatusLayout) {
        liveFragment.showLoading()
        liveFragment.getList()
    }
}
