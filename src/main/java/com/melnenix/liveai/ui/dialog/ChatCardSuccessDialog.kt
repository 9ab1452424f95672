/*
 * Shows a centred confirmation with a scale animation after a chat card is bought. setCardType
 * fills in its text from the card type, and the confirm button only closes it.
 */
package com.melnenix.liveai.ui.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import action.AnimAction
import com.melnenix.base.BaseDialog
import com.melnenix.liveai.R

/**
 *    desc   : 畅聊卡购买成功对话框
 */
class ChatCardSuccessDialog {

    class ChatCardSuccessDialogBuilder(context: Context) :
        BaseDialog.BaseDialogBuilder<ChatCardSuccessDialogBuilder>(context) {

        /**
         * Nullable and lazy, so setCardType writes nothing when the layout lacks a tv_content
         * view.
         */
        private val contentView: TextView? by lazy { findViewById<TextView>(R.id.tv_content) }

        init {
            setContentView(R.layout.buy_vip_chat_card_success_dialog)
            setAnimStyle(AnimAction.ANIM_SCALE)
            setGravity(Gravity.CENTER)
            setOnClickListener(R.id.tv_ui_confirm)
        }

        /** The card bought: "5" is the first tab's card (浪漫/心动模式), "11" the second's (恋爱/激情模式). */
        fun setCardType(type: String?): ChatCardSuccessDialogBuilder {
            // Any type other than "11", null included, gives the first pair of modes; "5", "7" or
            // null all yield 浪漫/心动模式.
            val modes = if (type == "11") "恋爱/激情模式" else "浪漫/心动模式"
            contentView?.text = "购买成功，可在${modes}畅聊"
            return this
        }

        override fun onClick(view: View) {
            if (view.id == R.id.tv_ui_confirm) {
                dismiss()
            }
        }
    }
}
