/*
 * Requests a page of on-sale cards from ai_card/sellList, filtered by id, type and orderType, and
 * parses the reply into Bean, a total plus a list of Item.
 */
package com.melnenix.liveai.http.api

import com.google.gson.annotations.SerializedName
import com.hjq.http.annotation.HttpRename
import com.hjq.http.config.IRequestApi

/**
 *    desc   : 在售心动卡牌
 */
class AiCardSellListApi : IRequestApi {

    var id: String? = null

    var type: String? = null

    @HttpRename("order_type")
    var orderType: String? = null

    /**
     * Public properties renamed by HttpRename, so callers assign them directly rather than through
     * chaining setters.
     */
    @HttpRename("page")
    var pageNum: Int? = null

    @HttpRename("page_size")
    var pageSize: Int? = null

    override fun getApi(): String {
        return "ai_card/sellList"
    }

    data class Bean(
        var total: Int? = 0,
        @SerializedName("data_list")
        var list: List<Item>? = listOf()
    )

    data class Item(
        var id: Int? = 0,
        var image: String? = "",
        var level: String? = "",
        var title: String? = "",
        @SerializedName("sell_price")
        var sellPrice: String? = ""
    )
}
