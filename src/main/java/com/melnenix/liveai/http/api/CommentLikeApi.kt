/*
 * Likes a comment by sending its id and type to comment/like. The reply's Bean holds the id of the
 * like record, which can be null.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

/**
 *    desc   : 评论点赞
 */
class CommentLikeApi : IRequestApi {

    var id: String? = null

    var type: String? = null

    override fun getApi(): String {
        return "comment/like"
    }

    /**
     * The like record; callers fall back to "0" when it is missing.
     */
    data class Bean(
        var id: String? = null
    )
}
