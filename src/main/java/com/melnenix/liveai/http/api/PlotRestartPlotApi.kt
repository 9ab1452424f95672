/*
 * Builds the plot/restartPlot request, sending one id that is set through a setter returning the
 * request for chaining.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

class PlotRestartPlotApi : IRequestApi {

    override fun getApi() = "plot/restartPlot"

    private var id: String? = null

    fun setId(id: String?):PlotRestartPlotApi{
        this.id = id
        return this
    }
}
