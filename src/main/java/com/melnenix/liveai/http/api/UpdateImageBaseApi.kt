/*
 * Describes a request to common_api/baseImageUpload that sends the string held in image, set
 * through a chainable setter.
 */
package com.melnenix.liveai.http.api

import androidx.compose.runtime.internal.StabilityInferred
import com.hjq.http.config.IRequestApi

@StabilityInferred(parameters = 0)
class UpdateImageBaseApi : IRequestApi {
    private var image: String? = null
    override fun getApi(): String {
        return "common_api/baseImageUpload"
    }
    fun setImage(image: String?): UpdateImageBaseApi {
        this.image = image
        return this
    }
}
