package com.melnenix.liveai.http.api

import com.hjq.http.annotation.HttpRename
import com.hjq.http.config.IRequestApi

/**
 * @Description: 角色生图充值
 */
class UserRechargeBuyImgSendNumberApi :IRequestApi{

    /**
     * Sent as the category_id parameter, so changing the wire name breaks the request.
     */
    @HttpRename("category_id")
    var categoryId: String? = null

    override fun getApi(): String {
        return "user_recharge/buyImgSendNumber"
    }
}
