package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestCache
import com.hjq.http.model.CacheMode

import java.util.concurrent.TimeUnit

class ShareUrlApi: IRequestApi, IRequestCache {

    data class Bean(val invite_code: String, val reward_love_num: String, val share_url: String)

    override fun getApi(): String {
        return "user/shareUrl"
    }

    /**
     * A cached share link is reused first, for up to one day (86,400,000 ms).
     */
    override fun getCacheMode(): CacheMode {
        return CacheMode.USE_CACHE_FIRST
    }

    override fun getCacheTime(): Long {
        return TimeUnit.DAYS.toMillis(1)
    }
}
