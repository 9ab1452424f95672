package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

/**
 * @Description: 匹配角色消耗额度
 */
class UserRechargeBuySoulMateApi :IRequestApi{

    /**
     * The request carries category_id under this exact field name; keep it unchanged.
     */
    private var category_id :String? = null

    fun setCategoryId (category_id :String?):UserRechargeBuySoulMateApi{
        this.category_id = category_id
        return this
    }

    override fun getApi(): String {
        return "user_recharge/buySoulMate"
    }
}
