/*
 * Describes a request for the daily card types, reporting a cache-first mode held for one day, and
 * parses the reply as a list of items whose JSON keys chat_model and free_num fill the renamed
 * properties.
 */
package com.melnenix.liveai.http.api

import com.google.gson.annotations.SerializedName
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestCache
import com.hjq.http.model.CacheMode
import java.util.concurrent.TimeUnit

/**
 *    desc   : 获取每日卡类型
 */
class DailyCardTypeApi: IRequestApi, IRequestCache {


    override fun getCacheMode(): CacheMode = CacheMode.USE_CACHE_FIRST


    /**
     * One day is 86,400,000 milliseconds.
     */
    override fun getCacheTime(): Long = TimeUnit.DAYS.toMillis(1)

    override fun getApi(): String {
        return "user_recharge/dailyCardType"
    }

    /** 结果 */
    class Bean : ArrayList<BeanItem>()

    data class BeanItem(
        @SerializedName("chat_model") var chatModelValue: Int? = 0,
        @SerializedName("free_num") var freeNumValue: Int? = 0,
        var name: String? = "",
        var tips1: String? = "",
        var tips2: String? = ""
    )

}
