package com.melnenix.liveai.http.api

import com.hjq.http.annotation.HttpRename
import com.hjq.http.config.IRequestApi

/**
 * @Description: 匹配角色消耗额度
 */
class UserRechargeBuySoulMateApi :IRequestApi{

    /**
     * The request carries category_id under this exact wire name; keep it unchanged.
     */
    @HttpRename("category_id")
    var categoryId: String? = null

    override fun getApi(): String {
        return "user_recharge/buySoulMate"
    }
}
