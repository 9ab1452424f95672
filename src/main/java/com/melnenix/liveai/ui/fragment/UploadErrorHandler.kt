/*
 * On upload failure, toasts the exception message and hides the progress dialog.
 */
package com.melnenix.liveai.ui.fragment

fun CreateAgentBasicInformationFragment.uploadErrorHandler(e: Throwable) {
        toast(e.message)
        hideDialog()
    }
