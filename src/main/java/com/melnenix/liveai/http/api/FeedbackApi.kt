package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

/**
 *    desc   : 提交反馈
 */
class FeedbackApi : IRequestApi {

    /**
     * Field names, not setter names, are sent as the request parameter keys, so renaming a field
     * changes what the server receives.
     */
    private var content: String? = null
    private var image_ids: String? = null
    private var image_urls: String? = null
    private var link_account: String? = null

    /**
     * Each setter returns this so calls can be chained.
     */
    fun setContent(content: String?): FeedbackApi {
        this.content = content
        return this
    }

    fun setImageIds(imageIds: String?): FeedbackApi {
        this.image_ids = imageIds
        return this
    }

    fun setImageUrls(imageUrls: String?): FeedbackApi {
        this.image_urls = imageUrls
        return this
    }

    fun setLinkAccount(linkAccount: String?): FeedbackApi {
        this.link_account = linkAccount
        return this
    }

    override fun getApi(): String {
        return "user/question"
    }
}
