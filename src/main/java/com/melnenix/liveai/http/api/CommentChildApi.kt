/*
 * Pages through the replies under one parent comment at comment/child. Each reply entry reuses
 * CommentFirstApi.Child, and total comes alongside.
 */
package com.melnenix.liveai.http.api

import com.google.gson.annotations.SerializedName
import com.hjq.http.annotation.HttpRename
import com.hjq.http.config.IRequestApi

/**
 *    desc   : 二级评论列表
 */
class CommentChildApi : IRequestApi {

    @HttpRename("parent_id")
    var parentId: String? = null

    var page: Int? = null

    @HttpRename("page_size")
    var pageSize: Int? = null

    override fun getApi(): String {
        return "comment/child"
    }

    /**
     * The list arrives under the key data_list.
     */
    data class Bean(
        @SerializedName("data_list")
        var dataList: List<CommentFirstApi.Child>? = listOf(),
        var total: Int? = 0
    )
}
