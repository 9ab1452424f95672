package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

/**
 * @Description: 角色生图充值
 */
class UserRechargeBuyImgSendNumberApi :IRequestApi{

    /**
     * Sent as the category_id parameter, so renaming the field breaks the request.
     */
    private var category_id :String? = null

    fun setCategoryId (category_id :String?):UserRechargeBuyImgSendNumberApi{
        this.category_id = category_id
        return this
    }

    override fun getApi(): String {
        return "user_recharge/buyImgSendNumber"
    }
}
