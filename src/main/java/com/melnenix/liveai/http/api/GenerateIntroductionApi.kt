package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

/**
 *    desc   : 生成简介
 */
class GenerateIntroductionApi : IRequestApi {

    /**
     * Each field name becomes the parameter key, so renaming one changes the request.
     */
    private var nickname: String? = null
    private var sex: String? = null
    private var tags: String? = null

    /**
     * Setters return the same instance for chaining.
     */
    fun setNickname(nickname: String?): GenerateIntroductionApi {
        this.nickname = nickname
        return this
    }

    fun setSex(sex: String?): GenerateIntroductionApi {
        this.sex = sex
        return this
    }

    fun setTags(tags: String?): GenerateIntroductionApi {
        this.tags = tags
        return this
    }

    override fun getApi(): String {
        return "ai/generateIntroduction"
    }

    /** 结果 */
    data class Bean(val introduction: String)
}
