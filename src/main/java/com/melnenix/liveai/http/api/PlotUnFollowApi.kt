package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

/**
 * Setters return this for chaining; id is null until setId is called.
 */
class PlotUnFollowApi : IRequestApi {

    override fun getApi() = "plot/unfollow"

    var id: String? = null
}
