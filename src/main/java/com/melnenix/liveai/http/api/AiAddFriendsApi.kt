/*
 * Request for ai/addFriends whose public id and imId properties are assigned directly instead of
 * through chained setters.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.annotation.HttpRename
import com.hjq.http.config.IRequestApi

class AiAddFriendsApi : IRequestApi {
    override fun getApi(): String {
        return "ai/addFriends"
    }

    var id: String? = null

    /**
     * Sent under the key im_id.
     */
    @HttpRename("im_id")
    var imId: String? = null
}
