/*
 * Builds the user/checkMobile request from a mobile number and reads back the mobile, email and a
 * status code.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

class UserCheckMobileApi : IRequestApi {
    override fun getApi(): String {
        return "user/checkMobile"
    }
    private var mobile: String? = null
    /**
     * Null is stored as given; returns this for chaining.
     */
    fun setMobile(mobile: String?): UserCheckMobileApi
    {
        this.mobile = mobile
        return this
    }

    data class Bean(
        var email: String? = "",
        var mobile: String? = "",
        var status: Int? = 0
    ) {
        fun getStatusValue(): Int? = status

        fun getEmailValue(): String? = email
    }
}
