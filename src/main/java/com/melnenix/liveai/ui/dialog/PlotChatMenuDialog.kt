/*
 * Builds a bottom-anchored menu with cancel, reset and specify buttons and routes each tap to a
 * PlotChatMenuListener. The init block sets the layout, animation, gravity and the three click
 * ids, callers attach a listener through setListener, and BaseDialogBuilder delivers the taps to
 * onClick.
 */
package com.melnenix.liveai.ui.dialog

import action.AnimAction
import android.content.Context
import android.view.Gravity
import android.view.View
import com.melnenix.base.BaseDialog
import com.melnenix.base.BaseDialog.BaseDialogBuilder
import com.melnenix.liveai.R

/**
 *    desc   :  情景对话菜单 弹窗
 */
class PlotChatMenuDialog {
    /***
     * 点击监听
     */
    interface PlotChatMenuListener {
        /**
         * 取消
         */
        fun onCancel(dialog: BaseDialog?) {}

        /**
         * 重置
         */
        fun onReset(dialog: BaseDialog?)

        /**
         * 指定回复
         */
        fun onSpecify(dialog: BaseDialog?)
    }

    /**
     * The listener is optional; with none attached, cancel and reset still close the menu and
     * specify does nothing.
     */
    class PlotChatMenuBuilder constructor(context: Context) :
        BaseDialogBuilder<PlotChatMenuBuilder>(context) {

        /**
         * onCancel has an empty default body, so a listener need only implement onReset and
         * onSpecify.
         */
        private var listener : PlotChatMenuListener? = null

        init {
            setContentView(R.layout.plot_chat_menu_dialog)
            setAnimStyle(AnimAction.ANIM_BOTTOM)
            setGravity(Gravity.BOTTOM)
            // Only these three ids reach onClick; any other view in the layout is not handled.
            setOnClickListener(
                R.id.tv_btn_cancel, R.id.tv_btn_reset, R.id.tv_btn_specify
            )
        }

        fun setListener(listener: PlotChatMenuListener?): PlotChatMenuBuilder {
            this.listener = listener
            return this
        }

        /**
         * Cancel and reset dismiss first and then notify the listener. Specify leaves the menu to
         * its listener.
         */
        override fun onClick(view: View) {
            when (view.id) {
                R.id.tv_btn_cancel -> {
                    dismiss()
                    listener?.onCancel(getDialog())
                }
                R.id.tv_btn_reset -> {
                    dismiss()
                    listener?.onReset(getDialog())
                }
                R.id.tv_btn_specify -> {
                    listener?.onSpecify(getDialog())
                }
            }
        }
    }
}
