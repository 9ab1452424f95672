/*
 * Builds the plot/textToPhoto request from painting style, scale and text, each set through a
 * setter that returns the request for chaining. The request also supplies its own HTTP client
 * instead of the shared one.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.EasyConfig
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestClient
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

class PlotTextToPhotoApi : IRequestApi, IRequestClient {

    override fun getApi() = "plot/textToPhoto"

    private var painting_style: String? = null
    private var scale: String? = null
    private var text: String? = null

    fun setPaintingStyle(painting_style: String?):PlotTextToPhotoApi{
        this.painting_style = painting_style
        return this
    }

    fun setScale(scale: String?):PlotTextToPhotoApi{
        this.scale = scale
        return this
    }

    fun setText(text: String?):PlotTextToPhotoApi{
        this.text = text
        return this
    }

    /**
     * Copies the shared client's settings through newBuilder, then raises the read, write and
     * connect timeouts to 10 × 60 × 1000 = 600,000 ms, which is ten minutes, for this request
     * only.
     */
    override fun getOkHttpClient(): OkHttpClient {
        val builder = EasyConfig.getInstance().client.newBuilder();
        builder.readTimeout(10 * 60 * 1000, TimeUnit.MILLISECONDS)
        builder.writeTimeout(10 * 60 * 1000, TimeUnit.MILLISECONDS)
        builder.connectTimeout(10 * 60 * 1000, TimeUnit.MILLISECONDS)
        return builder.build()
    }

}
