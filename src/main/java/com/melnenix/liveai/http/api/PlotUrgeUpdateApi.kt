package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

/**
 * Setters return this for chaining; id is null until setId is called.
 */
class PlotUrgeUpdateApi : IRequestApi {

    override fun getApi() = "plot/urgeUpdate"

    var id: String? = null
}
