/*
 * Builds a verification-code request; its three private fields are set only through setters that
 * each return the same instance, so calls chain.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

/**
 *    desc   : 获取验证码
 */
class GetCodeApi : IRequestApi {

    private var image_captcha: String? = null
    private var mobile: String? = null
    private var type: String? = null

    /**
     * Null clears a value, and the setters may run in any order.
     */
    fun setCaptcha(imageCaptcha: String?): GetCodeApi {
        this.image_captcha = imageCaptcha
        return this
    }

    fun setPhone(mobile: String?): GetCodeApi {
        this.mobile = mobile
        return this
    }

    fun setType(type: String?): GetCodeApi {
        this.type = type
        return this
    }

    override fun getApi(): String {
        return "user/captcha"
    }
}
