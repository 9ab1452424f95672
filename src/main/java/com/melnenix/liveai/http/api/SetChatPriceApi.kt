package com.melnenix.liveai.http.api

import com.hjq.http.annotation.HttpRename
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestBodyStrategy
import com.hjq.http.config.IRequestType
import com.hjq.http.model.RequestBodyType

import java.util.ArrayList

class SetChatPriceApi : IRequestApi , IRequestType {

    /**
     * Starts as an empty list; setting null replaces it rather than clearing it.
     */
    @HttpRename("set_price")
    var setPrice: ArrayList<AiMyList.RequestBean>? = ArrayList()


    override fun getApi(): String {
        return "ai/setChatPrice"
    }

    /**
     * The price list holds nested objects, so it is sent as a JSON body instead of form fields.
     */
    override fun getBodyType(): IRequestBodyStrategy {
        return RequestBodyType.JSON
    }
}
