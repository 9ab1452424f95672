package com.melnenix.liveai.http.api

import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import com.hjq.http.config.IRequestApi
import kotlinx.parcelize.Parcelize

@StabilityInferred(parameters = 0)
class UserBanksListApi : IRequestApi {
    override fun getApi(): String {
        return "user_banks/list"
    }
    @StabilityInferred(parameters = 0)
    class Bean : ArrayList<BeanItem>()

    @StabilityInferred(parameters = 0)
    @Parcelize
    data class BeanItem(
        var bank: String? = "",
        var bank_username: String? = "",
        var card: String? = "",
        var create_time: String? = "",
        var create_user: Int? = 0,
        var eng_bank: String? = "",
        var id: Int? = 0,
        var is_default: Int? = 0,
        var phone: String? = "",
        var update_time: String? = "",
    ) : Parcelable
}
