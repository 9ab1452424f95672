/*
 * Removes a like by sending the comment's id and type to comment/unlike, the same parameters that
 * CommentLikeApi sends.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

/**
 *    desc   : 评论取消点赞（返回 CommentLikeApi.Bean）
 */
class CommentUnLikeApi : IRequestApi {

    var id: String? = null

    var type: String? = null

    override fun getApi(): String {
        return "comment/unlike"
    }
}
