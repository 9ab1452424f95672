/*
 * Looks up the commented object and its author at comment/relationRecord, by id and type. Bean
 * keeps avatar and author_avatar as separate fields.
 */
package com.melnenix.liveai.http.api

import com.google.gson.annotations.SerializedName
import com.hjq.http.config.IRequestApi

/**
 *    desc   : 评论对象（智能体或剧情）及其作者的信息
 */
class CommentRelationRecordApi : IRequestApi {

    var id: String? = null

    var type: String? = null

    override fun getApi(): String {
        return "comment/relationRecord"
    }

    /**
     * follow_count and msg_count arrive as strings that default to "0", so callers parse them
     * before doing any arithmetic.
     */
    data class Bean(
        @SerializedName("user_id")
        var userId: String? = null,
        var avatar: String? = "",
        @SerializedName("author_avatar")
        var authorAvatar: String? = "",
        var nickname: String? = "",
        @SerializedName("follow_count")
        var followCount: String? = "0",
        @SerializedName("msg_count")
        var msgCount: String? = "0",
        @SerializedName("author_name")
        var authorName: String? = ""
    )
}
