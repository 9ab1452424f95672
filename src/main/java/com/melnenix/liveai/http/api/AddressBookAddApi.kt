/*
 * Describes a request to the addressBook/add endpoint. It carries optional id, IM user id and type
 * values, set through chained setters that return the same instance.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

class AddressBookAddApi : IRequestApi {
	private var id: String? = null
	private var im_user_id: String? = null
	private var type: String? = null

	fun setId(id: String?): AddressBookAddApi {
		this.id = id
		return this
	}

	fun setImUserId(im_user_id: String?): AddressBookAddApi {
		this.im_user_id = im_user_id
		return this
	}

	fun setType(type: String?): AddressBookAddApi {
		this.type = type
		return this
	}

	override fun getApi(): String {
		return "addressBook/add"
	}
}
