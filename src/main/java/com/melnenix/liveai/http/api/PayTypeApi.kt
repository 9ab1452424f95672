/*
 * Describes the common_api/payType request. Its JSON array response is read into Bean, a list of
 * entries that each hold an icon, a name and a pay type.
 */
package com.melnenix.liveai.http.api

import com.google.gson.annotations.SerializedName
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestCache
import com.hjq.http.model.CacheMode
import java.util.concurrent.TimeUnit

/**
 *    desc   : 支付方式列表
 *
 */
class PayTypeApi : IRequestApi, IRequestCache {

    override fun getApi(): String {
        return "common_api/payType"
    }

    class Bean : ArrayList<BeanItem>()

    data class BeanItem(
        var icon: String? = "",
        var name: String? = "",
        @SerializedName("pay_type")
        var payType: Int? = 0,
    )

    /**
     * Goes to the network first and uses a stored response only when the request fails.
     */
    override fun getCacheMode(): CacheMode {
        return CacheMode.USE_CACHE_AFTER_FAILURE
    }

    /**
     * One day, or 86,400,000 ms.
     */
    override fun getCacheTime(): Long {
        return TimeUnit.DAYS.toMillis(1)
    }
}
