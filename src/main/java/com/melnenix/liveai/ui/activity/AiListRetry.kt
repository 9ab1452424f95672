/*
 * Retry listener that reruns the activity's whole initData routing.
 */
package com.melnenix.liveai.ui.activity

import com.melnenix.liveai.widget.StatusLayout

class AiListRetry(private val activity: ChatCommonActivity) : StatusLayout.OnRetryListener {
    override fun onRetry(layout: StatusLayout) {
        activity.initData()
    }
}
