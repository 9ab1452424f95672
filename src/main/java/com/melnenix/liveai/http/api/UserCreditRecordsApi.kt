package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

/**
 * Each setter returns this, so a request is built as one chain. A field left unset stays null.
 */
class UserCreditRecordsApi : IRequestApi {
    private var income_type: String? = null
    private var page: Int? = null
    private var page_size: Int? = null
    private var type: String? = null
    fun setIncomeType(incomeType: String?): UserCreditRecordsApi {
        this.income_type = incomeType
        return this
    }

    fun setPage(page: Int?): UserCreditRecordsApi {
        this.page = page
        return this
    }

    fun setPageSize(pageSize: Int?): UserCreditRecordsApi {
        this.page_size = pageSize
        return this
    }

    fun setType(type: String?): UserCreditRecordsApi {
        this.type = type
        return this
    }

    override fun getApi(): String {
        return "user/creditRecords"
    }

    data class Bean(
        var count: Int? = 0,
        var data_list: List<Data>? = emptyList()
    )

    /**
     * Every property has a default, so Kotlin also generates a no-argument constructor for this
     * class. update_time has no fixed type.
     */
    data class Data(
        var balance: String? = "",
        var create_time: String? = "",
        var id: Int? = 0,
        var num: String? = "",
        var project: String? = "",
        var rel_id: Int? = 0,
        var remark: String? = "",
        var type: String? = "",
        var update_time: Any? = Any(),
        var withdrawal_status: Int? = 0,
        var diamond_num: String? = "",
    )
}
