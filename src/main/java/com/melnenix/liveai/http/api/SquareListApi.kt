/*
 * Builds the paged square/list query from optional filters and parses the reply into a total count
 * and a list of AiInfoApi.Bean entries.
 */
package com.melnenix.liveai.http.api

import com.google.gson.annotations.SerializedName
import com.hjq.http.annotation.HttpRename
import com.hjq.http.config.IRequestApi

class SquareListApi: IRequestApi {
    /**
     * HttpRename sets the parameter key that is sent, so fromPage goes out as from_page.
     */
    @HttpRename("from_page")
    var fromPage: String? = null
    var keyword: String? = null
    var page: Int? = null
    @HttpRename("page_size")
    var pageSize: Int? = null
    @HttpRename("tag_id")
    var tagId: String? = null

    override fun getApi(): String {
        return "square/list"
    }

    /**
     * Both fields are non-null, and dataList2 reuses the AiInfoApi.Bean shape.
     */
    data class Bean(
        @SerializedName("count") val count2: Int,
        @SerializedName("data_list") val dataList2: MutableList<AiInfoApi.Bean>
    )
}
