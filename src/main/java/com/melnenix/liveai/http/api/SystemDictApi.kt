/*
 * Describes a request to the common_api/systemDict endpoint, whose JSON response Gson reads into
 * Beans: named groups, each holding a list of Data entries. Responses are cached for one day and
 * the cache is consulted first.
 */
package com.melnenix.liveai.http.api

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestCache
import com.hjq.http.model.CacheMode
import kotlinx.parcelize.Parcelize
import java.util.concurrent.TimeUnit

/**
 * describe: common_api/systemDict
 */
class SystemDictApi : IRequestApi, IRequestCache{

    /**
     * The dictionary names to load, comma-joined. A null value is not sent.
     */
    var keys: String? = null

    override fun getApi(): String = "common_api/systemDict"

    /**
     * Subclassing ArrayList fixes the element type, so Gson can read a top-level JSON array
     * straight into BeansItem objects.
     */
    class Beans : ArrayList<BeansItem>()

    data class BeansItem(
        @SerializedName("data")
        val dataList: List<Data>,
        val id: Int,
        @SerializedName("name")
        val nameValue: String
    )

    /**
     * Parcelable lets a single entry travel inside an Intent or Bundle.
     */
    @Parcelize
    data class Data(
        val code: String,
        @SerializedName("id")
        val idNumber: Int,
        @SerializedName("name")
        val nameValue: String,
        @SerializedName("use_url")
        val useUrlValue: String
    ) : Parcelable

    override fun getCacheMode(): CacheMode = CacheMode.USE_CACHE_FIRST

    /**
     * One day is 86,400,000 ms.
     */
    override fun getCacheTime(): Long = TimeUnit.DAYS.toMillis(1)
}
