/*
 * Asks common_api/getVersion for the newest release of the set type and parses the answer into
 * Bean.
 */
package com.melnenix.liveai.http.api

import com.google.gson.annotations.SerializedName
import com.hjq.http.config.IRequestApi

/**
 *    desc   : 获取最新版本
 */
class GetVersionApi : IRequestApi {

    private var type: String? = null

    fun setType(type: String?): GetVersionApi {
        this.type = type
        return this
    }

    override fun getApi(): String {
        return "common_api/getVersion"
    }

    /**
     * A reply without these keys reads as version 0 with forceUpdate "0". versionCode is an Int
     * and compares numerically, while forceUpdate is text and must be compared as a string.
     */
    data class Bean(
        @SerializedName("version_code")
        var versionCode: Int? = 0,
        @SerializedName("version_name")
        var versionName: String? = "",
        /** "1" = the update is forced. */
        @SerializedName("force_update")
        var forceUpdate: String? = "0",
        var content: String? = "",
        @SerializedName("update_log")
        var updateLog: String? = "",
        @SerializedName("download_url")
        var downloadUrl: String? = ""
    )
}
