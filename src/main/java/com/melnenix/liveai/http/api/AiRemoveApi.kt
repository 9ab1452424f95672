/*
 * Sends ai/remove with the id set through the chaining setId; no reply model is declared here.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

/**
 *    desc   : 删除智能体
 */
class AiRemoveApi : IRequestApi {

    private var id: String? = null

    fun setId(id: String?): AiRemoveApi {
        this.id = id
        return this
    }

    override fun getApi(): String {
        return "ai/remove"
    }
}
