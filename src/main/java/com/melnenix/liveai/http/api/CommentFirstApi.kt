/*
 * Describes a paged request to the "comment/first" endpoint and the Gson models its JSON reply is
 * parsed into. The request's nullable fields are the query parameters, and the reply is a Bean
 * holding a list of Data comments, each carrying a list of Child replies. Data and Child both
 * implement ICommentEntity, so code can read the id, content, likes and author of either kind the
 * same way. UserInfoX and ReplyUser hold the user shown on a comment and the user a reply is aimed
 * at.
 */
package com.melnenix.liveai.http.api

import com.google.gson.annotations.SerializedName
import com.hjq.http.annotation.HttpRename
import com.hjq.http.config.IRequestApi

class CommentFirstApi : IRequestApi {

    override fun getApi(): String = "comment/first"

    /**
     * The request parameter names keep the server's snake_case spelling through @HttpRename.
     */
    var page: Int? = null

    @HttpRename("page_size")
    var pageSize: Int? = null

    @HttpRename("relation_id")
    var relationId: String? = null

    var type: String? = null

    /**
     * The defaults apply only when a key is missing, because Gson builds the object through the
     * no-argument constructor. A key sent as an explicit JSON null still sets the field to null,
     * so readers must null-check dataList, total and totalComment.
     */
    data class Bean(
        @SerializedName("data_list") var dataList: List<Data>? = listOf(),
        var total: Int? = 0,
        @SerializedName("total_comment") var totalComment: Int? = 0,
    )

    /**
     * Every parameter has a default, so a no-argument constructor exists and a missing key keeps
     * its default. Counts and flags such as like and isTop are strings, while isOwn and
     * isAuthorValue are Int.
     */
    data class Data(
        override val id: String? = "0",
        override val content: String? = "",
        override val like: String? = "0",
        @SerializedName("is_like") override val isLike: String? = "0",
        @SerializedName("user_info") override val userInfo: UserInfoX? = UserInfoX(),
        @SerializedName("child") val childValue: List<Child>? = listOf(),
        @SerializedName("child_count") val childCountValue: String? = "0",
        @SerializedName("create_time") val createTimeValue: String? = "",
        @SerializedName("create_user") val createUserValue: String? = "0",
        @SerializedName("is_own") val isOwn: Int? = 0,
        @SerializedName("is_author") val isAuthorValue: Int? = 0,
        @SerializedName("is_top") val isTop: String? = "",
        @SerializedName("status") val statusValue: String? = "",
        @SerializedName("type") val typeValue: String? = "",
    ) : ICommentEntity


    /**
     * These five members are the only shared view of top-level comments and replies, so a UI can
     * bind a Data or a Child through one type.
     */
    interface ICommentEntity {
        val id: String?
        val content: String?
        val like: String?
        val isLike: String?
        val userInfo: UserInfoX?
    }


    /**
     * replyUser defaults to null, unlike userInfo, so readers must allow for no reply target.
     */
    data class Child(
        override val id: String? = "0",
        override val content: String? = "",
        override val like: String? = "0",
        @SerializedName("is_like") override val isLike: String? = "0",
        @SerializedName("user_info") override val userInfo: UserInfoX? = UserInfoX(),
        @SerializedName("create_time") var createTimeAlt: String? = "",
        @SerializedName("create_user") var createUserAlt: String? = "0",
        @SerializedName("is_own") var isOwn: Int? = 0,
        @SerializedName("is_author") var isAuthor: Int? = 0,
        @SerializedName("is_top") var isTop: String? = "",
        var status: String? = "",
        var type: String? = "",
        @SerializedName("pid") var pidValue: String? = "0",
        @SerializedName("relation_id") var relationIdValue: String? = "0",
        @SerializedName("reply_id") var replyId: String? = "0",
        @SerializedName("reply_user") var replyUser: ReplyUser? = null,
        @SerializedName("reply_user_id") var replyUserId: String? = "0",
    ) : ICommentEntity

    /**
     * The user id here is an Int, while comment ids and createUser values are Strings, so
     * comparing them needs a conversion.
     */
    data class UserInfoX(
        @SerializedName("head_image") val headImageValue: String? = "",
        @SerializedName("id") val idValue: Int? = 0,
        @SerializedName("nickname") val nicknameValue: String? = ""
    )

    data class ReplyUser(
        val head_image: String? = "",
        @SerializedName("id") val idValue: Int? = 0,
        @SerializedName("nickname") val nicknameValue: String? = ""
    )
}
