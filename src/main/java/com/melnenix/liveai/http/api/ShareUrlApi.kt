/*
 * Fetches invite sharing data from user/shareUrl into Bean. EasyHttp is told to use a cached reply
 * first and keep it for one day (86,400,000 ms).
 */
package com.melnenix.liveai.http.api

import com.google.gson.annotations.SerializedName
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestCache
import com.hjq.http.model.CacheMode

import java.util.concurrent.TimeUnit

class ShareUrlApi: IRequestApi, IRequestCache {

    /**
     * Gson fills these fields by reflection, so a key missing from the reply can leave a non-null
     * property null.
     */
    data class Bean(
        @SerializedName("invite_code") val inviteCode: String,
        @SerializedName("reward_love_num") val rewardLoveNum: String,
        @SerializedName("share_url") val shareUrl: String
    )

    override fun getApi(): String {
        return "user/shareUrl"
    }

    override fun getCacheMode(): CacheMode {
        return CacheMode.USE_CACHE_FIRST
    }

    override fun getCacheTime(): Long {
        return TimeUnit.DAYS.toMillis(1)
    }
}
