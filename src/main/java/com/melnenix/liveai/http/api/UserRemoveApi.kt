/*
 * Calls user/remove and carries no parameters of its own.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

class UserRemoveApi : IRequestApi {
    override fun getApi(): String {
        return "user/remove"
    }
}
