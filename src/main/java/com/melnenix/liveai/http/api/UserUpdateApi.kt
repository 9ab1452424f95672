package com.melnenix.liveai.http.api

import com.hjq.http.annotation.HttpRename
import com.hjq.http.config.IRequestApi

/**
 * All twelve fields start null and only those that are set are sent. The profile screen sets them
 * as properties; the older profile screen uses the four chaining setters below.
 */
class UserUpdateApi : IRequestApi {
    var birthday: String? = null
    var city: String? = null
    var district: String? = null
    var gender: String? = null
    /**
     * The image and its id are set separately; neither touches the other field.
     */
    @HttpRename("head_image")
    var avatarBase: String? = null
    @HttpRename("head_image_id")
    var avatarId: String? = null
    /**
     * Latitude and longitude are held as text, so the caller picks the number format and
     * precision.
     */
    var lat: String? = null
    var lng: String? = null
    @HttpRename("nickname")
    var name: String? = null
    @HttpRename("personality_signature")
    var signature: String? = null
    var preference: String? = null
    var province: String? = null

    fun setAvatarImg(head_image: String?): UserUpdateApi {
        this.avatarBase = head_image
        return this
    }

    fun setAvatarImgId(head_image_id: String?): UserUpdateApi {
        this.avatarId = head_image_id
        return this
    }

    fun setNickName(nickname: String?): UserUpdateApi {
        this.name = nickname
        return this
    }

    fun setSex(gender: String?): UserUpdateApi {
        this.gender = gender
        return this
    }

    override fun getApi(): String {
        return "user/update"
    }
}
