package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

class UserChatFreelyApi : IRequestApi {
    override fun getApi(): String {
        return "user/chatFreely"
    }

    /**
     * A named subclass keeps BeanItem as a concrete type argument, so the array's element type
     * survives erasure.
     */
    class Bean : ArrayList<BeanItem>()

    data class BeanItem(
        var end_time: Long = 0,
        var id: Int? = 0,
        var start_time: Int? = 0,
        var status: Int? = 0,
        var type: Int? = 0,
        var type_name: String? = ""
    )
}
