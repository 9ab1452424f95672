/*
 * Lists purchasable products at user_recharge/category, filtered by type or category_id. The
 * chaining setters write through the same properties, so both ways of setting end in one field.
 * The reply is a JSON array parsed into Bean, one BeanItem per product.
 */
package com.melnenix.liveai.http.api

import com.google.gson.annotations.SerializedName
import com.hjq.http.annotation.HttpRename
import com.hjq.http.config.IRequestApi

/**
 *    desc   : 充值、购买商品列表（爱心、会员、聊天卡、道具、创建名额 …，按 type 或 category_id 查询）
 *
 * Callers set type and category_id both as properties (`type = "5"`, `categoryId = "6"`) and with
 * the chaining setters (`setType("1")`, `setCategoryId("7")`). The properties' own JVM setters
 * are renamed so that both forms can exist.
 */
class UserRechargeCategoryApi : IRequestApi {

    var type: String? = null
        /**
         * From Kotlin, type = "5" still compiles to a call of setTypeValue, and Java callers see
         * that name as well.
         */
        @JvmName("setTypeValue") set

    @HttpRename("category_id")
    var categoryId: String? = null
        @JvmName("setCategoryIdValue") set

    fun setType(type: String?): UserRechargeCategoryApi {
        // Assigns through the property, so the value goes through setTypeValue, and the request is
        // returned for chaining.
        this.type = type
        return this
    }

    fun setCategoryId(categoryId: String?): UserRechargeCategoryApi {
        this.categoryId = categoryId
        return this
    }

    override fun getApi(): String {
        return "user_recharge/category"
    }

    /**
     * A named ArrayList subclass keeps BeanItem as the element type at runtime, which lets Gson
     * parse the top-level array into it.
     */
    class Bean : ArrayList<BeanItem>()

    /**
     * One product. Which fields are filled depends on the type: love packs (num, extra_num,
     * love_number, gift_number), member and chat cards (days, valid_days, amount, number,
     * agent_num), prop packs (count, quantity). isSelected and isChecked are two names of the
     * screens' own selection state (the shared tier adapter draws isChecked) and are not sent by
     * the server.
     */
    class BeanItem(
        @get:JvmName("getIdValue")
        var id: Int? = 0,
        @SerializedName("category_id")
        var categoryId: Int? = 0,
        var name: String? = "",
        var title: String? = "",
        var price: String? = "",
        /** The user's love balance, sent with the auto-play product. */
        var balance: String? = "",
        @get:JvmName("getAmountValue")
        var amount: String? = "",
        var num: Int? = 0,
        @SerializedName("extra_num")
        var extraNum: Int? = 0,
        @SerializedName("love_number")
        var loveNumber: Int? = 0,
        @SerializedName("gift_number")
        var giftNumber: Int? = 0,
        var number: String? = "",
        var count: Int? = 0,
        var quantity: String? = "",
        var days: Int? = 0,
        @SerializedName("valid_days")
        var validDays: Int? = 0,
        @SerializedName("agent_num")
        private var agentNum: Int? = 0,
    ) {
        /**
         * transient keeps Gson from reading or writing this flag, so every parsed item starts
         * unchecked.
         */
        @Transient
        var isChecked: Boolean = false

        /**
         * Has no backing field: reading or writing isSelected goes straight to isChecked, so the
         * two names can never disagree.
         */
        @get:JvmName("isSelectedValue")
        @set:JvmName("setSelectedValue")
        var isSelected: Boolean
            get() = isChecked
            set(value) {
                isChecked = value
            }

        /**
         * The property getters for id and amount are renamed to getIdValue and getAmountValue so
         * these explicit functions can keep the plain JVM names. agentNum is private, so
         * getAgentNum is its only reader.
         */
        fun getId(): Int? = id
        fun getAmount(): String? = amount
        fun getAgentNum(): Int? = agentNum
        fun isSelected(): Boolean = isSelected
        /**
         * Writes through isSelected and so ends in isChecked.
         */
        fun setSelected(selected: Boolean) {
            isSelected = selected
        }
    }
}
