/*
 * Builds the rechargeLove request, sent as a JSON body, with category_id and pay_type set through
 * chained setters. Bean declares the shape of its payment reply.
 */
package com.melnenix.liveai.http.api

import com.google.gson.annotations.SerializedName
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestBodyStrategy
import com.hjq.http.config.IRequestType
import com.hjq.http.model.RequestBodyType

class RechargeLoveApi : IRequestApi, IRequestType {

    override fun getApi() = "user_recharge/rechargeLove"

    private var category_id: String? = null
    private var pay_type: String? = null


    fun setCategoryId(category_id: String?):RechargeLoveApi{
        this.category_id = category_id
        return this
    }

    fun setPayType(pay_type: String?):RechargeLoveApi{
        this.pay_type = pay_type
        return this
    }

    override fun getBodyType(): IRequestBodyStrategy {
        return RequestBodyType.JSON
    }

    /**
     * Gson fills Bean by the SerializedName keys, so each read-prefixed property takes the server
     * key shown above it. pay_type has no annotation, so it is read from the key pay_type. One
     * type holds every payment field, including the order, app, partner, prepay, sign and URL
     * values.
     */
    data class Bean(
        @SerializedName("alipay_order_str")
        val readAlipayOrderStr: String,
        @SerializedName("appId")
        val readAppId: String,
        @SerializedName("nonceStr")
        val readNonceStr: String,
        @SerializedName("order_sn")
        val readOrderSn: String,
        @SerializedName("package")
        val readPackageName: String,
        @SerializedName("partnerId")
        val readPartnerId: String,
        @SerializedName("pay_time")
        val readPayTime: String,
        val pay_type: String,
        @SerializedName("prepayId")
        val readPrepayId: String,
        @SerializedName("sign")
        val readSign: String,
        @SerializedName("pay_url")
        val readPayUrl: String
    )
}
