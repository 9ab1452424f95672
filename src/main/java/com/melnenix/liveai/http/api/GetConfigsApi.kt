/*
 * Requests configuration for the keys given to the chained setKeys, reporting a cache-first mode
 * held for one day. The reply parses as a list of groups, each holding an id, a name and its Data
 * entries.
 */
package com.melnenix.liveai.http.api

import com.google.gson.annotations.SerializedName
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestCache
import com.hjq.http.model.CacheMode
import java.util.concurrent.TimeUnit

/**
 *    desc   : 获取配置
 */
class GetConfigsApi : IRequestApi, IRequestCache {

    private var keys: String? = null

    fun setKeys(keys: String?): GetConfigsApi {
        this.keys = keys
        return this
    }

    override fun getCacheMode(): CacheMode = CacheMode.USE_CACHE_FIRST


    override fun getCacheTime(): Long = TimeUnit.DAYS.toMillis(1)


    override fun getApi(): String {
        return "common_api/getConfigs"
    }

    /** 结果 */
    class Bean : ArrayList<BeanItem>()

    /**
     * JSON keys code and value land in codeValue and valueValue; the other properties use their
     * JSON names unchanged.
     */
    data class Data(
        @SerializedName("code") var codeValue: String? = "",
        var config_id: Int? = 0,
        var title: String? = "",
        var type: String? = "",
        @SerializedName("value") var valueValue: String? = ""
    )

    data class BeanItem(
        @SerializedName("data") var dataValue: List<Data>? = listOf(),
        var id: Int? = 0,
        var name: String? = ""
    )

}
