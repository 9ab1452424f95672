/*
 * Builds the user/chatPrice request: the id fields are set by assignment or by the chained setter,
 * and the reply carries the chat and voice use counts as strings.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.annotation.HttpRename
import com.hjq.http.config.IRequestApi

/**
 *
 * @description: 私聊价格
 *
 */
class UserChatPriceApi : IRequestApi {
    override fun getApi(): String {
        return "user/chatPrice"
    }

    /**
     * Each id stays null, and is not sent, until it is set.
     */
    @HttpRename("from_ai_id")
    var fromAiId: String? = null

    private var to_user_id: String? = null
    /**
     * Returns the same request so the call can be chained after construction.
     */
    fun setToUserId(to_user_id: String): UserChatPriceApi
    {
        this.to_user_id = to_user_id;
        return this
    }

    @HttpRename("im_user_id")
    var imUserId: String? = null




    data class Bean(
        var chat_use_num: String? = "",
        var from_ai_id: String? = "",
        var type: Int? = 0,
        var voice_use_num: String? = ""
    ) {
        fun getFromAiIdValue(): String? = from_ai_id

        fun getTypeValue(): Int? = type
    }
}
