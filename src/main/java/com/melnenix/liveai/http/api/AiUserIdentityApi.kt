/*
 * Describes a request that sends id, name, identity and sex to ai/userIdentity. Each setter stores
 * one value and returns the same object, so a caller can build the whole request in one chained
 * expression before sending it.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

/**
 *    desc   : 设置用户在智能体聊天中的身份
 */
class AiUserIdentityApi : IRequestApi {

    private var id: String? = null

    fun setId(id: String?): AiUserIdentityApi {
        this.id = id
        return this
    }

    private var name: String? = null

    fun setName(name: String?): AiUserIdentityApi {
        this.name = name
        return this
    }

    private var identity: String? = null

    fun setIdentity(identity: String?): AiUserIdentityApi {
        this.identity = identity
        return this
    }

    private var sex: String? = null

    fun setSex(sex: String?): AiUserIdentityApi {
        this.sex = sex
        return this
    }

    override fun getApi(): String {
        return "ai/userIdentity"
    }
}
