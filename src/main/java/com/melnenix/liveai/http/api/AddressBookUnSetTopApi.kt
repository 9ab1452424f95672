/*
 * Counterpart of the set-top request: it targets addressBook/unsetTop with the same single id and
 * chainable setter.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

class AddressBookUnSetTopApi : IRequestApi {
    override fun getApi(): String {
        return "addressBook/unsetTop"
    }

    private var id: String? = null
    fun setId(id: String?): AddressBookUnSetTopApi {
        this.id = id
        return this
    }
}
