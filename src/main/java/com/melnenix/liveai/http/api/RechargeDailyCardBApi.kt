/*
 * Builds the rechargeDailyCardB request with the same two keys, category_id and number. It sets
 * them through chained setters on private fields whose names are the keys sent.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

class RechargeDailyCardBApi : IRequestApi {

    override fun getApi() = "user_recharge/rechargeDailyCardB"

    private var category_id: String? = null
    private var number: String? = null

    fun setCategoryId(category_id: String?):RechargeDailyCardBApi{
        this.category_id = category_id
        return this
    }

    fun setNumber(number: String?):RechargeDailyCardBApi{
        this.number = number
        return this
    }
}
