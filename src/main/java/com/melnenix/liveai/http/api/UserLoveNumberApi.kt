/*
 * Requests user/loveNumber with no parameters; Gson maps the reply's love_number key into Bean as
 * a string.
 */
package com.melnenix.liveai.http.api

import com.google.gson.annotations.SerializedName
import com.hjq.http.config.IRequestApi

class UserLoveNumberApi: IRequestApi {
    data class Bean(
        @SerializedName("love_number")
        var loveNumberValue: String? = ""
    )
    override fun getApi(): String {
        return "user/loveNumber"
    }
}
