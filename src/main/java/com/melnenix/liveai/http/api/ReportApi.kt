/*
 * Sends a report to ai/userReport as a form body, so each property becomes one flat key under its
 * HttpRename name, such as ai_id or reported_im_user_id, while content keeps its own name. The
 * image ids and image URLs are each a single string field, not a list.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.annotation.HttpRename
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestBodyStrategy
import com.hjq.http.config.IRequestType
import com.hjq.http.model.RequestBodyType

class ReportApi :IRequestApi,IRequestType{

    override fun getApi() = "ai/userReport"

    @HttpRename("ai_id")
    var aiId: String? = null
    @HttpRename("chat_type")
    var chatType: String? = null
    var content: String? = null
    @HttpRename("image_ids")
    var imageIds: String? = null
    @HttpRename("image_urls")
    var imageUrls: String? = null
    @HttpRename("report_type")
    var reportType: String? = null
    @HttpRename("reported_im_user_id")
    var reportedImUserId: String? = null

    override fun getBodyType(): IRequestBodyStrategy {
        return RequestBodyType.FORM
    }


}
