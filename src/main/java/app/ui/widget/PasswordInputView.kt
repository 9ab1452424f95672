/*
 * Shows six numeric EditText boxes in a row and joins their text into one password string. A
 * listener can be stored through setPasswordListener.
 */
package app.ui.widget

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout

class PasswordInputView : LinearLayout {

    interface OnPasswordChangedListener {
        fun onPasswordChanged(password: String?)
    }

    private lateinit var passwordEditTexts: Array<EditText?>
    private var passwordListener: OnPasswordChangedListener? = null

    constructor(context: Context?) : super(context) {
        initViews(null)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initViews(attrs)
    }

    private fun initViews(attrs: AttributeSet?) {
        orientation = HORIZONTAL
        passwordEditTexts = arrayOfNulls(6)

        for (i in 0..5) {
            val editText = EditText(context).apply {
                inputType = InputType.TYPE_CLASS_NUMBER
                // Width 0 with weight 1 splits the row equally among the six boxes.
                layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
            }
            passwordEditTexts[i] = editText
            addView(editText)
        }
    }

    fun setPasswordListener(listener: OnPasswordChangedListener?) {
        this.passwordListener = listener
    }

    /**
     * Joins the boxes from left to right; empty boxes add nothing, so the result can be shorter
     * than six characters.
     */
    fun getPassword(): String {
        val builder = StringBuilder()
        for (editText in passwordEditTexts) {
            builder.append(editText?.text.toString())
        }
        return builder.toString()
    }

}
