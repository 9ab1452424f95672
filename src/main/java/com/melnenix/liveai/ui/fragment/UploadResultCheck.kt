package com.melnenix.liveai.ui.fragment

// Runs once both images are uploaded: submits only when head and background image are present
fun CreateAgentBasicInformationFragment.uploadResultCheck() {
        // The dialog is hidden before every branch, so neither failure nor submit leaves it
        // showing.
        hideDialog()
        if (headImage.isNullOrEmpty()) {
            toast("上传失败!!")
        } else if (bgImage.isNullOrEmpty()) {
            toast("上传失败!!")
        } else {
            postSubmit()
        }
    }
