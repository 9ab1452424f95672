/*
 * Builds a dialog from the teen mode layout with cancel and confirm buttons; both close it, but
 * only cancel reaches the TeenModeListener.
 */
package com.melnenix.liveai.ui.dialog

import android.content.Context
import android.view.View
import com.melnenix.base.BaseDialog
import com.melnenix.liveai.R

class TeenModeDialog {

    class Builder constructor(context: Context) : BaseDialog.BaseDialogBuilder<Builder>(context) {
        private var listener: TeenModeListener? = null

        init {
            setContentView(R.layout.teen_mode_dialog)
            setOnClickListener(R.id.tv_btn_cancel, R.id.tv_btn_confirm)
        }

        fun setListener(listener: TeenModeListener?) = apply {
            this.listener = listener
        }

        override fun onClick(view: View) {
            when (view.id) {
                R.id.tv_btn_cancel -> {
                    // Dismissal runs before the callback, so the listener acts on a dialog that is
                    // already closed.
                    dismiss()
                    listener?.onCancel(getDialog())
                }
                R.id.tv_btn_confirm -> {
                    // Confirm only closes the dialog; no listener method is called for it.
                    dismiss()
                }
            }
        }
    }


    interface TeenModeListener {
        fun onCancel(dialog: BaseDialog?)
    }
}
