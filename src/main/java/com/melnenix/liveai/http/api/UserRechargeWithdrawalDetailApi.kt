package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

/**
 * Every setter returns this so calls chain. getApi gives only the path, which is joined to the
 * configured server address.
 */
class UserRechargeWithdrawalDetailApi : IRequestApi {

    private var withdrawal_id: String? = null

    fun setWithdrawal_id(withdrawal_id: String?): UserRechargeWithdrawalDetailApi {
        this.withdrawal_id = withdrawal_id
        return this
    }

    override fun getApi(): String {
        return "user_recharge/withdrawalDetail"
    }

    /**
     * All parameters have defaults, so Kotlin also generates a no-argument constructor.
     * update_time is typed Any? so it accepts any JSON shape.
     */
    data class Bean(
        var account: String? = "",
        var amount: String? = "",
        var bank_name: String? = "",
        var check_time: Long? = 0,
        var coin: String? = "",
        var create_time: String? = "",
        var create_user: Int? = 0,
        var fail_reason: String? = "",
        var fee: String? = "",
        var id: Int? = 0,
        var real: String? = "",
        var real_name: String? = "",
        var remark: String? = "",
        var status: Int? = 0,
        var type: Int? = 0,
        var update_time: Any? = Any(),
        var update_user: Int? = 0

    )
}
