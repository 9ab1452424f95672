/*
 * Sends ai/reSay with an id, a chat id, a message time and new content, each set through a
 * chaining setter and left null if skipped.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

/**
 *    desc   : 智能体消息重写
 */
class AiReSayApi : IRequestApi {

    private var id: String? = null

    fun setId(id: String?): AiReSayApi {
        this.id = id
        return this
    }

    private var chat_id: String? = null

    fun setChatId(chatId: String?): AiReSayApi {
        this.chat_id = chatId
        return this
    }

    /**
     * The time goes out as a string; nothing here checks or converts its format.
     */
    private var message_time: String? = null

    fun setMessageTime(messageTime: String?): AiReSayApi {
        this.message_time = messageTime
        return this
    }

    private var content: String? = null

    fun setContent(content: String?): AiReSayApi {
        this.content = content
        return this
    }

    override fun getApi(): String {
        return "ai/reSay"
    }
}
