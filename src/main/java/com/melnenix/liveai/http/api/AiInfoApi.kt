/*
 * Builds the request for the AI info endpoint and defines the shape of its response, using the
 * EasyHttp request interfaces. AiInfoApi supplies the path, an id parameter and a cache policy.
 * The nested Bean, AiCardGroupInfo and UserIdentity classes receive the parsed JSON through their
 * SerializedName keys or their own property names. Bean holds one AiCardGroupInfo and one
 * UserIdentity, and all three are Parcelable so a parsed record can be passed between Android
 * components. Each class writes its fields into a Parcel in one fixed order and reads them back in
 * that same order, so its writer and its Parcel constructor must be changed together.
 */
package com.melnenix.liveai.http.api

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.hjq.http.annotation.HttpIgnore
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestCache
import com.hjq.http.model.CacheMode
import java.util.concurrent.TimeUnit

/**
 * ai情况
 */
class AiInfoApi : IRequestApi, IRequestCache {

    /**
     * Sent as a request field, unlike cacheMode, which HttpIgnore keeps out of the request. It
     * stays null until setId is called.
     */
    private var id: String? = null

    /** 缓存模式 */
    @HttpIgnore
    private var cacheMode: CacheMode = CacheMode.USE_CACHE_FIRST

    /**
     * The HTTP layer reads this to choose between cache and network. It is USE_CACHE_FIRST unless
     * setCacheMode has replaced it.
     */
    override fun getCacheMode(): CacheMode {
        return cacheMode
    }

    /**
     * A cached response is kept for one day, which TimeUnit converts to 86,400,000 milliseconds.
     */
    override fun getCacheTime(): Long {
        return TimeUnit.DAYS.toMillis(1)
    }

    /**
     * Returns the same instance so a caller can chain it with setId before sending.
     */
    fun setCacheMode(cacheMode: CacheMode): AiInfoApi {
        this.cacheMode = cacheMode
        return this
    }

    /**
     * Stores the id exactly as given, null included, and returns this for chaining.
     */
    fun setId(id: String?): AiInfoApi {
        this.id = id
        return this
    }

    /**
     * The endpoint path, resolved against whatever base the HTTP client is configured with.
     */
    override fun getApi(): String {
        return "ai/info"
    }

    data class Bean(
        @SerializedName("bg_image") val bgImage: String,
        @SerializedName("bg_image_original") val bgImageOriginal: String,
        val code: String,
        @SerializedName("comment_num") val commentNum: Int,
        val create_time: String,
        val follow_num: Int,//关注量
        @SerializedName("followed_num") val followedNumAlt: Int,
        @SerializedName("head_image") val headImageAlt: String,
        val id: Int,
        @SerializedName("im_user_id") val imUserIdAlt: String,
        val introduction: String,
        val nickname: String,
        val open_remark: String,
        val status: Int,
        val tags: List<String>,
        val timbre_id: Int,
        val update_time: String,
        @SerializedName("create_user_show_status") var createUserShowStatus: Int,
        @SerializedName("is_ai_card_open") var isAiCardOpen: Int? = 0,
        @SerializedName("is_follow") var isFollow: Int = 0,
        var chat_use_num: Int,
        var voice_use_num: Int,
        val sex: String,
        @SerializedName("create_user") val createUser: Int,
        @SerializedName("create_user_im_user_id") val createUserImUserId: String,
        val show_status: Int,
        val fail_reason: String,
        val is_new_timbre: String,
        @SerializedName("settings") val settingsAlt: String,
        @SerializedName("is_show_settings") val isShowSettingsAlt: String,
        val auth_status: String,
        @SerializedName("ai_card_group_info") var aiCardGroupInfoAlt: AiCardGroupInfo? = AiCardGroupInfo(),
        var is_can_update_image: String,
        var user_identity: UserIdentity? = UserIdentity(),
        var type: String? = "",

        @SerializedName("chapter_num") var chapterNum: String = "",
        var user_comment_total: String? = "0",
        @SerializedName("author_name") var authorNameAlt: String? = "",
        @SerializedName("role_tags") var roleTags: List<UserGetRoleTagsApi.Data?>? = mutableListOf(),
        @SerializedName("role_tags_collection") var roleTagsCollection: List<String>? = mutableListOf(),
        var ai_mode: String? = "",
        ) : Parcelable {

        // Other names that screens read these fields under.
        val bgImageAlt: String get() = bgImage
        // These aliases are computed from the constructor properties and hold no state of their
        // own. So they take no part in the data class equals, hashCode, copy or toString, and they
        // are not written to the Parcel.
        val commentNumAlt: Int get() = commentNum
        val idAlt: Int get() = id
        val introductionAlt: String get() = introduction
        val nicknameAlt: String get() = nickname
        val createUserShowStatusAlt: Int get() = createUserShowStatus
        val isAiCardOpenAlt: Int? get() = isAiCardOpen
        val aiCardOpenAlt: Int? get() = isAiCardOpen
        val chapterNumAlt: String get() = chapterNum
        val aiModeAlt: String? get() = ai_mode
        // The setter writes through to chat_use_num, so a change made under either name is seen
        // under both and is parceled once.
        var chatUseNum: Int
            get() = chat_use_num
            set(value) { chat_use_num = value }
        var voiceUseNum: Int
            get() = voice_use_num
            set(value) { voice_use_num = value }
        // A read-only view of the same counter that voiceUseNum can change.
        val voiceUseNumAlt: Int get() = voice_use_num

        // Arguments are positional and must follow the parameter order and the write order in
        // writeToParcel exactly. Non-null String fields that were written as null come back as an
        // empty string. The nullable type, user_comment_total, authorNameAlt and ai_mode keep
        // null.
        constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readInt(),
            parcel.createStringArrayList()!!,
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readInt(),
            // a leading flag marks whether the value is present
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            if (parcel.readInt() == 0) null else AiCardGroupInfo.CREATOR.createFromParcel(parcel),
            parcel.readString() ?: "",
            if (parcel.readInt() == 0) null else UserIdentity.CREATOR.createFromParcel(parcel),
            parcel.readString(),
            parcel.readString() ?: "",
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else {
                // After the presence flag comes the element count, then one flag per element
                // followed by that element's own fields when the flag is 1.
                val size = parcel.readInt()
                val list = ArrayList<UserGetRoleTagsApi.Data?>(size)
                for (i in 0 until size) {
                    list.add(if (parcel.readInt() == 0) null else UserGetRoleTagsApi.Data.CREATOR.createFromParcel(parcel))
                }
                list
            },
            parcel.createStringArrayList(),
            parcel.readString()
        ) {
        }

