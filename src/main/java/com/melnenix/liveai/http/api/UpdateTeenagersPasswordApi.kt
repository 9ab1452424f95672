/*
 * Describes a request to user/updateTeenagersPassword carrying one new password value; the
 * snake_case field name doubles as the parameter name sent with the request.
 */
package com.melnenix.liveai.http.api

import androidx.compose.runtime.internal.StabilityInferred
import com.hjq.http.config.IRequestApi

@StabilityInferred(parameters = 0)
class UpdateTeenagersPasswordApi : IRequestApi {
    private var new_teenagers_password: String? = null
    override fun getApi(): String {
        return "user/updateTeenagersPassword"
    }
    fun setNewTeenagersPassword(newTeenagersPassword: String?): UpdateTeenagersPasswordApi {
        this.new_teenagers_password = newTeenagersPassword
        return this
    }
}
