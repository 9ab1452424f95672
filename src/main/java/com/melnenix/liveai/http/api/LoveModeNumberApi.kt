/*
 * Buys chat-mode uses with love by sending one category id to user_recharge/loveModeNumber under
 * the key category_id.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.annotation.HttpRename
import com.hjq.http.config.IRequestApi

/**
 *    desc   : 爱心购买聊天模式次数
 */
class LoveModeNumberApi : IRequestApi {

    @HttpRename("category_id")
    var categoryId: String? = null

    override fun getApi(): String {
        return "user_recharge/loveModeNumber"
    }
}
