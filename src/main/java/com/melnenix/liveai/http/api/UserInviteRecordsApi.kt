package com.melnenix.liveai.http.api

import com.google.gson.annotations.SerializedName
import com.hjq.http.annotation.HttpRename
import com.hjq.http.config.IRequestApi

/**
 *  更新时间，备注信息，userId
 */
class UserInviteRecordsApi : IRequestApi {

    /**
     * Each field is sent under its wire name as a request parameter, so renaming page_size changes
     * the request.
     */
    var page: Int? = null
    @HttpRename("page_size")
    var pageSize: Int? = null

    data class Data(
        var id: Int? = 0,
        var remark:String? = "",
        var update_time: String? = ""
    ) {
        fun getRemarkValue(): String? = remark

        fun getUpdateTimeValue(): String? = update_time
    }

    data class Bean(
        var count: Int? = 0,
        @SerializedName("data_list")
        var dataListValue: List<Data>? = emptyList()
    )

    override fun getApi(): String {
        return "user/inviteRecords"
    }
}
