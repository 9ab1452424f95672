/*
 * Request definition for the hot card list; it sends no parameters and its reply is read as a list
 * of card entries.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

/**
 *    desc   : ai列表
 */
class AiCardHotListApi  () : IRequestApi {

    override fun getApi(): String {
        return "square/cardHotList"
    }


    class Bean : ArrayList<BeanItem>()

    /**
     * sum is a string defaulting to "0", while id is numeric.
     */
    data class BeanItem(
        var bg_image: String? = "",   //背景图
        var head_image: String? = "", //头像
        var id: Int? = 0,         //一卡通id
        var im_user_id: String? = "",  //用户im的id
        var nickname: String? = "",  //昵称
        var sum: String? = "0"
    )
}
