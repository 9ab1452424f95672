package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

/**
 * Has no fields, so this request sends no parameters of its own.
 */
class UserLoveNumberApi: IRequestApi {
    data class Bean(
        var love_number: String? = ""
    )
    override fun getApi(): String {
        return "user/loveNumber"
    }
}
