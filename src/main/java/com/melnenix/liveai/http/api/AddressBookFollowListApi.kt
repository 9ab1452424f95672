/*
 * Describes a paged request to the addressBook/followList endpoint and the response shapes it is
 * read into: a Bean holding a total and a list of Data entries.
 */
package com.melnenix.liveai.http.api

import com.google.gson.annotations.SerializedName
import com.hjq.http.annotation.HttpRename
import com.hjq.http.config.IRequestApi

class AddressBookFollowListApi : IRequestApi {
	var page: Int? = null
	/**
	 * Sent as page_size rather than under the property name.
	 */
	@HttpRename("page_size")
	var pageSize: Int? = null

	override fun getApi(): String {
		return "addressBook/followList"
	}

	data class Bean(
        @SerializedName("data_list")
        val dataList: List<Data> = emptyList(),
        val total: Int = 0,
    )

	/**
	 * The JSON field type fills plotType.
	 */
	data class Data(
		var comment_num: String? = "0",
		var create_time: String? = "",
		var followed_num: String? = "0",
		var head_image: String? = "",
		var id: String? = "0",
		@SerializedName("im_user_id")
		var imUserId: String? = "",
		var introduction: String? = "",
		var nickname: String? = "",
		@SerializedName("type")
		var plotType: Int? = 0,
		var isTop: Boolean = false
	)
}
