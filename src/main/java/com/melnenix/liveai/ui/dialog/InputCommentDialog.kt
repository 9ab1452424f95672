/*
 * Builds a bottom-anchored comment input dialog with no background dim. A TextWatcher set up in
 * init shows the send icon only for non-blank text, shows a counter past 400 characters, cuts
 * input to 500 and passes each change to the InputListener. Once shown, the field gets focus and
 * the keyboard, and a send click hands the trimmed text to the listener and clears the field.
 */
package com.melnenix.liveai.ui.dialog

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.melnenix.base.BaseDialog
import com.melnenix.liveai.R
import com.melnenix.widget.view.RegexEditText

class InputCommentDialog {

    class Builder constructor(context: Context) : BaseDialog.BaseDialogBuilder<Builder>(context), BaseDialog.OnDialogShowListener {
        private var listener: InputListener? = null

        /**
         * Each lazy lookup runs once and keeps its result, null included, so these fields must not
         * be read before setContentView in init.
         */
        private val inputView: RegexEditText? by lazy {
            findViewById(R.id.edt_input)
        }

        private val sendParent: LinearLayout? by lazy {
            findViewById(R.id.ll_send_parent)
        }

        private val inputNum: TextView? by lazy {
            findViewById(R.id.tv_input_num)
        }

        private val sendButton: ImageView? by lazy {
            findViewById(R.id.iv_btn_send)
        }

        init {
            setContentView(R.layout.input_comment_dialog)
            setOnClickListener(R.id.iv_btn_send)
            setGravity(Gravity.BOTTOM)
            setBackgroundDimAmount(0f)
            addOnShowListener(this)

            inputView?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

                // Trimming only affects the send icon: whitespace-only text hides the icon but
                // still counts toward the 500 limit.
                override fun afterTextChanged(editable: Editable?) {
                    val inputText = editable?.toString()?.trim()
                    if (inputText.isNullOrEmpty()) {
                        sendButton?.visibility = View.GONE
                    } else {
                        sendButton?.visibility = View.VISIBLE
                    }
                    if (editable != null) {
                        inputNum?.text = "${editable.length}/500"
                        // The counter only shows once the input gets close to the 500 character limit
                        if (editable.length > 400) {
                            inputNum?.visibility = View.VISIBLE
                        } else {
                            inputNum?.visibility = View.GONE
                        }
                        // Pasting 520 characters keeps the first 500 and puts the cursor at the
                        // end. setText re-enters this watcher with 500 characters, so the counter
                        // reads 500/500 and nothing more is cut.
                        if (editable.length > 500) {
                            inputView?.setText(editable.subSequence(0, 500))
                            inputView?.setSelection(500)
                        }
                    }
                    // Programmatic changes also arrive here, such as setInputText, the truncation
                    // above and the clearing after send.
                    listener?.onInputChanged(getDialog(), editable)
                }
            })
        }

        override fun onShow(dialog: BaseDialog?) {
            // Waits 200 ms before focusing, then opens the keyboard and moves the cursor to the
            // end of any prefilled text.
            inputView?.postDelayed({
                inputView?.requestFocus()
                showKeyboard(inputView)
                val inputLen = inputView?.text?.length
                if (inputLen != null && inputLen > 0) {
                    inputView?.setSelection(inputLen)
                }
            }, 200)
        }

        /**
         * A null or empty name selects the general hint; otherwise the hint addresses the name
         * with an @ prefix.
         */
        fun setReplyHint(name: String?) = apply {
            if (name.isNullOrEmpty()) {
                inputView?.hint = "发布友善评论"
            } else {
                inputView?.hint = "回复@$name"
            }
        }

        fun setInputText(text: String?) = apply {
            inputView?.setText(text ?: "")
            if (inputView?.text?.isNotEmpty() != null && inputView?.text?.isNotEmpty()!!) {
                inputView?.setSelection(inputView?.text?.length!!)
            }
        }

        fun setListener(listener: InputListener?) = apply {
            this.listener = listener
        }

        override fun onClick(view: View) {
            when (view.id) {
                R.id.iv_btn_send -> {
                    if (listener != null) {
                        listener?.onSend(getDialog(), inputView?.text.toString().trim())
                    }
                    // Clearing fires the watcher, which hides the send icon and reports the now
                    // empty text through onInputChanged.
                    inputView?.setText("")
                }
            }
        }
    }

    interface InputListener {
        fun onSend(dialog: BaseDialog?, content: String?)

        fun onInputChanged(dialog: BaseDialog?, editable: Editable?)
    }
}
