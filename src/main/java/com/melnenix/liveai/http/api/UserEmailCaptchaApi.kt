/*
 * Builds the user/emailCaptcha request from an email, a channel and a type, each set by a setter
 * that returns this object for chaining.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

class UserEmailCaptchaApi : IRequestApi {
    private var email: String? = null
    private var send_channel: String? = null
    private var type: String? = null
    fun setEmail(email: String?): UserEmailCaptchaApi {
        this.email = email
        return this
    }

    /**
     * The value is stored in send_channel, and no field named scene exists.
     */
    fun setScene(sendChannel: String?): UserEmailCaptchaApi {
        this.send_channel = sendChannel
        return this
    }

    fun setType(type: String?): UserEmailCaptchaApi {
        this.type = type
        return this
    }

    override fun getApi(): String {
        return "user/emailCaptcha"
    }
}
