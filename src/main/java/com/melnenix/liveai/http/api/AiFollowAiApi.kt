/*
 * Sends ai/followAi with the AI id held in the public id property.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

/**
 *    desc   : 关注智能体
 */
class AiFollowAiApi : IRequestApi {

    var id: String? = null

    override fun getApi(): String {
        return "ai/followAi"
    }
}
