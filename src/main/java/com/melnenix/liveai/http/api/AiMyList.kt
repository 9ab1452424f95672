package com.melnenix.liveai.http.api

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable
import com.hjq.http.config.IRequestApi

class AiMyList : IRequestApi {
    override fun getApi()= "ai/myAiList"

    //请求数据
    data class RequestBean(
        var ai_id: String,
        var chat_use_num: String,
        var voice_use_num: String
    )


    data class Bean (
        var ai_number: Int? = 0,
        var count: Int? = 0,
        @SerializedName("data_list")
        var dataListValue: List<Data>? = listOf()
    )

    data class Data(
        var bg_image: String? = "",
        var chat_use_num: Int? = 0,
        var code: String? = "",
        var comment_num: Int? = 0,
        var create_time: String? = "",
        var create_user: Int? = 0,
        var fail_reason: String? = "",
        var follow_num: Int? = 0,
        var followed_num: Int? = 0,
        var head_image: String? = "",
        var id: Int? = 0,
        var im_user_id: String? = "",
        var introduction: String? = "",
        var nickname: String? = "",
        var open_remark: String? = "",
        var sex: String? = "",
        var status: String? = "",
        var tags: List<String>? = listOf(),
        var timbre_id: Int? = 0,
        var update_time: String? = "",
        var voice_use_num: Int? = 0,
        var chatNumCheck: Boolean? = false,
        var voiceNumCheck: Boolean? = false,
        var painting_style: String? = "",
        var image_desc: String? = "",
        var bg_image_id: String? = "",
        var head_image_id: String? = "",
        var bg_image_base: String? = "",
        var head_image_base: String? = "",
        var settings: String? = "",
        var is_show_settings: String? = "",
        var auth_status: String? = "",
        var friends_num:String? = "",
        var is_ai_card_open:String? = "",
        var is_can_update_image: String = "",
        var status_cn: String? = "",
        var role_tags: MutableList<UserGetRoleTagsApi.Data?>? = mutableListOf(),
        var role_tags_collection: MutableList<String>? = mutableListOf(),
        var unRead:Int? = 0,
    ) : Parcelable {

        // Every read here must follow writeToParcel step for step. Kotlin evaluates named
        // arguments in the order they are written, so this list's order is the parcel's field
        // order. Adding, removing or moving a field on only one side shifts every later read. Null
        // flags come back as null, not the property defaults.
        constructor(parcel: Parcel) : this(
            bg_image = parcel.readString(),

            chat_use_num = if (parcel.readInt() == 0) null else parcel.readInt(),
            code = parcel.readString(),
            comment_num = if (parcel.readInt() == 0) null else parcel.readInt(),
            create_time = parcel.readString(),
            create_user = if (parcel.readInt() == 0) null else parcel.readInt(),
            fail_reason = parcel.readString(),
            follow_num = if (parcel.readInt() == 0) null else parcel.readInt(),
            followed_num = if (parcel.readInt() == 0) null else parcel.readInt(),
            head_image = parcel.readString(),
            id = if (parcel.readInt() == 0) null else parcel.readInt(),
            im_user_id = parcel.readString(),
            introduction = parcel.readString(),
            nickname = parcel.readString(),
            open_remark = parcel.readString(),
            sex = parcel.readString(),
            status = parcel.readString(),
            tags = parcel.createStringArrayList(),
            timbre_id = if (parcel.readInt() == 0) null else parcel.readInt(),
            update_time = parcel.readString(),
            voice_use_num = if (parcel.readInt() == 0) null else parcel.readInt(),
            chatNumCheck = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            voiceNumCheck = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            painting_style = parcel.readString(),
            image_desc = parcel.readString(),
            bg_image_id = parcel.readString(),
            head_image_id = parcel.readString(),
            bg_image_base = parcel.readString(),
            head_image_base = parcel.readString(),
            settings = parcel.readString(),
            is_show_settings = parcel.readString(),
            auth_status = parcel.readString(),
            friends_num = parcel.readString(),
            is_ai_card_open = parcel.readString(),
            is_can_update_image = parcel.readString()!!,
            status_cn = parcel.readString(),
            role_tags = if (parcel.readInt() == 0) {null} else {
                // The presence flag is read first, then the count. Each element then carries its
                // own 0/1 flag. An empty list reads back as an empty list, and an absent one reads
                // back as null.
                MutableList(parcel.readInt()) {
                    // The element type's write and read must consume the same ints and strings, or
                    // every field after role_tags is misread.
                    if (parcel.readInt() == 0) {null} else {UserGetRoleTagsApi.Data.CREATOR.createFromParcel(parcel)}
                }
            },
            role_tags_collection = parcel.createStringArrayList(),
            unRead = if (parcel.readInt() == 0) null else parcel.readInt(),

        )


        // Nullable ints and booleans are written as a 0/1 presence flag, followed by the value
        // only when present. For example, chat_use_num = 5 writes 1, 5, and null writes just 0.
        // Strings and string lists go through writeString and writeStringList, which carry their
        // own null marker.
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(bg_image)

            // 写入可空类型 chat_use_num
            if (chat_use_num == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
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

            parcel.writeString(fail_reason)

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

            parcel.writeString(head_image)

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
            parcel.writeString(open_remark)
            parcel.writeString(sex)
            parcel.writeString(status)
            parcel.writeStringList(tags)

            // 写入可空类型 timbre_id
            if (timbre_id == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(timbre_id!!)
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
                // The flag is followed by the boolean as 1 or 0, so true writes 1, 1 and false
                // writes 1, 0. The reader turns any nonzero second int back into true.
                parcel.writeInt(if (chatNumCheck!!) 1 else 0)
            }

            // 写入可空类型 voiceNumCheck
            if (voiceNumCheck == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(if (voiceNumCheck!!) 1 else 0)
            }

            parcel.writeString(painting_style)
            parcel.writeString(image_desc)
            parcel.writeString(bg_image_id)
            parcel.writeString(head_image_id)
            parcel.writeString(bg_image_base)
            parcel.writeString(head_image_base)
            parcel.writeString(settings)
            parcel.writeString(is_show_settings)
            parcel.writeString(auth_status)
            parcel.writeString(friends_num)
            parcel.writeString(is_ai_card_open)
            // This property is non-null, so the value read back is never null for parcels written
            // here. That is why the constructor's !! holds.
            parcel.writeString(is_can_update_image)
            parcel.writeString(status_cn)
            // The layout is presence flag, size, then a flag plus body for each element. For
            // example, [x, null] writes 1, 2, 1, <x>, 0, and an empty list writes 1, 0.
            if (role_tags == null){parcel.writeInt(0)} else {
                parcel.writeInt(1)
                parcel.writeInt(role_tags!!.size)
                role_tags!!.forEach {
                    if (it == null) {
                        parcel.writeInt(0)
                    } else {
                        parcel.writeInt(1)
                        // The flags are passed through unchanged to each nested element.
                        it.writeToParcel(parcel, flags)
                    }
                }
            }
            parcel.writeStringList(role_tags_collection)


            // 写入可空类型 unRead
            if (unRead == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(unRead!!)
            }
        }

        // Returning 0 means the parcel carries no file descriptors.
        override fun describeContents(): Int {
            return 0
        }

        // Naming the companion CREATOR makes it a static field named CREATOR on Data. Android
        // looks up that field when unparceling, and the role tag constructor path relies on the
        // element type following the same convention.
        companion object CREATOR : Parcelable.Creator<Data> {
            override fun createFromParcel(parcel: Parcel): Data {
                return Data(parcel)
            }

            /**
             * New arrays start all-null, and the platform fills them.
             */
            override fun newArray(size: Int): Array<Data?> {
                return arrayOfNulls(size)
            }
        }
    }
}
