/*
 * Request for addressBook/remove, carrying the id of the entry to delete through a chainable
 * setId.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

class AddressBookRemoveApi : IRequestApi {
    override fun getApi(): String {
        return "addressBook/remove"
    }

    private var id: String? = null
    fun setId(id: String?): AddressBookRemoveApi {
        this.id=id
        return this
    }

}
