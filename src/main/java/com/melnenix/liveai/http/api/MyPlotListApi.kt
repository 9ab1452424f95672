/*
 * Describes the "plot/myPlotList" request for the EasyHttp client and the Gson-mapped shape of its
 * response. The response is a Bean holding two counts and a list of Data entries, and each Data
 * entry can carry its own list of UserSetting entries.
 */
package com.melnenix.liveai.http.api

import com.google.gson.annotations.SerializedName
import com.hjq.http.config.IRequestApi

class MyPlotListApi : IRequestApi {

    override fun getApi(): String {
        // The class declares no fields, so this request sends no parameters of its own.
        return "plot/myPlotList"
    }

    /**
     * Every parameter has a default, so Kotlin also generates a no-argument constructor that Gson
     * can use. A key missing from the JSON then keeps its default, but a key sent as null still
     * overwrites it with null.
     */
    data class Bean(
        var ai_number:Int? = 0,
        var count:Int? = 0,
        @SerializedName("data_list") var dataListValue:List<Data>? = emptyList()
    )

    /**
     * Property names follow the response's snake_case keys, or keep them with @SerializedName.
     * followedNumValue is text, because the screen joins it with text.
     */
    data class Data(
        @SerializedName("bg_image") var bgImageValue:String? = "",
        var bg_image_base:String? = "",
        var bg_image_id:Int? = 0,
        var character_settings:String? = "",
        @SerializedName("comment_num") var commentNumValue:Int? = 0,
        var create_time:String? = "",
        var create_user:Int? = 0,
        @SerializedName("followed_num") var followedNumValue:String? = "0",
        var global_background:String? = "",
        var id:Int? = 0,
        var im_user_id:String? = "",
        var introduction:String? = "",
        var mark:Int? = 0,
        var narration_timbre_id:String? = "",
        var open_remark:String? = "",
        var open_remark_ai_id:Int? = 0,
        @SerializedName("status") var statusValue:String? = "",
        @SerializedName("title") var titleValue:String? = "",
        var unlock_use_love_num:Int? = 0,
        var update_time:String? = "",
        var user_role:String? = "",
        @SerializedName("friends_num") var friendsNumValue:String? = "",
        var unlock_count:String? = "",
        @SerializedName("status_cn") var statusCnValue:String? = "",
        var user_settings:List<UserSetting>? = emptyList(),
    )

    /**
     * Every field defaults to "", so a missing key reads as empty text.
     */
    data class UserSetting(
        var detail_setting:String? = "",
        var identity:String? = "",
        var name:String? = "",
        var nickname:String? = "",
        var other_setting:String? = ""
    )
}
