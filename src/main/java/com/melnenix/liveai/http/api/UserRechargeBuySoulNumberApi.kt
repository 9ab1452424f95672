package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

/**
 * @Description: 消耗创建角色充值
 */
class UserRechargeBuySoulNumberApi :IRequestApi{

    /**
     * Renaming category_id would change the key the server receives for it.
     */
    private var category_id :String? = null

    fun setCategoryId (category_id :String?):UserRechargeBuySoulNumberApi{
        this.category_id = category_id
        return this
    }

    override fun getApi(): String {
        return "user_recharge/buySoulNumber"
    }
}
