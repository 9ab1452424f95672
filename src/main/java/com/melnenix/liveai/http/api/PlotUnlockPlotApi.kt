package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

/**
 * id is null, and not sent, until it is set.
 */
class PlotUnlockPlotApi : IRequestApi {

    override fun getApi() = "plot/unlockPlot"

    var id: String? = null
}
