/*
 * Defines the request for the "ai/myAiList" endpoint and the shapes of its request and response.
 * Each listed AI is a Parcelable, so it can be passed between Android components. The response
 * Bean holds counts and a list of Data items. Gson fills each field from the JSON key named in
 * SerializedName, or from the property name as written. Data is written by writeToParcel and
 * rebuilt by its Parcel constructor, so both must handle the same fields in the same order and in
 * the same format.
 */
package com.melnenix.liveai.http.api

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable
import com.hjq.http.config.IRequestApi

class AiMyList : IRequestApi {
    /**
     * Returns the request path. Only the path is given here; the host comes from the HTTP client's
     * configuration.
     */
    override fun getApi()= "ai/myAiList"

    //请求数据
    data class RequestBean(
        var ai_id: String,
        var chat_use_num: String,
        var voice_use_num: String
    )


    /**
     * Response body for the list call. The data_list key fills dataListValue, and a key missing
     * from the JSON leaves that field as Gson sets it.
     */
    data class Bean (
        var ai_number: Int? = 0,
        var count: Int? = 0,
        @SerializedName("data_list")
        var dataListValue: List<Data>? = listOf()
    )

    /**
     * One AI entry from the list. Keys without SerializedName, such as chat_use_num, must match
     * the JSON keys exactly as spelled.
     */
    data class Data(
        @SerializedName("bg_image") var bgImage: String? = "",
        var chat_use_num: Int? = 0,
        var code: String? = "",
        var comment_num: Int? = 0,
        var create_time: String? = "",
        var create_user: Int? = 0,
        @SerializedName("fail_reason") var failReason: String? = "",
        var follow_num: Int? = 0,
        var followed_num: Int? = 0,
        @SerializedName("head_image") var headImage: String? = "",
        var id: Int? = 0,
        var im_user_id: String? = "",
        var introduction: String? = "",
        var nickname: String? = "",
        @SerializedName("open_remark") var openRemark: String? = "",
        var sex: String? = "",
        var status: String? = "",
        var tags: List<String>? = listOf(),
        @SerializedName("timbre_id") var timbreId: Int? = 0,
        var update_time: String? = "",
        var voice_use_num: Int? = 0,
        var chatNumCheck: Boolean? = null,
        var voiceNumCheck: Boolean? = null,
        @SerializedName("painting_style") var paintingStyle: String? = "",
        @SerializedName("image_desc") var imageDesc: String? = "",
        @SerializedName("bg_image_id") var bgImageId: String? = "",
        @SerializedName("head_image_id") var headImageId: String? = "",
        @SerializedName("bg_image_base") var bgImageBase: String? = "",
        @SerializedName("head_image_base") var headImageBase: String? = "",
        var settings: String? = "",
        @SerializedName("is_show_settings") var isShowSettings: String? = "",
        @SerializedName("auth_status") var authStatus: String? = "",
        var friends_num:String? = "",
        var is_ai_card_open:String? = "",
        @SerializedName("is_can_update_image") var isCanUpdateImage: String = "",
        @SerializedName("status_cn") var statusCn: String? = "",
        @SerializedName("role_tags") var roleTags: MutableList<UserGetRoleTagsApi.Data?>? = mutableListOf(),
        var role_tags_collection: MutableList<String>? = mutableListOf(),
        var unRead:Int? = 0,
    ) : Parcelable {

        /** The chat and voice prices under the names the price screens use. */
        var chatUseNum: Int?
            get() = chat_use_num
            set(value) { chat_use_num = value }
        // Like chatUseNum, this property has no storage of its own. A write through it changes
        // voice_use_num, and that value is what writeToParcel sends.
        var voiceUseNum: Int?
            get() = voice_use_num
            set(value) { voice_use_num = value }

        // Reads fields in exactly the order writeToParcel writes them. A nullable Int is a flag
        // int followed by the value only when the flag is 1. For example, id = 42 is written as 1,
        // 42, and the flag 1 leads to reading 42. id = null is written as just 0, so the next read
        // already belongs to im_user_id. A nullable Boolean is a flag followed by 1 or 0:
        // chatNumCheck = false is written as 1, 0 and read back as 0 != 0, which is false.
        constructor(parcel: Parcel) : this(
            bgImage = parcel.readString(),

            chat_use_num = if (parcel.readInt() == 0) null else parcel.readInt(),
            code = parcel.readString(),
            comment_num = if (parcel.readInt() == 0) null else parcel.readInt(),
            create_time = parcel.readString(),
            create_user = if (parcel.readInt() == 0) null else parcel.readInt(),
            failReason = parcel.readString(),
            follow_num = if (parcel.readInt() == 0) null else parcel.readInt(),
            followed_num = if (parcel.readInt() == 0) null else parcel.readInt(),
            headImage = parcel.readString(),
            id = if (parcel.readInt() == 0) null else parcel.readInt(),
            im_user_id = parcel.readString(),
            introduction = parcel.readString(),
            nickname = parcel.readString(),
            openRemark = parcel.readString(),
            sex = parcel.readString(),
            status = parcel.readString(),
            tags = parcel.createStringArrayList(),
            timbreId = if (parcel.readInt() == 0) null else parcel.readInt(),
            update_time = parcel.readString(),
            voice_use_num = if (parcel.readInt() == 0) null else parcel.readInt(),
            chatNumCheck = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            voiceNumCheck = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            paintingStyle = parcel.readString(),
            imageDesc = parcel.readString(),
            bgImageId = parcel.readString(),
            headImageId = parcel.readString(),
            bgImageBase = parcel.readString(),
            headImageBase = parcel.readString(),
            settings = parcel.readString(),
            isShowSettings = parcel.readString(),
            authStatus = parcel.readString(),
            friends_num = parcel.readString(),
            is_ai_card_open = parcel.readString(),
            isCanUpdateImage = parcel.readString() ?: "",
            statusCn = parcel.readString(),
            roleTags = if (parcel.readInt() == 0) {null} else {
                // The element count is read first, and the lambda then runs once per slot. Each
                // slot reads a presence flag before any element data.
                MutableList(parcel.readInt()) {
                    // The element type's write and read must consume the same ints and strings, or
                    // every field after roleTags is misread.
                    if (parcel.readInt() == 0) {null} else {UserGetRoleTagsApi.Data.CREATOR.createFromParcel(parcel)}
                }
            },
            role_tags_collection = parcel.createStringArrayList(),
            unRead = if (parcel.readInt() == 0) null else parcel.readInt(),

        )


        // Any field added, removed or moved here must change the same way in the Parcel
        // constructor. Otherwise every later read is shifted and returns wrong values.
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(bgImage)

            // 写入可空类型 chat_use_num
            if (chat_use_num == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                // The field is a var, so Kotlin cannot smart-cast it after the null check; the
                // not-null assertion is needed, though the branch already excludes null.
                parcel.writeInt(chat_use_num!!)
            }

            parcel.writeString(code)

            // 写入可空类型 comment_num
            if (comment_num == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(comment_num!!)
            }

            parcel.writeString(create_time)

            // 写入可空类型 create_user
            if (create_user == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(create_user!!)
            }

            parcel.writeString(failReason)

            // 写入可空类型 follow_num
            if (follow_num == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(follow_num!!)
            }

            // 写入可空类型 followed_num
            if (followed_num == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(followed_num!!)
            }

            parcel.writeString(headImage)

            // 写入可空类型 id
            if (id == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(id!!)
            }

            parcel.writeString(im_user_id)
            parcel.writeString(introduction)
            parcel.writeString(nickname)
            parcel.writeString(openRemark)
            parcel.writeString(sex)
            parcel.writeString(status)
            parcel.writeStringList(tags)

            // 写入可空类型 timbreId
            if (timbreId == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(timbreId!!)
            }

            parcel.writeString(update_time)

            // 写入可空类型 voice_use_num
            if (voice_use_num == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(voice_use_num!!)
            }

            // 写入可空类型 chatNumCheck
            if (chatNumCheck == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                // The Boolean is stored as the int 1 or 0 after the presence flag, which is the
                // pair the constructor reads back.
                parcel.writeInt(if (chatNumCheck!!) 1 else 0)
            }

            // 写入可空类型 voiceNumCheck
            if (voiceNumCheck == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(if (voiceNumCheck!!) 1 else 0)
            }

            parcel.writeString(paintingStyle)
            parcel.writeString(imageDesc)
            parcel.writeString(bgImageId)
            parcel.writeString(headImageId)
            parcel.writeString(bgImageBase)
            parcel.writeString(headImageBase)
            parcel.writeString(settings)
            parcel.writeString(isShowSettings)
            parcel.writeString(authStatus)
            parcel.writeString(friends_num)
            parcel.writeString(is_ai_card_open)
            // This field is non-null, so a string is always written. The constructor still maps a
            // null read to "".
            parcel.writeString(isCanUpdateImage)
            parcel.writeString(statusCn)
            // Layout is a presence flag, the list size, and then each element as its own flag plus
            // the element's own fields. For example, [tagA, null] writes 1, 2, 1, then tagA's
            // fields, then 0.
            if (roleTags == null){parcel.writeInt(0)} else {
                parcel.writeInt(1)
                parcel.writeInt(roleTags!!.size)
                roleTags!!.forEach {
                    if (it == null) {
                        parcel.writeInt(0)
                    } else {
                        parcel.writeInt(1)
                        it.writeToParcel(parcel, flags)
                    }
                }
            }
            // writeStringList accepts null, and createStringArrayList in the constructor returns
            // null for it, so a missing collection stays null after the round trip.
            parcel.writeStringList(role_tags_collection)


            // 写入可空类型 unRead
            if (unRead == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(unRead!!)
            }
        }

        // These read-only views return the fields as they are. Callers cannot assign through them.
        val idValue: Int? get() = id
        val headImageValue: String? get() = headImage
        val headImageBaseValue: String? get() = headImageBase
        val introductionValue: String? get() = introduction
        val settingsValue: String? get() = settings
        val authStatusValue: String? get() = authStatus
        val isShowSettingsValue: String? get() = isShowSettings
        val isCanUpdateImageValue: String get() = isCanUpdateImage
        val statusCnValue: String? get() = statusCn
        val failReasonValue: String? get() = failReason
        val imageDescValue: String? get() = imageDesc

        // Returns 0 because no field holds a file descriptor.
        override fun describeContents(): Int {
            return 0
        }

        // Naming the companion CREATOR gives Data the static CREATOR field that Android's
        // Parcelable reading looks up.
        companion object CREATOR : Parcelable.Creator<Data> {
            override fun createFromParcel(parcel: Parcel): Data {
                return Data(parcel)
            }

            /**
             * Slots stay null until the caller fills them.
             */
            override fun newArray(size: Int): Array<Data?> {
                return arrayOfNulls(size)
            }
        }
    }
}
