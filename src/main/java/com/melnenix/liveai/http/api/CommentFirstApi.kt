package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

class CommentFirstApi : IRequestApi {

    override fun getApi(): String = "comment/first"

    /**
     * Field names also serve as the request parameter names, so they keep the server's snake_case
     * spelling. Setters return this so calls can be chained.
     */
    private var page: Int? = null

    fun setPage(page: Int?): CommentFirstApi {
        this.page = page
        return this
    }

    private var page_size: Int? = null

    fun setPageSize(page_size: Int?): CommentFirstApi {
        this.page_size = page_size
        return this
    }

    private var relation_id: String? = null

    fun setRelationId(relation_id: String?): CommentFirstApi {
        this.relation_id = relation_id
        return this
    }

    private var type: String? = null

    fun setType(type: String?): CommentFirstApi {
        this.type = type
        return this
    }

    data class Bean(
        var data_list: List<Data>? = listOf(),
        var total: Int? = 0,
        var total_comment: Int? = 0,
    )

    /**
     * Every parameter has a default, so a no-argument constructor exists and a missing key keeps
     * its default. Counts and flags such as like and is_top are strings, while is_own and
     * is_author are Int.
     */
    data class Data(
        override val id: String? = "0",
        override val content: String? = "",
        override val like: String? = "0",
        override val is_like: String? = "0",
        override val user_info: UserInfoX? = UserInfoX(),
        val child: List<Child>? = listOf(),
        val child_count: String? = "0",
        val create_time: String? = "",
        val create_user: String? = "0",
        val is_own: Int? = 0,
        val is_author: Int? = 0,
        val is_top: String? = "",
        val status: String? = "",
        val type: String? = "",
    ) : ICommentEntity


    /**
     * Lets top-level comments and replies share handling of id, content, likes and author.
     */
    interface ICommentEntity {
        val id: String?
        val content: String?
        val like: String?
        val is_like: String?
        val user_info: UserInfoX?
    }


    /**
     * reply_user defaults to null, unlike user_info, so readers must allow for no reply target.
     */
    data class Child(
        override val id: String? = "0",
        override val content: String? = "",
        override val like: String? = "0",
        override val is_like: String? = "0",
        override val user_info: UserInfoX? = UserInfoX(),
        var create_time: String? = "",
        var create_user: String? = "0",
        var is_own: Int? = 0,
        var is_author: Int? = 0,
        var is_top: String? = "",
        var status: String? = "",
        var type: String? = "",
        var pid: String? = "0",
        var relation_id: String? = "0",
        var reply_id: String? = "0",
        var reply_user: ReplyUser? = null,
        var reply_user_id: String? = "0",
    ) : ICommentEntity

    data class UserInfoX(
        val head_image: String? = "",
        val id: Int? = 0,
        val nickname: String? = ""
    )

    data class ReplyUser(
        val head_image: String? = "",
        val id: Int? = 0,
        val nickname: String? = ""
    )
}
