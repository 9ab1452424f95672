/*
 * Describes the user_recharge/buySoulNumber request, whose only parameter is categoryId, sent
 * under the wire name category_id.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.annotation.HttpRename
import com.hjq.http.config.IRequestApi

/**
 * @Description: 消耗创建角色充值
 */
class UserRechargeBuySoulNumberApi :IRequestApi{

    @HttpRename("category_id")
    var categoryId: String? = null

    override fun getApi(): String {
        return "user_recharge/buySoulNumber"
    }
}
