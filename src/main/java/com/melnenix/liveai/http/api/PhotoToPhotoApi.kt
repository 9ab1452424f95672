/*
 * Describes the ai/photoToPhoto request, which carries an image, a painting style, a scale, a sex
 * and a text set through chaining setters. It also supplies its own HTTP client with much longer
 * timeouts.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.EasyConfig
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestClient
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 *    desc   : ai画图
 */
class PhotoToPhotoApi : IRequestApi,IRequestClient {

    private var image: String? = null
    private var painting_style: String? = null
    private var scale: String? = null
    private var sex: String? = null
    private var text: String? = null

    fun setImage(image: String?): PhotoToPhotoApi {
        this.image = image
        return this
    }

    fun setPaintingStyle(paintingStyle: String?): PhotoToPhotoApi {
        this.painting_style = paintingStyle
        return this
    }

    fun setScale(scale: String?): PhotoToPhotoApi {
        this.scale = scale
        return this
    }

    fun setSex(sex: String?): PhotoToPhotoApi {
        this.sex = sex
        return this
    }

    fun setText(text: String?): PhotoToPhotoApi {
        this.text = text
        return this
    }


    override fun getApi(): String {
        return "ai/photoToPhoto"
    }

    /**
     * Starts from the global client's builder so its other settings carry over, then sets the
     * read, write and connect timeouts to 600000 ms, ten minutes each. A new client is built on
     * every call.
     */
    override fun getOkHttpClient(): OkHttpClient {
        return EasyConfig.getInstance().getClient().newBuilder()
            .readTimeout(600000, TimeUnit.MILLISECONDS)
            .writeTimeout(600000, TimeUnit.MILLISECONDS)
            .connectTimeout(600000, TimeUnit.MILLISECONDS)
            .build()
    }


}
