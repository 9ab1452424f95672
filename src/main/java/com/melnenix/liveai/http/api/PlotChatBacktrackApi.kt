/*
 * Describes the plot/chatBacktrack request, which sends an id together with a message key and a
 * message time, all set through chaining setters.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

/**
 *    desc   : 聊天回溯
 */
class PlotChatBacktrackApi : IRequestApi {

    private var id: String? = null
    private var msg_key: String? = null
    /**
     * Held as a String, so the time is passed on exactly as the caller formats it.
     */
    private var msg_time: String? = null

    fun setId(id: String?): PlotChatBacktrackApi {
        this.id = id
        return this
    }

    fun setMsgKey(msgKey: String?): PlotChatBacktrackApi {
        this.msg_key = msgKey
        return this
    }

    fun setMsgTime(msgTime: String?): PlotChatBacktrackApi {
        this.msg_time = msgTime
        return this
    }

    override fun getApi(): String {
        return "plot/chatBacktrack"
    }

}
