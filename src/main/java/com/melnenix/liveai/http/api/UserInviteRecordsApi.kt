package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

/**
 *  更新时间，备注信息，userId
 */
class UserInviteRecordsApi : IRequestApi {

    /**
     * Each field is sent under its own name as a request parameter, so renaming page_size changes
     * the request.
     */
    private var page: Int? = null
    private var page_size: Int? = null
    fun setPage(page: Int?): UserInviteRecordsApi {
        this.page = page
        return this
    }
    fun setPageSize(page_size: Int?): UserInviteRecordsApi {
        this.page_size = page_size
        return this
    }

    data class Data(
        var id: Int? = 0,
        var remark:String? = "",
        var update_time: String? = ""
    )

    data class Bean(
        var count: Int? = 0,
        var data_list: List<Data>? = emptyList()
    )

    override fun getApi(): String {
        return "user/inviteRecords"
    }
}
