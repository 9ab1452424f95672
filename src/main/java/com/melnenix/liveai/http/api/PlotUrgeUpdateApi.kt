package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

/**
 * id is null, and not sent, until it is set.
 */
class PlotUrgeUpdateApi : IRequestApi {

    override fun getApi() = "plot/urgeUpdate"

    var id: String? = null
}
