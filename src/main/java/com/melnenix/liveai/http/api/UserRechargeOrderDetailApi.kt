/*
 * Describes the request for one recharge order's detail: setOrderId stores the id in order_sn and
 * returns the same request so calls can chain, and Bean carries the answer's status.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

/**
 *    desc   : 充值订单详情（支付结果轮询）
 */
class UserRechargeOrderDetailApi : IRequestApi {

    private var order_sn: String? = null

    fun setOrderId(orderId: String?): UserRechargeOrderDetailApi {
        this.order_sn = orderId
        return this
    }

    override fun getApi(): String {
        return "user_recharge/orderDetail"
    }

    /**
     * status "1" = paid, "2" = refunded; anything else means still pending.
     */
    data class Bean(
        var status: String? = "0"
    )
}
