/*
 * Builds a text-to-image request for ai/textToPhoto. Chained setters fill four private fields,
 * which are sent as the request parameters. The call uses its own OkHttp client, derived from the
 * global EasyConfig client, with long timeouts. The response arrives as Bean, which holds the
 * generated image URLs and a status block.
 */
package com.melnenix.liveai.http.api

import com.google.gson.annotations.SerializedName
import com.hjq.http.EasyConfig
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestClient
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * describe: ai/textToPhoto
 */
class TextToPhotoApi : IRequestApi, IRequestClient{

    private var painting_style: String? = null
    private var scale: String? = null
    private var sex: String? = null
    private var text: String? = null

    /**
     * Each setter stores its value and returns this, so the setters can be chained in any order
     * before the request is sent.
     */
    fun setPaintingStyle(paintingStyle: String?): TextToPhotoApi {
        this.painting_style=paintingStyle
        return this
    }

    fun setScale(scale: String?): TextToPhotoApi {
        this.scale=scale
        return this
    }

    fun setSex(sex: String?): TextToPhotoApi {
        this.sex=sex
        return this
    }

    fun setText(text: String?): TextToPhotoApi {
        this.text=text
        return this
    }

    override fun getApi(): String = "ai/textToPhoto"

    /**
     * newBuilder keeps the global client's settings but raises every timeout to 600,000 ms, which
     * is 10 minutes, for this request only. A new client is built each time this method is called.
     */
    override fun getOkHttpClient(): OkHttpClient = EasyConfig.getInstance().client.newBuilder()
        .readTimeout(600000, TimeUnit.MILLISECONDS)
        .writeTimeout(600000, TimeUnit.MILLISECONDS)
        .connectTimeout(600000, TimeUnit.MILLISECONDS)
        .build()

    /**
     * Property names match the JSON keys, so only image_urls needs a SerializedName mapping.
     */
    data class Bean(
        val algorithm_base_resp: AlgorithmBaseResp,
        val binary_data_base64: List<Any>,
        @SerializedName("image_urls")
        val imageUrlsValue: List<String>,
        val pe_result: String,
        val predict_tags_result: String,
        val rephraser_result: String,
        val request_id: String
    )

    data class AlgorithmBaseResp(
        val status_code: Int,
        val status_message: String
    )
}
