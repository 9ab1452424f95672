/*
 * Pages through replies to the current user's comments at comment/replyMyself, with page and
 * page_size set by chaining setters. Its entries share the Data shape of the user's own comments.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

/**
 *    desc   : 回复我的评论（返回 CommentMyCommentApi.Bean）
 */
class CommentReplyMyselfApi : IRequestApi {

    private var page: Int? = null

    fun setPageNum(pageNum: Int?): CommentReplyMyselfApi {
        this.page = pageNum
        return this
    }

    private var page_size: Int? = null

    fun setPageSize(pageSize: Int?): CommentReplyMyselfApi {
        this.page_size = pageSize
        return this
    }

    override fun getApi(): String {
        return "comment/replyMyself"
    }
}
