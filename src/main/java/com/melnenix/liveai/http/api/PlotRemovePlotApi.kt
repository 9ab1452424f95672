/*
 * Deletes a plot by sending its id to plot/removePlot.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

/**
 *    desc   : 删除剧情
 */
class PlotRemovePlotApi : IRequestApi {

    var id: String? = null

    override fun getApi(): String {
        return "plot/removePlot"
    }
}
