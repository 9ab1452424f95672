/*
 * Posts a from_ai_id and a to_user_id to user/voiceChat and reads the reply as Bean. Both ids are
 * set through chaining setters that store into private request fields.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

class UserVoiceChatApi : IRequestApi {

    private var from_ai_id: String? = null
    private var to_user_id: String? = null

    fun setFrom_ai_id(from_ai_id: String?): UserVoiceChatApi {
        this.from_ai_id = from_ai_id
        return this
    }

    fun setTo_user_id(to_user_id: String?): UserVoiceChatApi {
        this.to_user_id = to_user_id
        return this
    }

    override fun getApi(): String {
        return "user/voiceChat"
    }

    /**
     * The reply fields keep their JSON names. Each one falls back to an empty string or zero when
     * its key is missing.
     */
    data class Bean(
        var love_number: String? = "",
        var voice_use_num: String? = "",
        var msg: String? = "",
        var status: Int? = 0,
        var next_min_can_use_voice_chat: Int? = 0
    )
}
