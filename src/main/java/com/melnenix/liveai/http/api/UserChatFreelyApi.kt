/*
 * Describes the user/chatFreely request, which sends no fields; the reply is parsed as a JSON
 * array of items.
 */
package com.melnenix.liveai.http.api

import com.google.gson.annotations.SerializedName
import com.hjq.http.config.IRequestApi

class UserChatFreelyApi : IRequestApi {
    override fun getApi(): String {
        return "user/chatFreely"
    }

    /**
     * A concrete ArrayList subclass lets Gson read a top-level array without type tokens.
     */
    class Bean : ArrayList<BeanItem>()

    data class BeanItem(
        @SerializedName("end_time")
        var endTimeValue: Long = 0,
        var id: Int? = 0,
        var start_time: Int? = 0,
        @SerializedName("status")
        var statusValue: Int? = 0,
        @SerializedName("type")
        var typeValue: Int? = 0,
        @SerializedName("type_name")
        var typeNameValue: String? = ""
    )
}
