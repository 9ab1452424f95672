/*
 * Unpins a comment by sending its id and type to comment/untop, the counterpart of CommentTopApi.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

/**
 *    desc   : 评论取消置顶
 */
class CommentUnTopApi : IRequestApi {

    var id: String? = null

    var type: String? = null

    override fun getApi(): String {
        return "comment/untop"
    }
}
