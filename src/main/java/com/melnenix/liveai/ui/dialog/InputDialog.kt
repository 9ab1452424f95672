/*
 * Builds a text-entry dialog on the action-dialog base and reports the typed text, or a cancel,
 * through InputDialogListener. The input layout goes into the custom area, and the soft keyboard
 * is requested shortly after the dialog appears. Setters act on the lazily found input field and
 * return the builder, so they belong between construction and show. Length limits are text
 * watchers that trim the text after each edit. The keyboard's Done action goes through the same
 * click handling as the confirm button.
 */
package com.melnenix.liveai.ui.dialog

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.annotation.StringRes
import com.melnenix.base.BaseDialog
import com.melnenix.liveai.R
import com.melnenix.widget.view.RegexEditText

/**
 *    desc   : 输入对话框
 */
class InputDialog {

    typealias InputDialogBuilder = Builder

    class Builder(context: Context) : ActionDialogBase.ActionDialogBaseBuilder<Builder>(context),
        TextView.OnEditorActionListener, BaseDialog.OnDialogShowListener {

        /**
         * Looked up on first access and then cached, a null result included, so it must not be
         * read before init has set the custom layout.
         */
        val inputView: RegexEditText? by lazy { findViewById<RegexEditText>(R.id.tv_input_message) }

        private val countView: TextView? by lazy { findViewById<TextView>(R.id.tv_input_num) }

        private var listener: InputDialogListener? = null

        init {
            setCustomView(R.layout.input_dialog)
            inputView?.setOnEditorActionListener(this)
            setOnDialogShowListener(this)
        }

        /**
         * Shows the counter and trims input to maxCount. A maxCount of zero or less adds nothing
         * and leaves the counter as the layout defines it. Each call adds another watcher.
         */
        fun showCounter(maxCount: Int): Builder {
            if (maxCount > 0) {
                countView?.visibility = View.VISIBLE
                inputView?.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }

                    // Trimming calls setText, which runs this watcher again on the shorter text.
                    // With maxCount 10 and 12 pasted characters, the counter reads 12/10, then
                    // 10/10 after the cut, and the second pass stops because the length is no
                    // longer over the limit.
                    override fun afterTextChanged(s: Editable?) {
                        if (s == null) return
                        countView?.text = "${s.length}/$maxCount"
                        // 如果当前输入的字符大于限定大小
                        if (s.length > maxCount) {
                            // 截取之前大小的有效字符
                            inputView?.setText(s.subSequence(0, maxCount))
                            // 移动光标到最后一位
                            inputView?.setSelection(maxCount)

                        }
                    }
                })
            }
            return this
        }
        fun setInputRegex(regex:String?):Builder{
            inputView?.regex = regex
            return this
        }

        fun setListener(listener: InputDialogListener?): Builder {
            this.listener = listener
            return this
        }

        override fun onDialogShow(dialog: BaseDialog?) {
            // The keyboard is requested 500 ms after the show callback rather than inside it.
            postDelayed({ showKeyboard(inputView) }, 500)
        }

        /**
         * The dialog is dismissed through autoDismiss before the listener runs. Confirm passes the
         * field's text, or an empty string when the field or its text is missing.
         */
        override fun onClick(view: View) {
            when (view.id) {
                R.id.tv_ui_cancel -> {
                    autoDismiss()
                    listener?.onCancel(dialog)
                }

                R.id.tv_ui_confirm -> {
                    autoDismiss()
                    listener?.onConfirm(dialog, inputView?.text?.toString() ?: "")
                }
            }
        }

        /**
         * Only Done is consumed, by running the confirm button's click so the keyboard and the
         * button behave alike. It returns true even if that button is not found, and false for
         * other actions so default handling goes on.
         */
        override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                findViewById<View>(R.id.tv_ui_confirm)?.let {
                    onClick(it)
                }
                return true
            }
            return false
        }

        fun setInputTextRes(@StringRes id: Int): Builder {
            return setInputText(getString(id))
        }

        /**
         * Focus moves to the field and the cursor to the end only when the resulting text is
         * non-empty; null or empty text leaves focus as it was.
         */
        fun setInputText(text: CharSequence?): Builder {
            inputView?.setText(text)
            val length = inputView?.text?.length ?: 0
            if (length > 0) {
                inputView?.requestFocus()
                inputView?.setSelection(length)
            }
            return this
        }

        fun setInputHintRes(@StringRes id: Int): Builder {
            return setInputHint(getString(id))
        }

        fun setInputHint(text: CharSequence?): Builder {
            inputView?.hint = text
            return this
        }

        fun setSingleLine(isSingleLine: Boolean): Builder {
            inputView?.setSingleLine(isSingleLine)
            return this
        }

        /**
         * Same trimming as showCounter but with no counter. A limit of zero or less adds no
         * watcher, and if both are set, each watcher trims to its own limit.
         */
        fun setMaxLength(maxLength: Int): Builder {
            if (maxLength > 0) {
                inputView?.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                        if (s == null) return
                        if (s.length > maxLength) {
                            inputView?.setText(s.subSequence(0, maxLength))
                            inputView?.setSelection(maxLength)
                        }
                    }
                })
            }
            return this
        }

        fun setMaxLines(maxLines: Int): Builder {
            if (maxLines > 0) {
                inputView?.setMaxLines(maxLines)
            }
            return this
        }
    }

    /**
     * onCancel has an empty default, so implementers need only provide onConfirm.
     */
    interface InputDialogListener {

        /**
         * 点击确定时回调
         */
        fun onConfirm(dialog: BaseDialog?, content: String)

        /**
         * 点击取消时回调
         */
        fun onCancel(dialog: BaseDialog?) {}
    }
}
