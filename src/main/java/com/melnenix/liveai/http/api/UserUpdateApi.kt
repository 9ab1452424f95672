package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

/**
 * All twelve fields start null, and only their setters change them. Every setter returns this, so
 * one chain can fill any subset.
 */
class UserUpdateApi : IRequestApi {
    private var birthday: String? = null
    private var city: String? = null
    private var district: String? = null
    private var gender: String? = null
    private var head_image: String? = null
    private var head_image_id: String? = null
    /**
     * Latitude and longitude are held as text, so the caller picks the number format and
     * precision.
     */
    private var lat: String? = null
    private var lng: String? = null
    private var nickname: String? = null
    private var personality_signature: String? = null
    private var preference: String? = null
    private var province: String? = null

    fun setBirthday(birthday: String?): UserUpdateApi {
        this.birthday = birthday
        return this
    }

    fun setCity(city: String?): UserUpdateApi {
        this.city = city
        return this
    }

    fun setDistrict(district: String?): UserUpdateApi {
        this.district = district
        return this
    }

    fun setGender(gender: String?): UserUpdateApi {
        this.gender = gender
        return this
    }

    /**
     * The image and its id are set separately; neither setter touches the other field.
     */
    fun setHead_image(head_image: String?): UserUpdateApi {
        this.head_image = head_image
        return this
    }

    fun setHead_image_id(head_image_id: String?): UserUpdateApi {
        this.head_image_id = head_image_id
        return this
    }

    fun setLat(lat: String?): UserUpdateApi {
        this.lat = lat
        return this
    }

    override fun getApi(): String {
        return "user/update"
    }

    fun setLng(lng: String?): UserUpdateApi {
        this.lng = lng
        return this
    }

    fun setNickname(nickname: String?): UserUpdateApi {
        this.nickname = nickname
        return this
    }

    fun setPersonality_signature(personality_signature: String?): UserUpdateApi {
        this.personality_signature = personality_signature
        return this
    }

    fun setPreference(preference: String?): UserUpdateApi {
        this.preference = preference
        return this
    }

    fun setProvince(province: String?): UserUpdateApi {
        this.province = province
        return this
    }
}
