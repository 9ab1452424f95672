/*
 * Describes one request for a plot's details and the shape of its reply. The outer class carries
 * the query parameters and the endpoint path that the EasyHttp library reads when it builds the
 * call. Its nested data classes are what Gson fills from the reply, with Bean as the root holding
 * lists of Ai, Chapter and UserSetting entries. Every nested property is nullable and has a
 * default, so each class has a no-argument constructor: keys absent from the reply keep their
 * defaults, while a key sent as JSON null still sets the property to null.
 */
package com.melnenix.liveai.http.api

import com.google.gson.annotations.SerializedName
import com.hjq.http.annotation.HttpRename
import com.hjq.http.config.IRequestApi

/**
 * 剧情详情
 */
class PlotInfoApi : IRequestApi {
    /**
     * The plot to fetch, sent under its own name; it stays null when the caller does not set it.
     */
    var id:String? = null
    /**
     * Sent as im_user_id instead of the Kotlin property name.
     */
    @HttpRename("im_user_id")
    var imUserId:String? = null


    /**
     * Relative path, joined to the base address the HTTP client is configured with.
     */
    override fun getApi(): String {
        return "plot/info"
    }

    /**
     * Root of the reply. Snake-case properties match their JSON keys as written, and the
     * camel-case ones rely on SerializedName. Ids and several counts arrive as strings, defaulting
     * to "0", while most text defaults to "". The computed chaptersValue has no backing field, so
     * Gson ignores it and it always reflects the current chapters list.
     */
    data class Bean(
        @SerializedName("ai_list")
        var aiList: List<Ai>? = listOf(),
        @SerializedName("bg_image")
        var bgImage: String? = "",
        @SerializedName("bg_image_base")
        var bgImageBase: String? = "",
        @SerializedName("bg_image_id")
        var bgImageIdValue: String? = "0",
        var chapters: List<Chapter>? = listOf(),
        var character_settings: String? = "",
        var create_time: String? = "",
        @SerializedName("create_user")
        var createUserValue: String? = "",
        var create_user_im_user_id: String? = "",
        @SerializedName("global_background")
        var globalBackground: String? = "",
        var id: String? = "0",
        @SerializedName("im_user_id")
        var imUserId: String? = "",
        var introduction: String? = "",
        @SerializedName("is_follow")
        var isFollowValue: Int? = 0,
        var mark: Int? = 0,
        @SerializedName("narration_timbre_id")
        var narrationTimbreId: String? = "", // 旁白配音角色
        @SerializedName("open_remark")
        var openRemark: String? = "",
        @SerializedName("open_remark_ai_id")
        var openRemarkAiId: String? = "", // 开场白角色
        var status: Int? = 0,
        var title: String? = "",
        var unlock_use_love_num: String? = "0",
        var update_time: String? = "",
        var user_role: String? = "",
        @SerializedName("comment_num")
        var msgNum: String? = "",
        @SerializedName("followed_num")
        var followedNum: String? = "",
        @SerializedName("user_settings")
        var userSettings: List<UserSetting>? = listOf(),
        @SerializedName("auth_status")
        var authStatus: String? = "0",
        var user_comment_total: String? = "0", // 我的评论
        @SerializedName("author_name")
        var authorName: String? = "",
        @SerializedName("role_tags")
        var roleTags: List<UserGetRoleTagsApi.Data>? = mutableListOf(),
        var role_tags_collection: MutableList<String>? = mutableListOf(), //收藏标签

        @SerializedName("status_cn")
        var statusCnValue: String? = "",
        @SerializedName("fail_reason")
        var failReasonValue: String? = "",
    ) {
        /** The chapter list under the name some screens read it by. */
        val chaptersValue: List<Chapter>? get() = chapters
    }

    /**
     * One role in the plot. Most counters here are typed Int, while id stays a String defaulting
     * to "0". The avatar getter reads headImage on each call, so it follows any later change to
     * that field.
     */
    data class Ai(
        var auth_status: String? = "",
        @SerializedName("bg_image")
        var bgImage: String? = "",
        var bg_image_id: Int? = 0,
        var chat_use_num: Int? = 0,
        var code: String? = "",
        var comment_num: Int? = 0,
        var create_time: String? = "",
        var create_user: Int? = 0,
        var fail_reason: Any? = Any(),
        var follow_num: Int? = 0,
        var followed_num: Int? = 0,
        var friends_num: Int? = 0,
        @SerializedName("head_image")
        var headImage: String? = "",
        var head_image_id: Int? = 0,
        var id: String? = "0",
        var im_user_id: String? = "",
        var image_desc: String? = "",
        var introduction: String? = "",
        var is_show_settings: String? = "",
        var nickname: String? = "",
        var open_remark: String? = "",
        var painting_style: String? = "",
        var settings: String? = "",
        var sex: String? = "",
        var status: String? = "",
        var tags: String? = "",
        var timbre_id: Int? = 0,
        var update_time: String? = "",
        var voice_use_num: Int? = 0
    ) {
        /** The head image under the name the role list reads it by. */
        val avatar: String? get() = headImage
    }

    /**
     * One chapter of the plot. The show_ and is_show_ fields sit beside their plain counterparts
     * (content, ending), so the reply can carry both texts at once.
     */
    data class Chapter(
        @SerializedName("bg_image")
        var bgImage: String? = "",
        @SerializedName("bg_image_base")
        var bgImageBase: String? = "",
        @SerializedName("bg_image_id")
        var bgImageId: Int? = 0,
        @SerializedName("bg_music_id")
        var bgMusicId: Int? = 0,
        var bg_music_url: String? = "",
        @SerializedName("bg_music_name")
        var bgMusicName: String? = "",
        var content: String? = "",
        var show_content: String? = "",
        var create_time: String? = "",
        var create_user: Int? = 0,
        var ending: String? = "",
        @SerializedName("show_ending")
        var showEnding: String? = "",
        var ending_settings: String? = "",
        var id: Int? = 0,
        @SerializedName("is_show_ending")
        var isShowEnding: Int? = 0,
        var mark: Int? = 0,
        var plot_id: Int? = 0,
        var sort: Int? = 0,
        var title: String? = "",
        var update_time: String? = ""
    ) {
        /** The same fields under the names the plot editor reads them by. */
        val bgImageValue: String? get() = bgImage
        /**
         * These getters, like bgImageValue above, have no backing field. Gson neither reads nor
         * writes them, and each returns the live value of its source property rather than a copy
         * taken at parse time.
         */
        val bgImageBaseAlt: String? get() = bgImageBase
        val bgImageIdAlt: Int? get() = bgImageId
        val bgMusicIdValue: Int? get() = bgMusicId
    }

    /**
     * One user-side role setting. The identity and nickname keys land in the Value-suffixed
     * properties, and the rest match their JSON keys directly.
     */
    data class UserSetting(
        var detail_setting: String? = "",
        @SerializedName("identity")
        var identityValue: String? = "",
        var name: String? = "",
        @SerializedName("nickname")
        var nicknameValue: String? = "",
        var other_setting: String? = ""
    )
}
