/*
 * Describes a paged address-book list request and the shape of its reply. Callers chain setPage
 * and setPageSize on one instance, and the HTTP library takes the path from getApi. The JSON reply
 * maps onto Bean, whose data_list holds one Data per entry.
 */
package com.melnenix.liveai.http.api

import com.google.gson.annotations.SerializedName
import com.hjq.http.config.IRequestApi

class AddressBookListApi : IRequestApi {

    override fun getApi(): String {
        return "addressBook/list"
    }

    // Field names are the request parameter keys
    private var page: Int? = null
    /**
     * Returns the same instance so setters can be chained; a null page is stored as is.
     */
    fun setPage(page: Int?): AddressBookListApi {
        this.page = page
        return this
    }

    /**
     * The underscore is kept because this field name itself becomes the page_size key.
     */
    private var page_size: Int? = null
    fun setPageSize(pageSize: Int?): AddressBookListApi {
        this.page_size = pageSize
        return this
    }

    // Wire names of the response JSON keys are kept with @SerializedName
    data class Bean(
        @SerializedName("data_list") var dataListValue: List<Data>? = emptyList(),
        @SerializedName("total") var totalValue: Int? = 0
    )

    data class Data(
        var comment_num: String? = "0",
        var create_time: String? = "",
        var followed_num: String? = "0",
        @SerializedName("head_image") var headImageValue: String? = "",
        @SerializedName("id") var idValue: String? = "0",
        @SerializedName("im_user_id") var imUserIdValue: String? = "",
        @SerializedName("introduction") var introductionValue: String? = "",
        @SerializedName("nickname") var nicknameValue: String? = "",
        @SerializedName("rel_id") var relIdValue: String? = "0",
        @SerializedName("is_top") var isTopValue: String? = "0",
        @SerializedName("ai_mode") var aiModeValue: String? = "",
        @SerializedName("type") var typeValue: Int? = 0
    )


}
