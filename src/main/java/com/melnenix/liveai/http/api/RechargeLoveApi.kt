package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestBodyStrategy
import com.hjq.http.config.IRequestType
import com.hjq.http.model.RequestBodyType
import yf.c_2

/**
 * Sent as a JSON body, unlike RechargeVipApi, which sets no body type.
 */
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
     * Holds the payment fields returned for this recharge.
     */
    data class Bean(
        val alipay_order_str: String,
        val appId: String,
        val nonceStr: String,
        val order_sn: String,
        @c_2("package")
        val `package`: String,
        val partnerId: String,
        val pay_time: String,
        val pay_type: String,
        val prepayId: String,
        val sign: String,
        val pay_url: String
    )
}
