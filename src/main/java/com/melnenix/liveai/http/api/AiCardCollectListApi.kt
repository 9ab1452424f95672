/*
 * Request definition for the card collect list: the id is set through a chainable setter, and the
 * reply is read as a list of collected-card entries.
 */
package com.melnenix.liveai.http.api

import com.google.gson.annotations.SerializedName
import com.hjq.http.config.IRequestApi

class AiCardCollectListApi() : IRequestApi {

    private var ai_id: String? = null

    /**
     * Returns this, so calls can be chained.
     */
    fun setAiId(ai_id: String?): AiCardCollectListApi {
        this.ai_id = ai_id
        return this
    }

    override fun getApi(): String {
        return "ai_card/collectList"
    }


    class Bean : ArrayList<BeanItem>()

    data class BeanItem(
        var count: Int? = 0,  //收藏数
        @SerializedName("head_image")
        var headImage: String? = "", // 头像
        var id: Int? = 0,   //一卡通id
        var nickname: String? = "", //昵称
        var unit: String? = ""
    )
}
