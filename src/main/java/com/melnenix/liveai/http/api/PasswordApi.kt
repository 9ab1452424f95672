/*
 * Describes the user/password request. The code, password and phone are filled in through setters
 * that each return this, so they can be chained in any order.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

/**
 *    desc   : 修改密码
 */
class PasswordApi : IRequestApi {

    private var code: String? = null
    private var password: String? = null
    private var phone: String? = null


    fun setCode(code: String?): PasswordApi {
        this.code = code
        return this
    }

    fun setPassword(password: String?): PasswordApi {
        this.password = password
        return this
    }

    fun setPhone(phone: String?): PasswordApi {
        this.phone = phone
        return this
    }

    override fun getApi(): String {
        return "user/password"
    }

}
