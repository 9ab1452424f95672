package com.melnenix.liveai.ui.fragment

import com.melnenix.liveai.widget.StatusLayout

class ListRetryListener(
    private val fragment: MineFollowListFragment,
) : StatusLayout.OnRetryListener {

    override fun onRetry(layout: StatusLayout) {
        // The loading view is shown right away, then the fragment's current page is requested
        // again.
        fragment.showLoading()
        fragment.getList()
    }
}
