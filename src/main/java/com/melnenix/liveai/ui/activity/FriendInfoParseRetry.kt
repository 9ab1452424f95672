/*
 * Retry listener that reruns initData after the friend info failed to parse.
 */
package com.melnenix.liveai.ui.activity

import com.melnenix.liveai.widget.StatusLayout

class FriendInfoParseRetry(private val activity: ChatCommonActivity) : StatusLayout.OnRetryListener {
    override fun onRetry(layout: StatusLayout) {
        activity.initData()
    }
}
