/*
 * Looks up AIs by IM account through ai/imIdToAiList, sending im_id and ai_im_ids, and reuses
 * AiInfoApi.Bean for each entry of the array reply.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.annotation.HttpRename
import com.hjq.http.config.IRequestApi

/**
 *    desc   : 根据 IM 账号查询智能体信息
 */
class AiImIdToAiListApi : IRequestApi {

    @HttpRename("im_id")
    var imId: String? = null

    @HttpRename("ai_im_ids")
    var aiImIds: String? = null

    override fun getApi(): String {
        return "ai/imIdToAiList"
    }

    /**
     * One AiInfoApi.Bean per IM account found.
     */
    class Bean : ArrayList<AiInfoApi.Bean>()
}
