/*
 * Describes the user/creditRecords request: optional filter and paging fields become request
 * parameters, and the reply is read into Bean, which holds a count and a list of Data records, one
 * per credit entry.
 */
package com.melnenix.liveai.http.api

import com.google.gson.annotations.SerializedName
import com.hjq.http.annotation.HttpRename
import com.hjq.http.config.IRequestApi

/**
 * A field left unset stays null and is not sent.
 */
class UserCreditRecordsApi : IRequestApi {
    /**
     * HttpRename sends this value under income_type instead of the Kotlin name, and pageSize goes
     * out as page_size.
     */
    @HttpRename("income_type")
    var incomeType: String? = null
    var page: Int? = null
    @HttpRename("page_size")
    var pageSize: Int? = null
    var type: String? = null
    override fun getApi(): String {
        return "user/creditRecords"
    }

    /**
     * Every parameter has a default, so Kotlin also gives this class a no-argument constructor.
     */
    data class Bean(
        var count: Int? = 0,
        @SerializedName("data_list")
        var dataList: List<Data>? = emptyList()
    )

    data class Data(
        var balance: String? = "",
        @SerializedName("create_time")
        var createTime: String? = "",
        var id: Int? = 0,
        var num: String? = "",
        var project: String? = "",
        @SerializedName("rel_id")
        var relId: Int? = 0,
        var remark: String? = "",
        var type: String? = "",
        var update_time: Any? = Any(),
        @SerializedName("withdrawal_status")
        var withdrawalStatus: Int? = 0,
        @SerializedName("diamond_num")
        var diamondNum: String? = "",
    )
}
