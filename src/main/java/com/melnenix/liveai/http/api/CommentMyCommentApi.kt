/*
 * Pages through the current user's comments at comment/myComment. The chaining setters fill page
 * and page_size, which are sent under those field names. The reply is parsed into Bean, whose
 * private total and data_list are reached only through getters. Each entry is a Data describing
 * one comment: its author, whom it replies to, and what was commented on.
 */
package com.melnenix.liveai.http.api

import com.google.gson.annotations.SerializedName
import com.hjq.http.config.IRequestApi

/**
 *    desc   : 我的评论
 */
class CommentMyCommentApi : IRequestApi {

    private var page: Int? = null

    fun setPageNum(pageNum: Int?): CommentMyCommentApi {
        this.page = pageNum
        return this
    }

    private var page_size: Int? = null

    fun setPageSize(pageSize: Int?): CommentMyCommentApi {
        this.page_size = pageSize
        return this
    }

    override fun getApi(): String {
        return "comment/myComment"
    }

    /**
     * Also the shape of CommentReplyMyselfApi's response. Read through getTotal() and getList().
     */
    class Bean {
        /**
         * Start as 0 and an empty list, so a reply without these keys still gives non-null values.
         */
        private var total: Int? = 0
        @SerializedName("data_list")
        private var list: List<Data>? = listOf()

        fun getTotal(): Int? = total
        fun getList(): List<Data>? = list
    }

    /**
     * type "comment" = a reply to a comment (replyNickname names whom); targetId and relationType
     * (1 AI, 2 plot) open the comments of what was commented on.
     */
    class Data(
        var avatar: String? = "",
        var image: String? = "",
        var nickname: String? = "",
        @SerializedName("reply_nickname")
        var replyNickname: String? = "",
        var type: String? = "",
        var content: String? = "",
        var time: String? = "",
        @SerializedName("user_id")
        var userId: String? = "",
        @SerializedName("target_id")
        private var targetId: String? = null,
        @SerializedName("comment_id")
        private var commentId: String? = null,
        @SerializedName("relation_type")
        var relationType: String? = null
    ) {
        /**
         * targetId and commentId are private constructor parameters, so these getters are their
         * only readers.
         */
        fun getTargetId(): String? = targetId
        fun getCommentId(): String? = commentId
    }
}
