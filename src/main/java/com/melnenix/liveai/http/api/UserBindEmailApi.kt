/*
 * Describes an email-binding request to user/bindEmail that sends an email and a verification
 * code, with setCode filling the captcha field. Bean holds the reply, a registration flag and a
 * token, read through its getters since token is private.
 */
package com.melnenix.liveai.http.api

import androidx.compose.runtime.internal.StabilityInferred
import com.hjq.http.config.IRequestApi

@StabilityInferred(parameters = 0)
class UserBindEmailApi : IRequestApi {
    private var captcha: String? = null
    private var email: String? = null
    override fun getApi(): String {
        return "user/bindEmail"
    }
    fun setCode(captcha: String?): UserBindEmailApi {
        this.captcha = captcha
        return this
    }
    fun setEmail(email: String?): UserBindEmailApi {
        this.email = email
        return this
    }
    @StabilityInferred(parameters = 0)
    data class Bean(
        var is_register: Int? = 0,
        private var token: String? = "",
    ) {
        fun getToken(): String? = token

        fun getRegisterFlag(): Int? = is_register
    }
}
