package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

class UserEnterInviteCodeApi : IRequestApi {
    private var invite_code: String? = null
    /**
     * Returns this, so the setter can be chained into the request call.
     */
    fun setInviteCode(inviteCode: String?): UserEnterInviteCodeApi {
        this.invite_code = inviteCode
        return this
    }

    override fun getApi(): String {
        return "user/enterInviteCode"
    }
}
