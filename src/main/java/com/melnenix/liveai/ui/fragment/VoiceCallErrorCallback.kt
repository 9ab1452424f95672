/*
 * Call callback whose onError and onSuccess are empty, so results are ignored.
 */
package com.melnenix.liveai.ui.fragment

import com.tencent.qcloud.tuikit.TUICommonDefine

class VoiceCallErrorCallback : TUICommonDefine.Callback{
    override fun onError(errorCode: Int, errorMessage: String?) {
    }

    override fun onSuccess() {
    }

}
