/*
 * Request for addressBook/setTop, carrying one entry id; setId returns the same instance for
 * chaining.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

class AddressBookSetTopApi : IRequestApi {
    override fun getApi(): String {
        return "addressBook/setTop"
    }

    private var id: String? = null
    fun setId(id: String?): AddressBookSetTopApi {
        this.id = id
        return this
    }

}
