/*
 * Describes a parameterless request to user_banks/list and the shape of its reply. Bean is a list
 * of BeanItem, so Gson can read a JSON array straight into it.
 */
package com.melnenix.liveai.http.api

import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName
import com.hjq.http.config.IRequestApi
import kotlinx.parcelize.Parcelize

@StabilityInferred(parameters = 0)
class UserBanksListApi : IRequestApi {
    override fun getApi(): String {
        return "user_banks/list"
    }
    @StabilityInferred(parameters = 0)
    class Bean : ArrayList<BeanItem>()

    /**
     * Fields without SerializedName match keys by their own names. Every field has a default, so a
     * missing key leaves an empty string or 0.
     */
    @StabilityInferred(parameters = 0)
    @Parcelize
    data class BeanItem(
        @SerializedName("bank")
        var bankName: String? = "",
        var bank_username: String? = "",
        @SerializedName("card")
        var cardNumber: String? = "",
        var create_time: String? = "",
        var create_user: Int? = 0,
        var eng_bank: String? = "",
        @SerializedName("id")
        var itemId: Int? = 0,
        var is_default: Int? = 0,
        var phone: String? = "",
        var update_time: String? = "",
    ) : Parcelable {
        /** The bank's code, which matches the bank id of the local bank list. */
        fun getBankId(): String? = eng_bank
    }
}
