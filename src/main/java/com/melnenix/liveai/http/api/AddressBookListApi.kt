package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

class AddressBookListApi : IRequestApi {

    override fun getApi(): String {
        return "addressBook/list"
    }

    // Field names are the request parameter keys
    private var page: Int? = null
    fun setPage(page: Int?): AddressBookListApi {
        this.page = page
        return this
    }

    /**
     * Named page_size, not pageSize, because the field name is the key sent, while the setter
     * keeps camelCase.
     */
    private var page_size: Int? = null
    fun setPageSize(pageSize: Int?): AddressBookListApi {
        this.page_size = pageSize
        return this
    }

    // Property names match the response JSON keys
    data class Bean(var data_list: List<Data>? = emptyList(), var total: Int? = 0)

    /**
     * Counts and ids are Strings defaulting to "0"; only type is an Int.
     */
    data class Data(
        var comment_num: String? = "0",
        var create_time: String? = "",
        var followed_num: String? = "0",
        var head_image: String? = "",
        var id: String? = "0",
        var im_user_id: String? = "",
        var introduction: String? = "",
        var nickname: String? = "",
        var rel_id: String? = "0",
        var is_top: String? = "0",
        var ai_mode: String? = "",
        var type: Int? = 0
    )


}
