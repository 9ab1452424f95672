/*
 * Describes a request to common_api/urlUpload that sends one image URL, set through a chainable
 * setter. Like UpdateImageApi, it supplies its own client derived from the shared one, so this
 * call waits far longer than the default.
 */
package com.melnenix.liveai.http.api

import androidx.compose.runtime.internal.StabilityInferred
import com.hjq.http.EasyConfig
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestClient
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

@StabilityInferred(parameters = 0)
class UrlUploadApi : IRequestApi, IRequestClient {
    /**
     * 600000 ms is 10 minutes for each of the three timeouts.
     */
    override fun getOkHttpClient(): OkHttpClient {
        val builder = EasyConfig.getInstance().getClient().newBuilder()
        builder.readTimeout(600000, TimeUnit.MILLISECONDS)
        builder.writeTimeout(600000, TimeUnit.MILLISECONDS)
        builder.connectTimeout(600000, TimeUnit.MILLISECONDS)
        return builder.build()
    }
    private var image_url: String? = null
    override fun getApi(): String {
        return "common_api/urlUpload"
    }
    fun setImageUrl(imageUrl: String?): UrlUploadApi {
        this.image_url = imageUrl
        return this
    }
}
