package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

/**
 * id is null, and not sent, until it is set.
 */
class PlotUnFollowApi : IRequestApi {

    override fun getApi() = "plot/unfollow"

    var id: String? = null
}
