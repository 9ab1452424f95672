package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

/**
 * Setters return this for chaining; id is null until setId is called.
 */
class PlotUrgeUpdateApi : IRequestApi {

    override fun getApi() = "plot/urgeUpdate"

    private var id: String? = null

    fun setId(id: String?):PlotUrgeUpdateApi{
        this.id = id
        return this
    }
}
