package com.melnenix.liveai.http.api

import com.hjq.http.annotation.HttpRename
import com.hjq.http.config.IRequestApi

/**
 *    desc   : 妙卡再次创建
 */
class AiCardCreateCardAgainApi : IRequestApi {

    /**
     * Starts as an empty list; callers may replace it with null.
     */
    @HttpRename("card_infos")
    var cardInfos: List<RequestBean>? = ArrayList()

    override fun getApi(): String {
        return "ai_card/createCardAgain"
    }

    /**
     * Response items reuse the AiCardOpenApi.Data shape.
     */
    class Bean : ArrayList<AiCardOpenApi.Data>()

    data class RequestBean(
        var card_id: String?,
        var fm_image: String?,
        var fm_image_id: String?
    )
}
