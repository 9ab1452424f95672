/*
 * Creates a plot at plot/create. Every property becomes a key of a JSON body, renamed by
 * @HttpRename where one is given. chapters nests a list of RequestBean objects, one per chapter.
 * All properties start as null, so the caller fills whatever the plot needs before sending.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.annotation.HttpRename
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestBodyStrategy
import com.hjq.http.config.IRequestType
import com.hjq.http.model.RequestBodyType

/**
 *    desc   : 创建剧情（JSON 请求体）
 */
class PlotCreateApi : IRequestApi, IRequestType {

    var title: String? = null

    @HttpRename("bg_image_id")
    var bgImageId: String? = null

    @HttpRename("bg_image")
    var bgImage: String? = null

    @HttpRename("global_background")
    var globalBackground: String? = null

    var introduction: String? = null

    var nickname: String? = null

    var identity: String? = null

    /**
     * The Kotlin name timbreId differs from its key: the value is sent as narration_timbre_id.
     */
    @HttpRename("narration_timbre_id")
    var timbreId: String? = null

    @HttpRename("open_remark")
    var openRemark: String? = null

    @HttpRename("open_remark_ai_id")
    var openRemarkAiId: String? = null

    /**
     * aiIds, roleTags and roleTagsIds are single strings, so any list of values has to be turned
     * into one string before sending.
     */
    @HttpRename("ai_ids")
    var aiIds: String? = null

    /**
     * Each RequestBean becomes one object inside the chapters array of the JSON body.
     */
    var chapters: ArrayList<RequestBean>? = null

    @HttpRename("auth_status")
    var authStatus: String? = null

    @HttpRename("role_tags")
    var roleTags: String? = null

    @HttpRename("role_tags_ids")
    var roleTagsIds: String? = null

    override fun getApi(): String {
        return "plot/create"
    }

    /**
     * JSON is needed for the nested chapters list, as in PlotUpdateApi.
     */
    override fun getBodyType(): IRequestBodyStrategy {
        return RequestBodyType.JSON
    }

    /**
     * One chapter; the parameter names are the JSON keys.
     */
    data class RequestBean(
        var bg_image: String? = null,
        var bg_music_id: String? = null,
        var content: String? = null,
        var ending: String? = null,
        var is_show_ending: String? = null,
        var order: String? = null,
        var title: String? = null,
        var bg_image_id: String? = null
    )
}
