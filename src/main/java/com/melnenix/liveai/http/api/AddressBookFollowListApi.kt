package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

class AddressBookFollowListApi : IRequestApi {
	private var page: Int? = null
	private var page_size: Int? = null

	fun setPage(page: Int?): AddressBookFollowListApi {
		this.page = page
		return this
	}

	fun setPageSize(page_size: Int?): AddressBookFollowListApi {
		this.page_size = page_size
		return this
	}

	override fun getApi(): String {
		return "addressBook/followList"
	}

	/**
	 * One page of follow entries together with the total count.
	 */
	data class Bean(
        val data_list: List<Data>,
        val total: Int,
    )

	/**
	 * Counts are held as strings defaulting to "0". Only isTop is non-nullable, defaulting to
	 * false.
	 */
	data class Data(
		var comment_num: String? = "0",
		var create_time: String? = "",
		var followed_num: String? = "0",
		var head_image: String? = "",
		var id: String? = "0",
		var im_user_id: String? = "",
		var nickname: String? = "",
		var introduction: String? = "",
		var isTop: Boolean = false,
		var type: Int? = 0
	)
}
