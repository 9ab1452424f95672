/*
 * Asks author/info for the author with the set id and parses the reply into Bean, whose four text
 * fields start as empty strings.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

/**
 *    desc   : 作者信息
 */
class AuthorInfoApi : IRequestApi {

    private var id: String? = null

    fun setId(id: String?): AuthorInfoApi {
        this.id = id
        return this
    }

    override fun getApi(): String {
        return "author/info"
    }

    data class Bean(
        var name: String? = "",
        var code: String? = "",
        var signature: String? = "",
        var avatar: String? = ""
    )
}
