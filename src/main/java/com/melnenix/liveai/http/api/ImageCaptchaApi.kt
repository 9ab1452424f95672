/*
 * Fetches a captcha picture from user/imageCaptcha with no parameters. The picture arrives in
 * Bean's private image field.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

/**
 *    desc   : 图形验证码
 */
class ImageCaptchaApi : IRequestApi {

    override fun getApi(): String {
        return "user/imageCaptcha"
    }

    /**
     * The captcha picture (a URL or a data: URI), read through getImage().
     */
    class Bean {
        private var image: String? = null

        fun getImage(): String? = image
    }
}
