package com.melnenix.liveai.http.api

import com.hjq.http.annotation.HttpRename
import com.hjq.http.config.IRequestApi

/**
 *    desc   : 加好友
 *
 */
class PlotAddFriendsApi : IRequestApi {

    /**
     * Both values are optional here; nothing checks them before sending.
     */
    var id: String? = null
    @HttpRename("im_user_id")
    var imUserId: String? = null

    override fun getApi(): String {
        return "plot/addFriends"
    }
}
