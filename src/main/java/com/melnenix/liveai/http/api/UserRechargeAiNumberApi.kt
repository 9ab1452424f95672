/*
 * Builds the user_recharge/aiNumber request; setCategoryId stores the category id and returns this
 * instance so builder calls can chain.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

/**
 * @Description:AI充值额度表
 */
class UserRechargeAiNumberApi : IRequestApi {

    private var category_id :String? = null

    fun setCategoryId (category_id :String?) :UserRechargeAiNumberApi {
        this.category_id = category_id
        return this
    }

    override fun getApi(): String {
        return "user_recharge/aiNumber"
    }
}
