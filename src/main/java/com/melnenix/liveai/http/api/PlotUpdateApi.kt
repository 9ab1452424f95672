package com.melnenix.liveai.http.api

import com.hjq.http.annotation.HttpRename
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
     * The wire names are the JSON keys, so renaming a field's wire name changes the request.
     */
    var id: String? = null
    @HttpRename("ai_ids")
    var aiIds: String? = null
    /**
     * Starts as an empty list rather than null, so a request that never sets chapters still
     * holds a list; setting null replaces it with null. The list is stored as passed, not copied,
     * so later changes by the caller show up in the request.
     */
    var chapters: ArrayList<PlotCreateApi.RequestBean>? = arrayListOf<PlotCreateApi.RequestBean>()
    @HttpRename("bg_image")
    var bgImage: String? = null
    @HttpRename("bg_image_id")
    var bgImageId: String? = null
    var identity: String? = null
    @HttpRename("auth_status")
    var authStatus: String? = null
    var nickname: String? = null
    @HttpRename("global_background")
    var globalBackground: String? = null
    @HttpRename("narration_timbre_id")
    var narrationTimbreId: String? = null
    @HttpRename("open_remark_ai_id")
    var openRemarkAiId: String? = null
    @HttpRename("open_remark")
    var openRemark: String? = null
    var title: String? = null
    var introduction: String? = null
    @HttpRename("role_tags")
    var roleTags: String? = null
    @HttpRename("role_tags_ids")
    var roleTagsIds: String? = null

    /**
     * JSON is needed for the nested chapters list; the other fields are plain strings.
     */
    override fun getBodyType(): IRequestBodyStrategy {
        return RequestBodyType.JSON
    }
}
