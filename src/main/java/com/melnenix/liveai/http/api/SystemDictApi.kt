package com.melnenix.liveai.http.api

import android.os.Parcelable
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestCache
import com.hjq.http.model.CacheMode
import kotlinx.parcelize.Parcelize
import java.util.concurrent.TimeUnit

/**
 * describe: common_api/systemDict
 */
class SystemDictApi : IRequestApi, IRequestCache{

    private var keys: String? = null

    /**
     * Returns this for chaining. A null value is stored as is.
     */
    fun setKeys(keys: String?):SystemDictApi{
        this.keys=keys
        return this
    }

    override fun getApi(): String = "common_api/systemDict"

    class Beans : ArrayList<BeansItem>()

    data class BeansItem(
        val data: List<Data>,
        val id: Int,
        val name: String
    )

    @Parcelize
    data class Data(
        val code: String,
        val id: Int,
        val name: String,
        val use_url: String
    ) : Parcelable

    /**
     * The cached response is served first, and an entry stays valid for one day (86,400,000 ms).
     */
    override fun getCacheMode(): CacheMode = CacheMode.USE_CACHE_FIRST

    override fun getCacheTime(): Long = TimeUnit.DAYS.toMillis(1)
}
