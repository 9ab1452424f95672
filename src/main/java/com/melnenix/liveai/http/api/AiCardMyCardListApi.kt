/*
 * Requests one page of the user's cards under one AI from ai_card/myCardList and parses the reply
 * into Bean, a total plus a list of Card. In Card, SerializedName maps image, level and
 * sell_status onto the screen's own field names.
 */
package com.melnenix.liveai.http.api

import com.google.gson.annotations.SerializedName
import com.hjq.http.config.IRequestApi

/**
 *    desc   : 我在某个智能体下的心动卡牌
 */
class AiCardMyCardListApi : IRequestApi {

    /**
     * A public property, while page and page_size are set only through the chaining setters.
     */
    var id: String? = null

    private var page: Int? = null

    fun setPageNum(pageNum: Int?): AiCardMyCardListApi {
        this.page = pageNum
        return this
    }

    private var page_size: Int? = null

    fun setPageSize(pageSize: Int?): AiCardMyCardListApi {
        this.page_size = pageSize
        return this
    }

    override fun getApi(): String {
        return "ai_card/myCardList"
    }

    /**
     * Every parameter has a default, so total is 0 and list is empty when those keys are absent.
     */
    data class Bean(
        var total: Int? = 0,
        @SerializedName("data_list")
        var list: List<Card>? = listOf()
    )

    /**
     * The card fields under this screen's names: bgImage is the card image, rarity its level
     * (R/SR/SSR/UR), priceType its sell status ("1" = on sale at sellPrice).
     */
    data class Card(
        var id: Int? = 0,
        @SerializedName("image")
        var bgImage: String? = "",
        @SerializedName("level")
        var rarity: String? = "",
        var title: String? = "",
        @SerializedName("sell_status")
        var priceType: String? = "0",
        @SerializedName("sell_price")
        var sellPrice: String? = ""
    )
}
