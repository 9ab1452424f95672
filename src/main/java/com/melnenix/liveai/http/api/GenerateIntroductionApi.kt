package com.melnenix.liveai.http.api

import com.google.gson.annotations.SerializedName
import com.hjq.http.config.IRequestApi

/**
 *    desc   : 生成简介
 */
class GenerateIntroductionApi : IRequestApi {

    /**
     * Each property name becomes the parameter key, so renaming one changes the request.
     */
    var nickname: String? = null
    var sex: String? = null
    var tags: String? = null

    override fun getApi(): String {
        return "ai/generateIntroduction"
    }

    /** 结果 */
    data class Bean(@SerializedName("introduction") val introductionValue: String? = "")
}
