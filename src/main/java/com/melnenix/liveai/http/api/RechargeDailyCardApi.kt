package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

/**
 * number is a String, so the caller must turn a count into text before setting it.
 */
class RechargeDailyCardApi : IRequestApi {

    override fun getApi() = "user_recharge/rechargeDailyCard"

    private var category_id: String? = null
    private var number: String? = null

    fun setCategoryId(category_id: String?):RechargeDailyCardApi{
        this.category_id = category_id
        return this
    }

    fun setNumber(number: String?):RechargeDailyCardApi{
        this.number = number
        return this
    }
}