        // Writes every constructor property once, in declaration order, so the Parcel constructor
        // can read them back by position.
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(bgImage)
            parcel.writeString(bgImageOriginal)
            parcel.writeString(code)
            parcel.writeInt(commentNum)
            parcel.writeString(create_time)
            parcel.writeInt(follow_num)
            parcel.writeInt(followedNumAlt)
            parcel.writeString(headImageAlt)
            parcel.writeInt(id)
            parcel.writeString(imUserIdAlt)
            parcel.writeString(introduction)
            parcel.writeString(nickname)
            parcel.writeString(open_remark)
            parcel.writeInt(status)
            parcel.writeStringList(tags)
            parcel.writeInt(timbre_id)
            parcel.writeString(update_time)
            parcel.writeInt(createUserShowStatus)
            // Copying the var into a local lets Kotlin smart-cast it to Int. For example, 1 is
            // written as the pair 1, 1 and null as a single 0, which the reader maps back to null.
            val aiCardOpen = isAiCardOpen
            if (aiCardOpen == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(aiCardOpen)
            }
            parcel.writeInt(isFollow)
            parcel.writeInt(chat_use_num)
            parcel.writeInt(voice_use_num)
            parcel.writeString(sex)
            parcel.writeInt(createUser)
            parcel.writeString(createUserImUserId)
            parcel.writeInt(show_status)
            parcel.writeString(fail_reason)
            parcel.writeString(is_new_timbre)
            parcel.writeString(settingsAlt)
            parcel.writeString(isShowSettingsAlt)
            parcel.writeString(auth_status)
            // A present group is written inline after the flag 1, so its fields sit in the middle
            // of Bean's stream and must be read back at the same point.
            val cardGroupInfo = aiCardGroupInfoAlt
            if (cardGroupInfo == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                cardGroupInfo.writeToParcel(parcel, flags)
            }
            parcel.writeString(is_can_update_image)
            val identity = user_identity
            if (identity == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                identity.writeToParcel(parcel, flags)
            }
            parcel.writeString(type)
            parcel.writeString(chapterNum)
            parcel.writeString(user_comment_total)
            parcel.writeString(authorNameAlt)
            // For example, a list of [A, null] is written as 1, 2, 1, then A's fields, then 0. A
            // null list is written as a single 0.
            val roleTags = this.roleTags
            if (roleTags == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(roleTags.size)
                for (data in roleTags) {
                    if (data == null) {
                        parcel.writeInt(0)
                    } else {
                        parcel.writeInt(1)
                        data.writeToParcel(parcel, flags)
                    }
                }
            }
            // A null list is written as length -1, which createStringArrayList turns back into
            // null, so no extra flag is needed here.
            parcel.writeStringList(roleTagsCollection)
            parcel.writeString(ai_mode)
        }

        // Zero declares that the parceled data holds no file descriptors.
        override fun describeContents(): Int {
            return 0
        }

        // Naming the companion CREATOR gives Bean the static CREATOR field that Android looks up
        // when it rebuilds a Parcelable.
        companion object CREATOR : Parcelable.Creator<Bean> {
            override fun createFromParcel(parcel: Parcel): Bean {
                return Bean(parcel)
            }

            /**
             * Produces an array of the requested length with every slot null, for the Parcel
             * framework to fill.
             */
            override fun newArray(size: Int): Array<Bean?> {
                return arrayOfNulls(size)
            }
        }
    }


    /**
     * Holds three optional strings that Bean nests. The fields are private and are reached only
     * through the functions below.
     */
    data class UserIdentity(
        private var sex: String? = "",
        private var nickname: String? = "",
        private var identity: String? = "",
    ) : Parcelable {

        // The screens read and set these fields through these functions.
        fun getSexAlt(): String? = sex
        fun getNicknameAlt(): String? = nickname
        fun getIdentityAlt(): String? = identity
        /**
         * The setters change the instance in place, so its data class hashCode changes after a
         * call. Mutating an instance while it is a hash key would lose it.
         */
        fun setSex(sex: String?) { this.sex = sex }
        fun setNickname(nickname: String?) { this.nickname = nickname }
        fun setIdentity(identity: String?) { this.identity = identity }

        /**
         * readString keeps nulls, so every field, null or not, is restored exactly as written.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        ) {
        }

        /**
         * The write order sex, nickname, identity must match the read order in the Parcel
         * constructor.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(sex)
            parcel.writeString(nickname)
            parcel.writeString(identity)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<UserIdentity> {
            override fun createFromParcel(parcel: Parcel): UserIdentity {
                return UserIdentity(parcel)
            }

            override fun newArray(size: Int): Array<UserIdentity?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Holds the card group details that Bean nests. Every field is nullable and has a default, and
     * five of them are Ints that need presence flags when parceled.
     */
    data class AiCardGroupInfo(
        var ai_id: Int? = 0,
        @SerializedName("can_open_num") var canOpenNum: Int? = 0,
        @SerializedName("card_num") var cardNum: Int? = 0,
        var create_time: String? = "",
        var desc: String? = "",
        @SerializedName("first_price") var firstPrice: String? = "",
        @SerializedName("first_price_on_ten") var firstPriceOnTen: String? = "",
        var fm_image: String? = "",
        var id: Int? = 0,
        var introduction: String? = "",
        var is_sell: String? = "",
        var max_price: String? = "",
        var min_price: String? = "",
        var sell_start_time: Int? = 0,
        var status: String? = "",
        var title: String? = "",
        @SerializedName("pay_type") var payType: String? = "",
        var update_time: String? = "",
    ) : Parcelable {

        // nullable ints are preceded by a presence flag
        constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        ) {
        }

        /**
         * Each nullable Int is written as flag 1 followed by its value, or as a lone 0 when null.
         * Strings need no flag because writeString already carries null.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            val aiId = ai_id
            if (aiId == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(aiId)
            }
            val canOpenNum = this.canOpenNum
            if (canOpenNum == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(canOpenNum)
            }
            val cardNum = this.cardNum
            if (cardNum == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(cardNum)
            }
            parcel.writeString(create_time)
            parcel.writeString(desc)
            parcel.writeString(firstPrice)
            parcel.writeString(firstPriceOnTen)
            parcel.writeString(fm_image)
            // The local is named groupId rather than id, but it still only gives a smart-castable
            // copy of the id property.
            val groupId = id
            if (groupId == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(groupId)
            }
            parcel.writeString(introduction)
            parcel.writeString(is_sell)
            parcel.writeString(max_price)
            parcel.writeString(min_price)
            // The flag is written before the value, which matches the null check the Parcel
            // constructor makes before reading sell_start_time.
            val sellStartTime = sell_start_time
            if (sellStartTime == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(sellStartTime)
            }
            parcel.writeString(status)
            parcel.writeString(title)
            parcel.writeString(payType)
            parcel.writeString(update_time)
        }

        /**
         * Returns zero, as the other classes do, because no file descriptors are parceled.
         */
        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<AiCardGroupInfo> {
            /**
             * Rebuilds the group by reading fields in the order writeToParcel wrote them. Bean
             * calls this directly after reading a presence flag of 1.
             */
            override fun createFromParcel(parcel: Parcel): AiCardGroupInfo {
                return AiCardGroupInfo(parcel)
            }

            override fun newArray(size: Int): Array<AiCardGroupInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

}
