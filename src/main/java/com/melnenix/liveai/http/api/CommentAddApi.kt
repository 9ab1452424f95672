/*
 * Posts a new comment or reply to comment/add. The public properties become the parameters, and
 * @HttpRename gives relationId and replyId their snake-case keys.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.annotation.HttpRename
import com.hjq.http.config.IRequestApi

/**
 *    desc   : 发表评论（返回 CommentFirstApi.Data 或 CommentFirstApi.Child）
 */
class CommentAddApi : IRequestApi {

    var type: String? = null

    @HttpRename("relation_id")
    var relationId: String? = null

    var pid: String? = null

    @HttpRename("reply_id")
    var replyId: String? = null

    var content: String? = null

    override fun getApi(): String {
        return "comment/add"
    }
}
