package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

/**
 * Setters return this for chaining; id is null until setId is called.
 */
class PlotUnlockPlotApi : IRequestApi {

    override fun getApi() = "plot/unlockPlot"

    var id: String? = null
}
