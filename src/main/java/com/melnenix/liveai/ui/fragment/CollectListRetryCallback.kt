/*
 * Retry listener for CollectListFragment's error view; it shows loading, then repeats the list
 * request.
 */
package com.melnenix.liveai.ui.fragment

import com.melnenix.liveai.widget.StatusLayout

class CollectListRetryCallback(private val liveFragment: CollectListFragment) :
    StatusLayout.OnRetryListener {
    override fun onRetry(layout: StatusLayout) {
        liveFragment.showLoading()
        liveFragment.getList()
    }
}
