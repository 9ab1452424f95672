/*
 * Describes one EasyHttp request to user_recharge/rewardLove. Each setter stores a value and
 * returns this so calls can chain, and getApi supplies the path.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

class RewardLoveApi: IRequestApi {

    /**
     * EasyHttp sends each field name as its parameter key, so renaming a field changes what is
     * sent.
     */
    private var category_id: String? = null
    private var from_ai_id: String? = null
    private var to_user_id: String? = null

    fun setCategoryId(category_id: String?): RewardLoveApi {
        this.category_id = category_id
        return this
    }

    fun setFromAiId(from_ai_id: String?): RewardLoveApi {
        this.from_ai_id = from_ai_id
        return this
    }

    fun setToUserId(to_user_id: String?): RewardLoveApi {
        this.to_user_id = to_user_id
        return this
    }

    override fun getApi(): String {
        return "user_recharge/rewardLove"
    }
}
