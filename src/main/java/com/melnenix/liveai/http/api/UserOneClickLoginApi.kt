/*
 * Builds the user/oneClickLogin request; setMobileToken stores the mobile token and returns this
 * instance, letting calls chain.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

class UserOneClickLoginApi: IRequestApi {
    private var mobile_token: String? = null
    fun setMobileToken(mobile_token: String?): UserOneClickLoginApi {
        this.mobile_token = mobile_token
        return this
    }
    override fun getApi(): String {
        return "user/oneClickLogin"
    }
}
