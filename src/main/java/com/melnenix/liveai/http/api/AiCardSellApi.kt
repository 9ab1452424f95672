/*
 * Sends ai_card/sell with a card id and an asking price, both strings set through chaining
 * setters; nothing here checks the price format.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

/**
 *    desc   : 心动卡牌出售
 */
class AiCardSellApi : IRequestApi {

    private var card_id: String? = null

    fun setCardId(cardId: String?): AiCardSellApi {
        this.card_id = cardId
        return this
    }

    private var price: String? = null

    fun setPrice(price: String?): AiCardSellApi {
        this.price = price
        return this
    }

    override fun getApi(): String {
        return "ai_card/sell"
    }
}
