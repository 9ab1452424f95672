/*
 * Describes the paged invite-list request: page and pageSize go out as parameters to
 * user/inviteList, and Gson maps the reply into Bean, whose data_list holds one Data per entry.
 */
package com.melnenix.liveai.http.api

import com.google.gson.annotations.SerializedName
import com.hjq.http.annotation.HttpRename
import com.hjq.http.config.IRequestApi

/**
 *  邀请人昵称，是否充值用户，邀请时间，userId
 */
class UserInviteListApi : IRequestApi {
    /**
     * The wire names become request parameter keys, so page and page_size must keep the spelling the
     * server expects.
     */
    var page: Int? = null
    @HttpRename("page_size")
    var pageSize: Int? = null
    /**
     * Each Data field has a SerializedName matching its reply key, except id, which Gson reads
     * under its own name.
     */
    data class Data(
        @SerializedName("create_time")
        var createTimeValue: String? = "",
        @SerializedName("head_image")
        var headImageValue: String? = "",
        @SerializedName("is_recharge")
        var isRechargeValue: String? = "",
        var id: Int? = 0,
        @SerializedName("nickname")
        var nicknameValue: String? = ""
    )
    data class Bean(
        @SerializedName("count")
        var countValue: Int? = 0,
        @SerializedName("data_list")
        var dataListValue: List<Data>? = emptyList()
    )
    override fun getApi(): String {
        return "user/inviteList"
    }
}
