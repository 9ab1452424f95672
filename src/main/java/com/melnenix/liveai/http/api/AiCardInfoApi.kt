/*
 * Sends a card id to ai_card/info and maps the reply into Bean, whose fields are private and
 * exposed only through getter functions. Owner is reused for two nested objects, the card's owner
 * and its AI group. Only sellStatus and price can be changed after parsing.
 */
package com.melnenix.liveai.http.api

import com.google.gson.annotations.SerializedName
import com.hjq.http.config.IRequestApi

/**
 *    desc   : 心动卡牌详情
 */
class AiCardInfoApi : IRequestApi {

    /**
     * Stays null until setId is called; the chaining setter returns the same instance.
     */
    private var id: String? = null

    fun setId(id: String?): AiCardInfoApi {
        this.id = id
        return this
    }

    override fun getApi(): String {
        return "ai_card/info"
    }

    /**
     * Read through getters (the detail screen uses getX() throughout). sellStatus and price have
     * setters so the screen can mirror a sale or withdrawal without reloading.
     */
    class Bean {
        @SerializedName("card_id")
        private var cardId: Int? = null
        @SerializedName("ai_id")
        private var aiId: Int? = null
        @SerializedName("ai_group_id")
        private var aiGroupId: Int? = null
        private var title: String? = null
        private var image: String? = null
        /** R, SR, SSR or UR. */
        private var level: String? = null
        private var introduction: String? = null
        @SerializedName("heartbeat_time")
        private var heartbeatTime: String? = null
        @SerializedName("heartbeat_code")
        private var heartbeatCode: String? = null
        /** "1" = on sale at price. */
        @SerializedName("sell_status")
        private var sellStatus: String? = "0"
        /**
         * Like sellStatus, starts as "0" and keeps it when the key is absent, because Bean's
         * no-argument constructor runs the initializers before Gson fills the fields.
         */
        private var price: String? = "0"
        /** The card's owner. */
        @SerializedName("belong_user_info")
        private var belongUserInfo: Owner? = null
        /** The AI whose card group the card belongs to. */
        @SerializedName("ai_group_info")
        private var aiGroupInfo: Owner? = null

        /**
         * Each getter returns the parsed value or null, except sellStatus and price, which fall
         * back to "0".
         */
        fun getCardId(): Int? = cardId
        fun getAiId(): Int? = aiId
        fun getAiGroupId(): Int? = aiGroupId
        fun getTitle(): String? = title
        fun getImage(): String? = image
        fun getLevel(): String? = level
        fun getIntroduction(): String? = introduction
        fun getHeartbeatTime(): String? = heartbeatTime
        fun getHeartbeatCode(): String? = heartbeatCode
        fun getSellStatus(): String? = sellStatus
        /**
         * Accepts any string; nothing here checks it against "0" or "1".
         */
        fun setSellStatus(sellStatus: String?) {
            this.sellStatus = sellStatus
        }
        fun getPrice(): String? = price
        /**
         * Stored as given, with no number check.
         */
        fun setPrice(price: String?) {
            this.price = price
        }
        fun getBelongUserInfo(): Owner? = belongUserInfo
        fun getAiGroupInfo(): Owner? = aiGroupInfo
    }

    /**
     * A name and an avatar, for the owner and for the AI.
     */
    class Owner {
        /**
         * Both are null when the reply omits them, for either the owner or the AI group.
         */
        private var name: String? = null
        private var avatar: String? = null

        fun getName(): String? = name
        fun getAvatar(): String? = avatar
    }
}
