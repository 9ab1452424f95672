/*
 * Retry handler for the followed-list request that shows loading at once and calls getList again.
 */
package com.melnenix.liveai.ui.fragment

import com.melnenix.liveai.widget.StatusLayout

class ListRetryCallback(private val fragment: MineTalkedAndFollowListFragment) :
    StatusLayout.OnRetryListener {
    override fun onRetry(layout: StatusLayout) {
        fragment.showLoading()
        fragment.getList()
    }
}
