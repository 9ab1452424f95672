/*
 * Describes a withdrawal request whose amount, withdrawal type and account are sent under the
 * names the HttpRename annotations give, and whose answer's Bean reads withdrawal_id into orderId.
 */
package com.melnenix.liveai.http.api

import com.google.gson.annotations.SerializedName
import com.hjq.http.annotation.HttpRename
import com.hjq.http.config.IRequestApi

/**
 *    desc   : 提现申请
 */
class UserRechargeWithdrawalApi : IRequestApi {

    var amount: String? = null

    @HttpRename("withdraw_type")
    var withdrawType: String? = null

    @HttpRename("ali_pay_account")
    var aliPayAccount: String? = null

    override fun getApi(): String {
        return "user_recharge/withdrawal"
    }

    /**
     * orderId is the withdrawal id that UserRechargeWithdrawalDetailApi takes as withdrawal_id.
     */
    data class Bean(
        @SerializedName("withdrawal_id")
        var orderId: String? = null
    )
}
