/*
 * Builds the user/createRoleTags request from a tag name; the reply's id key is read into idValue
 * as a string.
 */
package com.melnenix.liveai.http.api

import com.google.gson.annotations.SerializedName
import com.hjq.http.config.IRequestApi

/**
 *
 * @description: 创建角色ai时的tag标签创建
 *
 */
class UserCreateRoleTagsApi : IRequestApi {
    override fun getApi(): String {
        return "user/createRoleTags"
    }

    private var name: String? = null
    /**
     * Returns this so the name can be set inline.
     */
    fun setName(name:String?): UserCreateRoleTagsApi
    {
        this.name = name
        return this
    }

    data class Bean(
        @SerializedName("id")
        var idValue:String? = ""
    )
}
