/*
 * Sends ai_card/receive with card_id and fm_image_id. setUserCardFlexText fills fm_image_id, the
 * key that AiCardOpenApi.Data reads for getUserCardFlexText.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

/**
 *    desc   : 心动卡牌领取
 */
class AiCardReceiveApi : IRequestApi {

    private var card_id: String? = null

    fun setCardId(cardId: String?): AiCardReceiveApi {
        this.card_id = cardId
        return this
    }

    private var fm_image_id: String? = null

    fun setUserCardFlexText(userCardFlexText: String?): AiCardReceiveApi {
        this.fm_image_id = userCardFlexText
        return this
    }

    override fun getApi(): String {
        return "ai_card/receive"
    }
}
