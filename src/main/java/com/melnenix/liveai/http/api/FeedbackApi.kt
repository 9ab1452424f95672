package com.melnenix.liveai.http.api

import com.hjq.http.annotation.HttpRename
import com.hjq.http.config.IRequestApi

/**
 *    desc   : 提交反馈
 */
class FeedbackApi : IRequestApi {

    /**
     * The wire names, not the property names, are sent as the request parameter keys: the field
     * name, or its @HttpRename value.
     */
    var content: String? = null
    @HttpRename("image_ids")
    var imageIds: String? = null
    @HttpRename("image_urls")
    var imageUrls: String? = null
    @HttpRename("link_account")
    var linkAccount: String? = null

    override fun getApi(): String {
        return "user/question"
    }
}
