/*
 * Sends an AI's nickname, sex and description to ai/imageDesc and reads back one description
 * string, empty when the key is missing.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

/**
 *    desc   : 根据人设生成形象描述
 */
class AiImageDescApi : IRequestApi {

    var nickname: String? = null

    var sex: String? = null

    var description: String? = null

    override fun getApi(): String {
        return "ai/imageDesc"
    }

    data class Bean(
        var description: String? = ""
    )
}
