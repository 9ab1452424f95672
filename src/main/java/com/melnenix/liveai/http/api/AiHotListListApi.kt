/*
 * Fetches square/aiHotList, which takes no parameters, and parses its top-level array into Bean, a
 * list of BeanItem whose fields are renamed from head_image, nickname, sum and unit.
 */
package com.melnenix.liveai.http.api

import com.google.gson.annotations.SerializedName
import com.hjq.http.config.IRequestApi

/**
 *    desc   : 智能体热门榜
 */
class AiHotListListApi : IRequestApi {

    override fun getApi(): String {
        return "square/aiHotList"
    }

    /**
     * The reply is an array, hence ArrayList.
     */
    class Bean : ArrayList<BeanItem>()

    /**
     * The shown value is num followed by numSuffix, e.g. "1.2万" + "热度".
     */
    data class BeanItem(
        var id: Int? = 0,
        @SerializedName("head_image")
        var avatar: String? = "",
        @SerializedName("nickname")
        var name: String? = "",
        @SerializedName("sum")
        var num: String = "0",
        @SerializedName("unit")
        var numSuffix: String? = ""
    )
}
