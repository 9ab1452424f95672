package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

/**
 *    desc   : 关注剧情
 */
class PlotFollowApi : IRequestApi {

    var id: String? = null

    override fun getApi(): String {
        return "plot/follow"
    }
}
