package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

class AiCardCardImageResultApi : IRequestApi {
    override fun getApi(): String {
        return "ai_card/cardImageResult"
    }

    private var card_id: String? = null
    fun setCardId(cardId: String?): AiCardCardImageResultApi {
        this.card_id = cardId
        return this
    }
    /**
     * Property names match the response keys; status defaults to 0 when not supplied.
     */
    data class Bean(var fm_image: String? = "", var fm_image_id: String? = "", var status: Int? = 0)
}
