package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestBodyStrategy
import com.hjq.http.config.IRequestType
import com.hjq.http.model.RequestBodyType

/**
 * Sent as a JSON body, because chapters is a nested list that a flat form body cannot carry.
 */
class PlotUpdateApi : IRequestApi,IRequestType {

    override fun getApi() = "plot/update"

    /**
     * Field names are used as JSON keys, so renaming a field changes the request.
     */
    private var id: String? = null
    private var ai_ids: String? = null
    /**
     * Starts as an empty list rather than null, so a request that never calls setChapters still
     * holds a list; setChapters(null) replaces it with null.
     */
    private var chapters: ArrayList<PlotCreateApi.RequestBean>? = arrayListOf<PlotCreateApi.RequestBean>()
    private var bg_image: String? = null
    private var bg_image_id: String? = null
    private var identity: String? = null
    private var auth_status: String? = null
    private var nickname: String? = null
    private var global_background: String? = null
    private var narration_timbre_id: String? = null
    private var open_remark_ai_id: String? = null
    private var open_remark: String? = null
    private var title: String? = null
    private var introduction: String? = null
    private var role_tags: String? = null
    private var role_tags_ids: String? = null


    fun setAiIds(ai_ids: String?):PlotUpdateApi{
        this.ai_ids = ai_ids
        return this
    }

    fun setAuthStatus(auth_status: String?):PlotUpdateApi{
        this.auth_status = auth_status
        return this
    }

    fun setBgImage(bg_image: String?):PlotUpdateApi{
        this.bg_image = bg_image
        return this
    }

    fun setBgImageId(bg_image_id: String?):PlotUpdateApi{
        this.bg_image_id = bg_image_id
        return this
    }

    /**
     * The list is stored as passed, not copied, so later changes by the caller show up in the
     * request.
     */
    fun setChapters(chapters: ArrayList<PlotCreateApi.RequestBean>?):PlotUpdateApi{
        this.chapters = chapters
        return this
    }

    fun setGlobalBackground(global_background: String?):PlotUpdateApi{
        this.global_background = global_background
        return this
    }

    fun setId(id: String?):PlotUpdateApi{
        this.id = id
        return this
    }

    fun setIdentity(identity: String?):PlotUpdateApi{
        this.identity = identity
        return this
    }

    fun setIntroduction(introduction: String?):PlotUpdateApi{
        this.introduction = introduction
        return this
    }

    fun setNarrationTimbreId(narration_timbre_id: String?):PlotUpdateApi{
        this.narration_timbre_id = narration_timbre_id
        return this
    }

    fun setNickname(nickname: String?):PlotUpdateApi{
        this.nickname = nickname
        return this
    }

    fun setOpenRemark(open_remark: String?):PlotUpdateApi{
        this.open_remark = open_remark
        return this
    }

    fun setOpenRemarkAiId(open_remark_ai_id: String?):PlotUpdateApi{
        this.open_remark_ai_id = open_remark_ai_id
        return this
    }

    fun setRoleTags(role_tags: String?):PlotUpdateApi{
        this.role_tags = role_tags
        return this
    }

    fun setRoleTagsIds(role_tags_ids: String?):PlotUpdateApi{
        this.role_tags_ids = role_tags_ids
        return this
    }

    fun setTitle(title: String?):PlotUpdateApi{
        this.title = title
        return this
    }

    /**
     * JSON is needed for the nested chapters list; the other fields are plain strings.
     */
    override fun getBodyType(): IRequestBodyStrategy {
        return RequestBodyType.JSON
    }
}
