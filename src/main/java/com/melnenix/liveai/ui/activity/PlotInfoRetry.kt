/*
 * Retry listener that repeats the plot request with the same IM id and plot id.
 */
package com.melnenix.liveai.ui.activity

import com.melnenix.liveai.widget.StatusLayout

class PlotInfoRetry(private val activity: ChatCommonActivity, private val imId: String?, private val id:String?) : StatusLayout.OnRetryListener {
    override fun onRetry(layout: StatusLayout) {
        activity.getPlotInfoApi(imId, id)
    }
}
