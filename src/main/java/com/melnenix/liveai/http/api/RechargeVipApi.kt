/*
 * Builds the rechargeVip request: category_id and pay_type are private fields set through setters
 * that return the request, and their field names are the keys sent.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

class RechargeVipApi : IRequestApi {

    override fun getApi() = "user_recharge/rechargeVip"

    private var category_id: String? = null
    private var pay_type: String? = null

    fun setCategoryId(category_id: String?):RechargeVipApi{
        this.category_id = category_id
        return this
    }

    fun setPayType(pay_type: String?): RechargeVipApi {
        this.pay_type = pay_type
        return this
    }

}
