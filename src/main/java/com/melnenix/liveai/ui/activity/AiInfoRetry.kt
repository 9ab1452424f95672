/*
 * Retry listener that reloads the AI info for the stored id and type.
 */
package com.melnenix.liveai.ui.activity

import com.melnenix.liveai.widget.StatusLayout

class AiInfoRetry(private val activity: ChatCommonActivity, private val id: String?, private val type: Int?) : StatusLayout.OnRetryListener {
    override fun onRetry(layout: StatusLayout) {
        activity.getAiInfo(id, type)
    }
}
