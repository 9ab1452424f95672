/*
 * Call callback that ignores both outcomes; its handlers hold only failure and success comments.
 */
package com.melnenix.liveai.ui.fragment

import com.tencent.qcloud.tuikit.TUICommonDefine

class VoiceCallSilentCallback : TUICommonDefine.Callback {
    override fun onError(errorCode: Int, errorMessage: String?) {
        // 失败
    }

    override fun onSuccess() {
        // 成功
    }

}
