/*
 * Requests ai/friendGroupList for one AI id and, through IRequestCache, lets the response be
 * served from cache first and kept for a day. The reply is a top-level JSON array, so Bean extends
 * ArrayList of BeanItem, each pairing an AI id with its IM account ids.
 */
package com.melnenix.liveai.http.api

import com.google.gson.annotations.SerializedName
import com.hjq.http.annotation.HttpIgnore
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestCache
import com.hjq.http.model.CacheMode
import java.util.concurrent.TimeUnit

/**
 *    desc   : 我的智能体各自的 IM 好友分组（用于汇总未读数）
 */
class AiFriendGroupListApi : IRequestApi, IRequestCache {

    private var ai_id: String? = null

    fun setAiId(aiId: String?): AiFriendGroupListApi {
        this.ai_id = aiId
        return this
    }

    override fun getApi(): String {
        return "ai/friendGroupList"
    }

    /** 缓存模式 */
    @HttpIgnore
    private var cacheMode: CacheMode = CacheMode.USE_CACHE_FIRST

    override fun getCacheMode(): CacheMode {
        return cacheMode
    }

    /**
     * A cached response stays valid for one day, like the other cached APIs.
     */
    override fun getCacheTime(): Long {
        // 1 day = 86,400,000 ms.
        return TimeUnit.DAYS.toMillis(1)
    }

    /**
     * Replaces the USE_CACHE_FIRST default for this instance; the field's HttpIgnore keeps it out
     * of the request parameters.
     */
    fun setCacheMode(cacheMode: CacheMode): AiFriendGroupListApi {
        this.cacheMode = cacheMode
        return this
    }

    class Bean : ArrayList<BeanItem>()

    /**
     * aiId matches AiMyList.Data.id; imIds are the IM accounts that chat with that AI.
     */
    data class BeanItem(
        @SerializedName("ai_id")
        var aiId: Int? = 0,
        @SerializedName("im_ids")
        var imIds: List<String?>? = listOf()
    )
}
