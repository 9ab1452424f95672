/*
 * Builds the user/register request from phone, password and code, each set through a chained
 * setter on a private field whose name is the key sent.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

class RegisterApi : IRequestApi {

    override fun getApi() = "user/register"

    private var phone: String? = null
    private var password: String? = null
    private var code: String? = null

    fun setPhone(phone: String?):RegisterApi{
        this.phone = phone
        return this
    }

    fun setPassword(password: String?):RegisterApi{
        this.password = password
        return this
    }

    fun setCode(code: String?): RegisterApi {
        this.code = code
        return this
    }

    /**
     * Has no properties, so a reply parsed into it keeps no data.
     */
    class Bean

}
