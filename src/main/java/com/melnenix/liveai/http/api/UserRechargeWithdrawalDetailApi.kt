/*
 * Fetches the detail of one withdrawal record from user_recharge/withdrawalDetail and describes
 * the reply as Bean. setId stores the id in the private request field and returns the same
 * instance, so it can be chained before the request is sent.
 */
package com.melnenix.liveai.http.api

import com.google.gson.annotations.SerializedName
import com.hjq.http.config.IRequestApi

class UserRechargeWithdrawalDetailApi : IRequestApi {

    private var withdrawal_id: String? = null

    fun setId(withdrawal_id: String?): UserRechargeWithdrawalDetailApi {
        this.withdrawal_id = withdrawal_id
        return this
    }

    override fun getApi(): String {
        return "user_recharge/withdrawalDetail"
    }

    /**
     * Gson maps several JSON keys to renamed properties, such as amount to num and fail_reason to
     * reason. Each property falls back to an empty string or zero when its key is absent.
     */
    data class Bean(
        var account: String? = "",
        @SerializedName("amount")
        var num: String? = "",
        @SerializedName("bank_name")
        var accountName: String? = "",
        var check_time: Long? = 0,
        var coin: String? = "",
        @SerializedName("create_time")
        var time: String? = "",
        var create_user: Int? = 0,
        @SerializedName("fail_reason")
        var reason: String? = "",
        var fee: String? = "",
        var id: Int? = 0,
        var real: String? = "",
        var real_name: String? = "",
        var remark: String? = "",
        var status: Int? = 0,
        var type: Int? = 0,
        @SerializedName("update_time")
        var updateTime: Long? = 0,
        var update_user: Int? = 0

    )
}
