package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

/**
 *    desc   : 加好友
 *
 */
class PlotAddFriendsApi : IRequestApi {

    /**
     * Both values are optional here; setters chain and nothing checks them before sending.
     */
    private var id: String? = null
    private var im_user_id: String? = null

    fun setId(id: String?): PlotAddFriendsApi {
        this.id = id
        return this
    }

    fun setImUserId(imUserId: String?): PlotAddFriendsApi {
        this.im_user_id = imUserId
        return this
    }

    override fun getApi(): String {
        return "plot/addFriends"
    }
}
