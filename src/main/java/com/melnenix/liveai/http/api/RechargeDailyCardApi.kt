/*
 * Builds the daily-card recharge request: categoryId goes on the wire as category_id, and number
 * goes under its own name.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.annotation.HttpRename
import com.hjq.http.config.IRequestApi

class RechargeDailyCardApi : IRequestApi {

    override fun getApi() = "user_recharge/rechargeDailyCard"

    @HttpRename("category_id")
    var categoryId: String? = null
    var number: String? = null
}
