/*
 * Sends a phone number and a code to code/checkout. Both setters store into private request fields
 * and return the same instance for chaining.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

class VerifyCodeApi : IRequestApi {
    private var code: String? = null
    private var phone: String? = null

    fun setCode(code: String?): VerifyCodeApi {
        this.code = code
        return this
    }

    fun setPhone(phone: String?): VerifyCodeApi {
        this.phone = phone
        return this
    }

    override fun getApi(): String {
        return "code/checkout"
    }
}
