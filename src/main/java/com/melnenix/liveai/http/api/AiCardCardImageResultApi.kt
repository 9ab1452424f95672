package com.melnenix.liveai.http.api

import com.google.gson.annotations.SerializedName
import com.hjq.http.annotation.HttpRename
import com.hjq.http.config.IRequestApi

class AiCardCardImageResultApi : IRequestApi {
    override fun getApi(): String {
        return "ai_card/cardImageResult"
    }

    @HttpRename("card_id")
    var cardId: String? = null
    /**
     * The response keys are kept with @SerializedName; status defaults to 0 when not supplied.
     */
    data class Bean(
        @SerializedName("fm_image") var fmImageValue: String? = "",
        @SerializedName("fm_image_id") var fmImageIdValue: String? = "",
        @SerializedName("status") var statusValue: Int? = 0
    )
}
