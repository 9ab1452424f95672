package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

class AiAddFriendsApi : IRequestApi {
    override fun getApi(): String {
        return "ai/addFriends"
    }

    private var id: String? = null
    fun setId(id: String?): AiAddFriendsApi {
        this.id = id
        return this
    }

    /**
     * Sent under the key im_id; setImId is the only way to set it.
     */
    private var im_id: String? = null
    fun setImId(imId: String?): AiAddFriendsApi {
        this.im_id = imId
        return this
    }
}
