package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

/**
 * 剧情详情
 */
class PlotInfoApi : IRequestApi {
    private var id:String? = null
    private var im_user_id:String? = null

    /**
     * Returns this so the id and the IM user id can be set in one chained call while building the
     * request.
     */
    fun setId(id: String?): PlotInfoApi {
        this.id = id
        return this
    }

    /**
     * Returns this like setId does; a value that is never set stays null.
     */
    fun setImUserId(im_user_id: String?): PlotInfoApi {
        this.im_user_id = im_user_id
        return this
    }


    /**
     * This path is relative and is joined to the base address the http client is configured with.
     */
    override fun getApi(): String {
        return "plot/info"
    }

    /**
     * Every field has a default, so Kotlin gives this class a no-argument constructor. A field
     * missing from the response keeps its default, but an explicit null in the response still
     * arrives as null, which is why every type is nullable. Ids and counts such as id, bg_image_id
     * and unlock_use_love_num are strings that default to "0".
     */
    data class Bean(
        var ai_list: List<Ai>? = listOf(),
        var bg_image: String? = "",
        var bg_image_base: String? = "",
        var bg_image_id: String? = "0",
        var chapters: List<Chapter>? = listOf(),
        var character_settings: String? = "",
        var create_time: String? = "",
        var create_user: String? = "",
        var create_user_im_user_id: String? = "",
        var global_background: String? = "",
        var id: String? = "0",
        var im_user_id: String? = "",
        var introduction: String? = "",
        var is_follow: Int? = 0,
        var mark: Int? = 0,
        var narration_timbre_id: String? = "", // 旁白配音角色
        var open_remark: String? = "",
        var open_remark_ai_id: String? = "", // 开场白角色
        var status: Int? = 0,
        var title: String? = "",
        var unlock_use_love_num: String? = "0",
        var update_time: String? = "",
        var user_role: String? = "",
        var comment_num: String? = "",
        var followed_num: String? = "",
        var user_settings: List<UserSetting>? = listOf(),
        var auth_status: String? = "0",
        var user_comment_total: String? = "0", // 我的评论
        var author_name: String? = "",
        var role_tags: MutableList<UserGetRoleTagsApi.Data>? = mutableListOf(),
        var role_tags_collection: MutableList<String>? = mutableListOf(), //收藏标签

        var status_cn: String? = "",
        var fail_reason: String? = "",
    )

    /**
     * Unlike Bean, fields such as bg_image_id and timbre_id are Int here, so the same field name
     * can have a different type in each class.
     */
    data class Ai(
        var auth_status: String? = "",
        var bg_image: String? = "",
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
        var head_image: String? = "",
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
    )

    /**
     * Follows the same default rule as Bean. Here id, plot_id and sort are Int, while Bean.id is a
     * String.
     */
    data class Chapter(
        var bg_image: String? = "",
        var bg_image_base: String? = "",
        var bg_image_id: Int? = 0,
        var bg_music_id: Int? = 0,
        var bg_music_url: String? = "",
        var bg_music_name: String? = "",
        var content: String? = "",
        var show_content: String? = "",
        var create_time: String? = "",
        var create_user: Int? = 0,
        var ending: String? = "",
        var show_ending: String? = "",
        var ending_settings: String? = "",
        var id: Int? = 0,
        var is_show_ending: Int? = 0,
        var mark: Int? = 0,
        var plot_id: Int? = 0,
        var sort: Int? = 0,
        var title: String? = "",
        var update_time: String? = ""
    )

    data class UserSetting(
        var detail_setting: String? = "",
        var identity: String? = "",
        var name: String? = "",
        var nickname: String? = "",
        var other_setting: String? = ""
    )
}
