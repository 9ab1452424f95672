/*
 * Rewrites a plot message at plot/reSay. It identifies the message by id, chat_id and message_time
 * and sends the new content. The chaining setters fill private fields whose names are the sent
 * keys, which is why two of them are snake case.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

/**
 *    desc   : 剧情消息重写
 */
class PlotReSayApi : IRequestApi {

    private var id: String? = null

    fun setId(id: String?): PlotReSayApi {
        this.id = id
        return this
    }

    private var chat_id: String? = null

    fun setChatId(chatId: String?): PlotReSayApi {
        this.chat_id = chatId
        return this
    }

    private var message_time: String? = null

    fun setMessageTime(messageTime: String?): PlotReSayApi {
        this.message_time = messageTime
        return this
    }

    private var content: String? = null

    fun setContent(content: String?): PlotReSayApi {
        this.content = content
        return this
    }

    override fun getApi(): String {
        return "plot/reSay"
    }
}
