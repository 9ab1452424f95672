/*
 * Sends a picture, a painting style, a scale and a text to plot/photoToPhoto to make a new
 * picture. The chaining setters fill private fields that travel under their own names. The request
 * also supplies its own OkHttpClient, so this one call may run far longer than the others.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.EasyConfig
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestClient
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/**
 *    desc   : 剧情图生图
 */
class PlotPhotoToPhotoApi : IRequestApi, IRequestClient {

    /**
     * The field is named image, so setImageBase64 sends the Base64 text under that key.
     */
    private var image: String? = null

    fun setImageBase64(imageBase64: String?): PlotPhotoToPhotoApi {
        this.image = imageBase64
        return this
    }

    /**
     * painting_style keeps its snake-case name because the field name is the key that gets sent.
     */
    private var painting_style: String? = null

    fun setPaintingStyle(paintingStyle: String?): PlotPhotoToPhotoApi {
        this.painting_style = paintingStyle
        return this
    }

    private var scale: String? = null

    fun setScale(scale: String?): PlotPhotoToPhotoApi {
        this.scale = scale
        return this
    }

    private var text: String? = null

    fun setText(text: String?): PlotPhotoToPhotoApi {
        this.text = text
        return this
    }

    override fun getApi(): String {
        return "plot/photoToPhoto"
    }

    /**
     * Built from the shared client so its other settings carry over; only the timeouts change for
     * this slow request.
     */
    override fun getOkHttpClient(): OkHttpClient {
        // 600000 ms is 10 minutes, used alike for read, write and connect.
        return EasyConfig.getInstance().getClient().newBuilder()
            .readTimeout(600000, TimeUnit.MILLISECONDS)
            .writeTimeout(600000, TimeUnit.MILLISECONDS)
            .connectTimeout(600000, TimeUnit.MILLISECONDS)
            .build()
    }
}
