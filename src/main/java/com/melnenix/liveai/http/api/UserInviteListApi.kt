package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

/**
 *  邀请人昵称，是否充值用户，邀请时间，userId
 */
class UserInviteListApi : IRequestApi {
    /**
     * Field names become request parameter keys, so page and page_size must keep the spelling the
     * server expects.
     */
    private var page: Int? = null
    private var page_size: Int? = null
    /**
     * Returns this so the setters chain when building the request.
     */
    fun setPage(page: Int?): UserInviteListApi {
        this.page = page
        return this
    }
    fun setPageSize(page_size: Int?): UserInviteListApi {
        this.page_size = page_size
        return this
    }
    data class Data(
        var create_time: String? = "",
        var head_image: String? = "",
        var is_recharge: String? = "",
        var id: Int? = 0,
        var nickname: String? = ""
    )
    data class Bean(
        var count: Int? = 0,
        var data_list: List<Data>? = emptyList()
    )
    override fun getApi(): String {
        return "user/inviteList"
    }
}
