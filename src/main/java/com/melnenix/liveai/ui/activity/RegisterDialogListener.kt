/*
 * Handles the bind-email prompt shown after a phone login without an email; confirming puts the
 * activity into bind mode.
 */
package com.melnenix.liveai.ui.activity

import com.melnenix.base.BaseDialog
import com.melnenix.liveai.ui.dialog.MessageDialog

internal class RegisterDialogListener(
    private val activity: LoginPhoneCodeActivity
) : MessageDialog.MessageDialogListener {
    override fun onCancel(dialog: BaseDialog?) {
        super.onCancel(dialog)
    }

    override fun onConfirm(dialog: BaseDialog?) {
        activity.switchRegister()
    }
}
