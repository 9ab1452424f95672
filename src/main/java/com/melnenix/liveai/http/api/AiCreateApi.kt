/*
 * Gathers a new AI's fields into one ai/create request through chaining setters, each filling a
 * snake-case field of the same meaning. Every field is a nullable string, ids and flags included,
 * and any field left unset stays null. Bean holds the returned AI id, which defaults to an empty
 * string, and agentId is a second read-only name for it. AiUpdateApi carries the same fields plus
 * id as public properties renamed with HttpRename.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

/**
 *    desc   : 创建智能体
 */
class AiCreateApi : IRequestApi {

    /**
     * Each setter returns this, so one expression can set all fields before sending.
     */
    private var nickname: String? = null

    fun setNickname(nickname: String?): AiCreateApi {
        this.nickname = nickname
        return this
    }

    private var sex: String? = null

    fun setSex(sex: String?): AiCreateApi {
        this.sex = sex
        return this
    }

    /**
     * Set independently of head_image_id; nothing here requires either one or keeps the two
     * consistent.
     */
    private var head_image_base: String? = null

    fun setHeadImageBase(headImageBase: String?): AiCreateApi {
        this.head_image_base = headImageBase
        return this
    }

    /**
     * Likewise independent of bg_image_id.
     */
    private var bg_image_base: String? = null

    fun setBgImageBase(bgImageBase: String?): AiCreateApi {
        this.bg_image_base = bgImageBase
        return this
    }

    private var introduction: String? = null

    fun setIntroduction(introduction: String?): AiCreateApi {
        this.introduction = introduction
        return this
    }

    private var open_remark: String? = null

    fun setOpenRemark(openRemark: String?): AiCreateApi {
        this.open_remark = openRemark
        return this
    }

    /**
     * tag_ids and tags are separate strings that nothing here keeps in step; the same holds for
     * role_tag_ids and role_tags.
     */
    private var tag_ids: String? = null

    fun setTagIds(tagIds: String?): AiCreateApi {
        this.tag_ids = tagIds
        return this
    }

    private var tags: String? = null

    fun setTags(tags: String?): AiCreateApi {
        this.tags = tags
        return this
    }

    private var timbre_id: String? = null

    fun setTimbreId(timbreId: String?): AiCreateApi {
        this.timbre_id = timbreId
        return this
    }

    private var head_image_id: String? = null

    fun setHeadImageId(headImageId: String?): AiCreateApi {
        this.head_image_id = headImageId
        return this
    }

    private var bg_image_id: String? = null

    fun setBgImageId(bgImageId: String?): AiCreateApi {
        this.bg_image_id = bgImageId
        return this
    }

    private var image_description: String? = null

    fun setImageDescription(imageDescription: String?): AiCreateApi {
        this.image_description = imageDescription
        return this
    }

    private var style_code: String? = null

    fun setStyleCode(styleCode: String?): AiCreateApi {
        this.style_code = styleCode
        return this
    }

    /**
     * The settings go out as one string that this class neither builds nor validates.
     */
    private var settings: String? = null

    fun setSettings(settings: String?): AiCreateApi {
        this.settings = settings
        return this
    }

    /**
     * The status is sent as a string; no allowed values are checked here.
     */
    private var auth_status: String? = null

    fun setAuthStatus(authStatus: String?): AiCreateApi {
        this.auth_status = authStatus
        return this
    }

    /**
     * The setter name setShowSettings drops the is_ prefix of the field it fills.
     */
    private var is_show_settings: String? = null

    fun setShowSettings(showSettings: String?): AiCreateApi {
        this.is_show_settings = showSettings
        return this
    }

    private var role_tags: String? = null

    fun setRoleTags(roleTags: String?): AiCreateApi {
        this.role_tags = roleTags
        return this
    }

    private var role_tag_ids: String? = null

    fun setRoleTagIds(roleTagIds: String?): AiCreateApi {
        this.role_tag_ids = roleTagIds
        return this
    }

    override fun getApi(): String {
        return "ai/create"
    }

    /**
     * The id of the created (or updated, see AiUpdateApi) AI. An empty id means the call failed.
     */
    data class Bean(
        var id: String = ""
    ) {
        /** The same id under the name the create screen reads. */
        val agentId: String
            get() = id
    }
}
