/*
 * Handles the reply to an AI rewrite request. When the response reports success, it calls the
 * optional listener's onConfirm with an empty string; otherwise it does nothing.
 */
package com.melnenix.liveai.ui.fragment

import com.hjq.http.listener.HttpCallbackProxy
import com.tencent.qcloud.tuikit.tuichat.other.ICommonResultClickListener
import com.melnenix.liveai.http.model.HttpData

class AiReWriteCallback(
    fragment: HomeChatAiFragment,
    val callback: ICommonResultClickListener?
) : HttpCallbackProxy<HttpData<Any?>>(fragment) {

    override fun onHttpSuccess(result: HttpData<Any?>) {
        if (result.isSuccess()) {
            callback?.onConfirm("")
        }
    }

}
