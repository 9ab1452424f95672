/*
 * Requests a generated picture description from plot/imageDesc. The description starts as an empty
 * string.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

/**
 *    desc   : 生成剧情图片描述
 */
class PlotImageDescApi : IRequestApi {

    override fun getApi(): String {
        return "plot/imageDesc"
    }

    data class Bean(
        var description: String? = ""
    )
}
