/*
 * Fetches banners from common_api/banners with no parameters. The reply is a JSON array parsed
 * into Beans, and each BeansItem exposes three read-only aliases that return its own fields
 * unchanged.
 */
package com.melnenix.liveai.http.api

import com.google.gson.annotations.SerializedName
import com.hjq.http.config.IRequestApi

/**
 *    desc   : 轮播图
 */
class BannersApi : IRequestApi {

    override fun getApi(): String {
        return "common_api/banners"
    }

    /**
     * A named subclass keeps BeansItem as the element type at runtime, so Gson can fill it
     * straight from the JSON array.
     */
    class Beans : ArrayList<BeansItem>()

    /**
     * location picks the screen (2 = Me tab); type 1 opens link in a web page, 2 opens the invite
     * screen; only status 1 is shown on the Find tab.
     */
    data class BeansItem(
        var id: Int? = 0,
        var title: String? = "",
        var image: String? = "",
        var link: String? = "",
        var type: Int? = 0,
        var location: Int? = 0,
        var status: Int? = 0
    ) {
        /** The Find tab's names for image, type and link. */
        val imageUrl: String?
            get() = image
        val jumpType: Int?
            get() = type
        val linkUrl: String?
            get() = link
    }
}
