/*
 * Retry listener that reruns initData after the IM friend lookup failed.
 */
package com.melnenix.liveai.ui.activity

import com.melnenix.liveai.widget.StatusLayout

class FriendInfoErrorRetry(private val activity: ChatCommonActivity) : StatusLayout.OnRetryListener {
    override fun onRetry(layout: StatusLayout) {
        activity.initData()
    }
}
