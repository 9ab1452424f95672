/*
 * Asks ai/longTextToSpeechResult for the result belonging to the set id. Bean declares no fields,
 * so parsing keeps nothing from the result body.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

/**
 *    desc   : 长文本转语音结果
 */
class LongTextToSpeechResultApi : IRequestApi {

    private var id: String? = null

    fun setId(id: String?): LongTextToSpeechResultApi {
        this.id = id
        return this
    }

    override fun getApi(): String {
        return "ai/longTextToSpeechResult"
    }

    /**
     * The only caller logs the whole envelope, so the result carries no fields of its own here.
     */
    class Bean
}
