package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestBodyStrategy
import com.hjq.http.config.IRequestType
import com.hjq.http.model.RequestBodyType

import java.util.ArrayList

class SetChatPriceApi : IRequestApi , IRequestType {

    private var set_price: ArrayList<AiMyList.RequestBean>? = ArrayList()

    /**
     * Passing null replaces the default empty list rather than clearing it.
     */
    fun setSetPrice(set_price: ArrayList<AiMyList.RequestBean>?): SetChatPriceApi {
        this.set_price = set_price
        return this
    }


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
