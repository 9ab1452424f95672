/*
 * Describes the user/phone request, which sends a phone number, a code and a preCode, each set
 * through a chaining setter that returns this.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

/**
 *    desc   : 绑定手机号
 */
class PhoneApi : IRequestApi {

    private var code: String? = null
    private var phone: String? = null
    private var preCode: String? = null

    fun setCode(code: String?): PhoneApi {
        this.code = code
        return this
    }

    fun setPhone(phone: String?): PhoneApi {
        this.phone = phone
        return this
    }

    fun setPreCode(preCode: String?): PhoneApi {
        this.preCode = preCode
        return this
    }

    override fun getApi(): String {
        return "user/phone"
    }
}
