package com.melnenix.liveai.http.api

import androidx.annotation.DrawableRes
import com.google.gson.annotations.SerializedName
import com.hjq.http.config.IRequestApi

class ModeListApi : IRequestApi {

    override fun getApi(): String {
        return "square/modeList"
    }

    /**
     * The response body is a bare JSON array, so the list type itself is the bean.
     */
    class Bean : ArrayList<BeanItem>()

    /**
     * imageResId is not in the response: the screen sets a drawable resource from aiMode.
     */
    data class BeanItem(
        @SerializedName("ai_mode") var aiMode : String? = "",
        var id : Int? = 0,
        @SerializedName("im_user_id") var imUserId : String? = "",
        @DrawableRes var imageResId : Int = 0,
    )
}
