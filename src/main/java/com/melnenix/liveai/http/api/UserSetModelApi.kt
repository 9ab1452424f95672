/*
 * Sends a user_model together with a teenagers_password to user/setModel. Each setter stores its
 * value in a private request field and returns the same instance for chaining.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

class UserSetModelApi : IRequestApi {

    private var teenagers_password: String? = null
    private var user_model: String? = null

    fun setPassword(teenagers_password: String?): UserSetModelApi {
        this.teenagers_password = teenagers_password
        return this
    }

    fun setUserModel(user_model: String?): UserSetModelApi {
        this.user_model = user_model
        return this
    }

    override fun getApi(): String {
        return "user/setModel"
    }
}
