/*
 * Retry listener that reruns initData after the chat-price request failed.
 */
package com.melnenix.liveai.ui.activity

import com.melnenix.liveai.widget.StatusLayout

class UserChatPriceRetry(private val activity: ChatCommonActivity) : StatusLayout.OnRetryListener {
    override fun onRetry(layout: StatusLayout) {
        activity.initData()
    }
}
