/*
 * Carries AiCreateApi's fields plus the id of the AI to change, as public properties that
 * HttpRename maps to the same snake-case keys, and sends them to ai/update.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.annotation.HttpRename
import com.hjq.http.config.IRequestApi

/**
 *    desc   : 修改智能体（返回 AiCreateApi.Bean）
 */
class AiUpdateApi : IRequestApi {

    /**
     * No HttpRename, so id goes out under its own name; unset properties stay null.
     */
    var id: String? = null

    var nickname: String? = null

    var sex: String? = null

    @HttpRename("head_image_base")
    var headImageBase: String? = null

    @HttpRename("bg_image_base")
    var bgImageBase: String? = null

    var introduction: String? = null

    @HttpRename("open_remark")
    var openRemark: String? = null

    @HttpRename("tag_ids")
    var tagIds: String? = null

    var tags: String? = null

    @HttpRename("timbre_id")
    var timbreId: String? = null

    @HttpRename("head_image_id")
    var headImageId: String? = null

    @HttpRename("bg_image_id")
    var bgImageId: String? = null

    @HttpRename("image_description")
    var imageDescription: String? = null

    @HttpRename("style_code")
    var styleCode: String? = null

    var settings: String? = null

    @HttpRename("auth_status")
    var authStatus: String? = null

    /**
     * Kotlin generates isShowSettings() and setShowSettings() for this property, the same setter
     * name as AiCreateApi's chaining one.
     */
    @HttpRename("is_show_settings")
    var isShowSettings: String? = null

    @HttpRename("role_tags")
    var roleTags: String? = null

    @HttpRename("role_tag_ids")
    var roleTagIds: String? = null

    override fun getApi(): String {
        return "ai/update"
    }
}
