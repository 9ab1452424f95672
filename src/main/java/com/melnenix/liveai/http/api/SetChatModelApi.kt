/*
 * EasyHttp request to user/setChatModel carrying one chat_model parameter, filled through a
 * chainable setter.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

class SetChatModelApi: IRequestApi {

    private var chat_model: String? = null

    fun setChatModel(chat_model: String?): SetChatModelApi {
        this.chat_model = chat_model
        return this
    }

    override fun getApi(): String {
        return "user/setChatModel"
    }
}
