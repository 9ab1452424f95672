/*
 * Sends ai/unfollowAi with one id.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

/**
 *    desc   : 取消关注智能体
 */
class AiUnFollowAiApi : IRequestApi {

    var id: String? = null
        /**
         * JvmName renames the property setter to setIdValue so it does not clash on the JVM with
         * the chaining setId(String?) below.
         */
        @JvmName("setIdValue") set

    /** Chaining form of the property setter; callers use both. */
    fun setId(id: String?): AiUnFollowAiApi {
        this.id = id
        return this
    }

    override fun getApi(): String {
        return "ai/unfollowAi"
    }
}
