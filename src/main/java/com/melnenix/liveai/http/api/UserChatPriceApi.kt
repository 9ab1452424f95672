package com.melnenix.liveai.http.api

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
     * Each id stays null until its setter runs; every setter returns this so calls can chain.
     */
    private var from_ai_id: String? = null
    fun setFromAiId(from_ai_id: String): UserChatPriceApi
    {
        this.from_ai_id = from_ai_id
        return this
    }

    private var to_user_id: String? = null
    fun setToUserId(to_user_id: String): UserChatPriceApi
    {
        this.to_user_id = to_user_id;
        return this
    }

    private var im_user_id: String? = null
    fun setImUserId(im_user_id: String): UserChatPriceApi
    {
        this.im_user_id = im_user_id;
        return this
    }




    /**
     * Every field has a default, so Kotlin also generates a no-argument constructor.
     */
    data class Bean(
        var chat_use_num: String? = "",
        var from_ai_id: String? = "",
        var type: Int? = 0,
        var voice_use_num: String? = ""
    )
}
