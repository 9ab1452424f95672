/*
 * Sends email and a code to user/loginEmail. The chaining setters fill the two fields, which
 * travel under those names.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

/**
 *    desc   : 邮箱验证码登录（返回 LoginApi.Bean）
 */
class LoginEmailApi : IRequestApi {

    private var email: String? = null

    fun setEmail(email: String?): LoginEmailApi {
        this.email = email
        return this
    }

    private var code: String? = null

    fun setCode(code: String?): LoginEmailApi {
        this.code = code
        return this
    }

    override fun getApi(): String {
        return "user/loginEmail"
    }
}
