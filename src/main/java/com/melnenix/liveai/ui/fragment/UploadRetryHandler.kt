/*
 * Toasts a fixed upload-failed retry message, then hides the progress dialog.
 */
package com.melnenix.liveai.ui.fragment

fun CreateAgentBasicInformationFragment.uploadRetryHandler() {
        toast("上传失败,请重新上传~~")
        hideDialog()
    }
