/*
 * Sends an AI's opening remark, renamed to open_remark, and its introduction to
 * ai/checkBanKeyword; no reply model is declared here.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.annotation.HttpRename
import com.hjq.http.config.IRequestApi

/**
 *    desc   : 智能体开场白、简介违禁词检查
 */
class AiCheckBanKeywordApi : IRequestApi {

    @HttpRename("open_remark")
    var openRemark: String? = null

    var introduction: String? = null

    override fun getApi(): String {
        return "ai/checkBanKeyword"
    }
}
