/*
 * Describes the plot/appoint request, which sends an ai_id and an id, each set through a setter
 * that returns this so the calls can be chained.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

/**
 *    desc   : 预约
 */
class PlotAppointApi : IRequestApi {

    private var ai_id: String? = null
    private var id: String? = null

    fun setAiId(aiId: String?): PlotAppointApi {
        this.ai_id = aiId
        return this
    }

    fun setId(id: String?): PlotAppointApi {
        this.id = id
        return this
    }

    override fun getApi(): String {
        return "plot/appoint"
    }

}
