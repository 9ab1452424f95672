/*
 * Builds a confirm/cancel message dialog on the action-dialog base, showing a main message and a
 * second, lighter message in the custom layout. Text and gravity setters write straight to the two
 * lazily found views and return the builder. Button clicks dismiss through autoDismiss and then
 * notify MessageDialogListener. The type aliases are extra names for the builder and listener.
 */
package com.melnenix.liveai.ui.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import com.melnenix.base.BaseDialog
import com.melnenix.liveai.R

/**
 *    desc   : 消息提示对话框
 */
class MessageDialog {

    typealias MessageDialogBuilder = Builder
    typealias OnListener = MessageDialogListener
    typealias Listener = MessageDialogListener
    typealias MessageListener = MessageDialogListener

    class Builder(context: Context) :
        ActionDialogBase.ActionDialogBaseBuilder<Builder>(context) {

        /**
         * Both views are found on first access and cached, so they are only read after init has
         * set the custom layout.
         */
        val messageView: TextView? by lazy { findViewById<TextView>(R.id.tv_message_message) }

        val lightMessageView: TextView? by lazy { findViewById<TextView>(R.id.tv_message_message_light) }

        private var listener: MessageDialogListener? = null

        init {
            setCustomView(R.layout.message_dialog)
        }

        /**
         * Overridden to call setDialogCancelable and to return this builder type for chaining.
         */
        override fun setCancelable(cancel: Boolean): Builder {
            setDialogCancelable(cancel)
            return this
        }

        fun setListener(listener: MessageDialogListener?): Builder {
            this.listener = listener
            return this
        }

        fun setTextRes(@StringRes id: Int): Builder {
            return setText(getString(id))
        }

        fun setText(text: CharSequence?): Builder {
            messageView?.text = text
            return this
        }

        fun setMessage(text: CharSequence?): Builder = setText(text)
        fun setTextGravity(gravity:Int):Builder{
            messageView?.gravity = gravity
            return  this
        }
        fun setLightText(text:CharSequence?):Builder{
            lightMessageView?.text = text
            return  this
        }
        fun setLightGravity(gravity:Int):Builder{
            lightMessageView?.gravity = gravity
            return  this
        }

        /**
         * Clicks on anything but the two buttons are ignored, and the dialog is dismissed before
         * the listener is told.
         */
        override fun onClick(view: View) {
            when (view.id) {
                R.id.tv_ui_cancel -> {
                    autoDismiss()
                    listener?.onCancel(dialog)
                }

                R.id.tv_ui_confirm -> {
                    autoDismiss()
                    listener?.onConfirm(dialog)
                }
            }
        }
    }

    interface MessageDialogListener {
        /**
         * 点击确定时回调
         */
        fun onConfirm(dialog: BaseDialog?)

        /**
         * 点击取消时回调
         */
        fun onCancel(dialog: BaseDialog?) {}
    }
}
