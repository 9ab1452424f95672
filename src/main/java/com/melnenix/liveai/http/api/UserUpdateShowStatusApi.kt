/*
 * Sends a show_status string and a set_price list of AiMyList.RequestBean entries to
 * user/updateShowStatus. The setters store into private request fields and return the same
 * instance for chaining.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

class UserUpdateShowStatusApi : IRequestApi {

    private var show_status: String? = null
    /**
     * Starts as an empty list, but setRequestList can replace it with null.
     */
    private var set_price: ArrayList<AiMyList.RequestBean>? = ArrayList()

    fun setRequestList(set_price: ArrayList<AiMyList.RequestBean>?): UserUpdateShowStatusApi {
        this.set_price = set_price
        return this
    }

    fun setShowStatus(show_status: String?): UserUpdateShowStatusApi {
        this.show_status = show_status
        return this
    }


    override fun getApi(): String {
        return "user/updateShowStatus"
    }
}
