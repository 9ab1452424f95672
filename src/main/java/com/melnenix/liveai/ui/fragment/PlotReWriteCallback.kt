/*
 * Handles the reply to a plot rewrite request. It calls the optional listener's onConfirm with an
 * empty string only when the response reports success.
 */
package com.melnenix.liveai.ui.fragment

import com.hjq.http.listener.HttpCallbackProxy
import com.tencent.qcloud.tuikit.tuichat.other.ICommonResultClickListener
import com.melnenix.liveai.http.model.HttpData

class PlotReWriteCallback(
    mFragment: HomeChatAiFragment,
    val callback: ICommonResultClickListener?
) : HttpCallbackProxy<HttpData<Any?>>(mFragment) {

    override fun onHttpSuccess(result: HttpData<Any?>) {
        if (result.isSuccess()) {
            callback?.onConfirm("")
        }
    }

}
