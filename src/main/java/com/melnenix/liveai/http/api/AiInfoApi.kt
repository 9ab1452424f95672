package com.melnenix.liveai.http.api

import android.os.Parcel
import android.os.Parcelable
import com.hjq.http.annotation.HttpIgnore
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestCache
import com.hjq.http.model.CacheMode
import java.util.concurrent.TimeUnit

/**
 * ai情况
 */
class AiInfoApi : IRequestApi, IRequestCache {

    private var id: String? = null

    /** 缓存模式 */
    @HttpIgnore
    private var cacheMode: CacheMode = CacheMode.USE_CACHE_FIRST

    /**
     * By default the cached response is tried before the network.
     */
    override fun getCacheMode(): CacheMode {
        return cacheMode
    }

    /**
     * A cached response stays valid for one day, which is 86,400,000 ms.
     */
    override fun getCacheTime(): Long {
        return TimeUnit.DAYS.toMillis(1)
    }

    /**
     * Returns this so that calls can be chained when building the request.
     */
    fun setCacheMode(cacheMode: CacheMode): AiInfoApi {
        this.cacheMode = cacheMode
        return this
    }

    /**
     * A null id is accepted and stored as it is.
     */
    fun setId(id: String?): AiInfoApi {
        this.id = id
        return this
    }

    /**
     * This path is relative to the host configured for the HTTP client.
     */
    override fun getApi(): String {
        return "ai/info"
    }

    /**
     * Response data for ai/info. Fields with defaults may be absent from the payload, while the
     * rest are declared non-null.
     */
    data class Bean(
        val bg_image: String,
        val bg_image_original: String,
        val code: String,
        val comment_num: Int,
        val create_time: String,
        val follow_num: Int,//关注量
        val followed_num: Int,
        val head_image: String,
        val id: Int,
        val im_user_id: String,
        val introduction: String,
        val nickname: String,
        val open_remark: String,
        val status: Int,
        val tags: List<String>,
        val timbre_id: Int,
        val update_time: String,
        var create_user_show_status: Int,
        var is_ai_card_open: Int? = 0,
        var is_follow: Int = 0,
        var chat_use_num: Int,
        var voice_use_num: Int,
        val sex: String,
        val create_user: Int,
        val create_user_im_user_id: String,
        val show_status: Int,
        val fail_reason: String,
        val is_new_timbre: String,
        val settings: String,
        val is_show_settings: String,
        val auth_status: String,
        var ai_card_group_info: AiCardGroupInfo? = AiCardGroupInfo(),
        var is_can_update_image: String,
        var user_identity: UserIdentity? = UserIdentity(),
        var type: String? = "",

        var chapter_num: String = "",
        var user_comment_total: String? = "0",
        var author_name: String? = "",
        var role_tags: List<UserGetRoleTagsApi.Data?>? = mutableListOf(),
        var role_tags_collection: List<String>? = mutableListOf(),
        var ai_mode: String? = "",
        ) : Parcelable {

        // Reads fields in exactly the order writeToParcel writes them, because a Parcel carries no
        // field names. Adding, removing or reordering a field on one side only shifts every later
        // read onto the wrong bytes.
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.createStringArrayList()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt(),
            // a leading flag marks whether the value is present
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            if (parcel.readInt() == 0) null else AiCardGroupInfo.CREATOR.createFromParcel(parcel),
            parcel.readString()!!,
            if (parcel.readInt() == 0) null else UserIdentity.CREATOR.createFromParcel(parcel),
            parcel.readString(),
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else {
                // The size was written just before the elements. Each element then carries its own
                // null flag, so null entries survive the round trip.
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

        // Write order is the wire format shared with the Parcel constructor, so keep both lists in
        // step.
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(bg_image)
            parcel.writeString(bg_image_original)
            parcel.writeString(code)
            parcel.writeInt(comment_num)
            parcel.writeString(create_time)
            parcel.writeInt(follow_num)
            parcel.writeInt(followed_num)
            parcel.writeString(head_image)
            parcel.writeInt(id)
            parcel.writeString(im_user_id)
            parcel.writeString(introduction)
            parcel.writeString(nickname)
            parcel.writeString(open_remark)
            parcel.writeInt(status)
            parcel.writeStringList(tags)
            parcel.writeInt(timbre_id)
            parcel.writeString(update_time)
            parcel.writeInt(create_user_show_status)
            // The var is copied to a local so it can be smart-cast after the null check. A null
            // value is written as a single 0 flag, and a value as 1 followed by the int.
            val aiCardOpen = is_ai_card_open
            if (aiCardOpen == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(aiCardOpen)
            }
            parcel.writeInt(is_follow)
            parcel.writeInt(chat_use_num)
            parcel.writeInt(voice_use_num)
            parcel.writeString(sex)
            parcel.writeInt(create_user)
            parcel.writeString(create_user_im_user_id)
            parcel.writeInt(show_status)
            parcel.writeString(fail_reason)
            parcel.writeString(is_new_timbre)
            parcel.writeString(settings)
            parcel.writeString(is_show_settings)
            parcel.writeString(auth_status)
            // A null group writes only the 0 flag. Otherwise the flag 1 is followed by the nested
            // object's own fields inline, matching AiCardGroupInfo.CREATOR on read.
            val cardGroupInfo = ai_card_group_info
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
            // writeString and readString carry null themselves, so nullable strings need no
            // presence flag.
            parcel.writeString(type)
            parcel.writeString(chapter_num)
            parcel.writeString(user_comment_total)
            parcel.writeString(author_name)
            // The layout is a presence flag, then the size, then for each element its own 0/1 flag
            // and, when 1, its fields. For example, [tagA, null] writes 1, 2, 1, tagA's fields, 0.
            val roleTags = role_tags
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
            // writeStringList accepts null, and createStringArrayList reads that back as null, so
            // no extra flag is needed.
            parcel.writeStringList(role_tags_collection)
            parcel.writeString(ai_mode)
        }

        // 0 means the object holds no file descriptors.
        override fun describeContents(): Int {
            return 0
        }

        // The companion object is named CREATOR so Android finds the static CREATOR field it needs
        // to rebuild Bean from a Parcel.
        companion object CREATOR : Parcelable.Creator<Bean> {
            override fun createFromParcel(parcel: Parcel): Bean {
                return Bean(parcel)
            }

            /**
             * The array is created empty with null slots for the framework to fill.
             */
            override fun newArray(size: Int): Array<Bean?> {
                return arrayOfNulls(size)
            }
        }
    }


