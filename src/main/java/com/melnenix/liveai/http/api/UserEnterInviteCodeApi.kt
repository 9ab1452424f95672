/*
 * Builds the user/enterInviteCode request, whose single field is sent under the name invite_code.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.annotation.HttpRename
import com.hjq.http.config.IRequestApi

class UserEnterInviteCodeApi : IRequestApi {
    @HttpRename("invite_code")
    var inviteCode: String? = null

    override fun getApi(): String {
        return "user/enterInviteCode"
    }
}
