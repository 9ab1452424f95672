/*
 * Describes a request to user_banks/add that submits a bank, an account holder name and a card
 * number. Each setter stores one value and returns this, so all three can be set in one chain
 * before sending.
 */
package com.melnenix.liveai.http.api

import androidx.compose.runtime.internal.StabilityInferred
import com.hjq.http.config.IRequestApi

@StabilityInferred(parameters = 0)
class UserBanksAddApi : IRequestApi {
    private var bank: String? = null
    private var bank_username: String? = null
    private var card: String? = null
    override fun getApi(): String {
        return "user_banks/add"
    }
    fun setBank(bank: String?): UserBanksAddApi {
        this.bank = bank
        return this
    }
    fun setBankUsername(bankUsername: String?): UserBanksAddApi {
        this.bank_username = bankUsername
        return this
    }
    fun setCard(card: String?): UserBanksAddApi {
        this.card = card
        return this
    }
}
