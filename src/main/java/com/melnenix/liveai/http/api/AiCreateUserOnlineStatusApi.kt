/*
 * Asks ai/createUserOnlineStatus about one AI's creator: online status plus remaining chat and
 * voice counts. All three are parsed as nullable strings that stay null when a key is missing.
 */
package com.melnenix.liveai.http.api

import com.google.gson.annotations.SerializedName
import com.hjq.http.config.IRequestApi

/**
 *    desc   : 智能体创建者在线状态及剩余聊天、语音次数（轮询）
 */
class AiCreateUserOnlineStatusApi : IRequestApi {

    /** The AI whose creator's status and counts are asked for. */
    var id: String? = null

    override fun getApi(): String {
        return "ai/createUserOnlineStatus"
    }

    /**
     * Counts and status are strings; the chat page compares them as text and converts with toInt().
     */
    data class Bean(
        @SerializedName("chat_use_num")
        var chatUseNum: String? = null,
        @SerializedName("voice_use_num")
        var voiceUseNum: String? = null,
        @SerializedName("user_show_status")
        var userShowStatus: String? = null
    )
}
