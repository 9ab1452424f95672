package com.melnenix.liveai.http.api

import androidx.annotation.DrawableRes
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
     * imageResId has no default, so every item must be built with a drawable resource.
     */
    data class BeanItem(
        var ai_mode : String? = "",
        var id : Int? = 0,
        var im_user_id : String? = "",
        @DrawableRes var imageResId : Int,
    )
}
