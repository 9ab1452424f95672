/*
 * Builds the user/deleteRoleTags request, and setId stores the id and returns this object so calls
 * can chain.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

class UserDeleteRoleTagsApi : IRequestApi {
    private var id: String? = null
    fun setId(id: String?): UserDeleteRoleTagsApi {
        this.id = id
        return this
    }

    override fun getApi(): String {
        return "user/deleteRoleTags"
    }
}
