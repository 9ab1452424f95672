/*
 * Builds a full-width bottom sheet with two buttons and reports the tapped one to a
 * CreateAgentDialogListener. The caller sets the listener on the builder before show; a tap first
 * closes the sheet and then calls onCreateAgent or onPlotSetting with the closed dialog.
 */
package com.melnenix.liveai.ui.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.hjq.shape.layout.ShapeLinearLayout
import com.melnenix.base.BaseDialog
import com.melnenix.liveai.R
import style.DialogStyle

/**
 * Bottom sheet offered by the create tab: create an AI (agent) or set up a plot.
 */
class CreateAgentDialog {

    interface CreateAgentDialogListener {
        fun onCreateAgent(dialog: BaseDialog?)
        fun onPlotSetting(dialog: BaseDialog?)
    }

    class CreateAgentDialogBuilder(context: Context) :
        BaseDialog.BaseDialogBuilder<CreateAgentDialogBuilder>(context) {

        private val createAiView by lazy { findViewById<ShapeLinearLayout>(R.id.sll_btn_create_ai) }
        private val createPlotView by lazy { findViewById<ShapeLinearLayout>(R.id.sll_btn_create_plot) }
        private var listener: CreateAgentDialogListener? = null

        init {
            setContentView(R.layout.create_ai_or_plot_dialog)
            setAnimStyle(DialogStyle.bottom())
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            setGravity(Gravity.BOTTOM)
            // The lazy views are first resolved here, after setContentView, so both buttons exist
            // by the time the click listener is attached.
            setOnClickListener(createAiView, createPlotView)
        }

        fun setListener(listener: CreateAgentDialogListener?): CreateAgentDialogBuilder {
            this.listener = listener
            return this
        }

        override fun onClick(view: View) {
            // The dialog closes first; the listener then opens the chosen screen.
            dismiss()
            // Compared by identity with the two lazily found views, so any other clicked view only
            // closes the sheet and calls nothing.
            if (view === createAiView) {
                listener?.onCreateAgent(getDialog())
            } else if (view === createPlotView) {
                listener?.onPlotSetting(getDialog())
            }
        }
    }
}