    /**
     * All fields are nullable strings, so a plain writeString and readString round-trip covers
     * null with no flags.
     */
    data class UserIdentity(
        var sex: String? = "",
        var nickname: String? = "",
        var identity: String? = "",
    ) : Parcelable {

        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        ) {
        }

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
     * Five Int fields are nullable and go through the presence flag, while the String fields are
     * written directly.
     */
    data class AiCardGroupInfo(
        var ai_id: Int? = 0,
        var can_open_num: Int? = 0,
        var card_num: Int? = 0,
        var create_time: String? = "",
        var desc: String? = "",
        var first_price: String? = "",
        var first_price_on_ten: String? = "",
        var fm_image: String? = "",
        var id: Int? = 0,
        var introduction: String? = "",
        var is_sell: String? = "",
        var max_price: String? = "",
        var min_price: String? = "",
        var sell_start_time: Int? = 0,
        var status: String? = "",
        var title: String? = "",
        var pay_type: String? = "",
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
         * Each nullable Int is written as a 0 flag when null, or as 1 followed by the value. The
         * constructor reads the flag first for the same five fields.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            val aiId = ai_id
            if (aiId == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(aiId)
            }
            val canOpenNum = can_open_num
            if (canOpenNum == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(canOpenNum)
            }
            val cardNum = card_num
            if (cardNum == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(cardNum)
            }
            parcel.writeString(create_time)
            parcel.writeString(desc)
            parcel.writeString(first_price)
            parcel.writeString(first_price_on_ten)
            parcel.writeString(fm_image)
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
            val sellStartTime = sell_start_time
            if (sellStartTime == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(sellStartTime)
            }
            parcel.writeString(status)
            parcel.writeString(title)
            parcel.writeString(pay_type)
            parcel.writeString(update_time)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<AiCardGroupInfo> {
            override fun createFromParcel(parcel: Parcel): AiCardGroupInfo {
                return AiCardGroupInfo(parcel)
            }

            override fun newArray(size: Int): Array<AiCardGroupInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

}
