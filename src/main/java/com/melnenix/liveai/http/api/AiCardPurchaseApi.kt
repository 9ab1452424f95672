/*
 * Sends ai_card/purchase with a single card_id, which stays null until the chaining setCardId is
 * called.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

/**
 *    desc   : 心动卡牌购买
 */
class AiCardPurchaseApi : IRequestApi {

    private var card_id: String? = null

    fun setCardId(cardId: String?): AiCardPurchaseApi {
        this.card_id = cardId
        return this
    }

    override fun getApi(): String {
        return "ai_card/purchase"
    }
}
