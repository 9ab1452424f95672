/*
 * Describes a real-name verification request to user/authRealName carrying an ID card number and a
 * real name. Both setters return the same instance, so the two values can be set in one chain.
 */
package com.melnenix.liveai.http.api

import androidx.compose.runtime.internal.StabilityInferred
import com.hjq.http.config.IRequestApi

@StabilityInferred(parameters = 0)
class UserAuthRealNameApi : IRequestApi {
    private var id_card_number: String? = null
    private var real_name: String? = null
    override fun getApi(): String {
        return "user/authRealName"
    }
    fun setIdCardNumber(idCardNumber: String?): UserAuthRealNameApi {
        this.id_card_number = idCardNumber
        return this
    }
    fun setRealName(realName: String?): UserAuthRealNameApi {
        this.real_name = realName
        return this
    }
}
