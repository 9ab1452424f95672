/*
 * Describes the request to the user_recharge/openAutoVoice endpoint, which carries an optional
 * category id set through a chaining setter.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

/**
 *    desc   : 开启自动语音
 */
class OpenAutoVoiceApi : IRequestApi {

    private var category_id: String? = null

    fun setCategoryId(categoryId: String?): OpenAutoVoiceApi {
        this.category_id = categoryId
        return this
    }

    override fun getApi(): String {
        return "user_recharge/openAutoVoice"
    }

}
