/*
 * Draws a fixed row of child boxes and takes digit input itself, acting as its own text editor
 * instead of hosting an EditText. Input arrives through the InputConnection from
 * onCreateInputConnection or through onKeyDown; both feed append and deleteLast, which edit the
 * shared password buffer. Every edit goes through onPasswordChange, which invalidates the boxes so
 * each BoxView redraws from the buffer and its own index, then notifies both listeners. Style
 * values are read once in init and never change afterwards.
 */
package com.melnenix.liveai.widget.passwordlayout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.InputType
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.melnenix.liveai.R
import kotlin.math.min

/**
 * A row of pass_leng boxes for a numeric password, typed with the soft keyboard (a tap on the
 * row opens it) or hardware keys. Each change is reported to both listeners: an empty password
 * as cleared (PasswordListener.onStart), any other as changed, and a full one also as finished.
 */
class PassWordLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Shared buffer of typed digits; BoxView reads it while drawing, and only append, deleteLast
     * and reset change it, so its length stays between 0 and maxLength.
     */
    private val password = StringBuilder()
    private val maxLength: Int
    private val boxDrawType: Int
    private val boxInputColor: Int
    private val boxNoInputColor: Int
    private val boxLineSize: Float
    private val textSize: Float
    private val textColor: Int
    private val inputLineColor: Int
    private val showInputLine: Boolean
    private val inputedType: Int

    private var passwordListener: PasswordListener? = null
    private var onPasswordListener: OnPasswordListener? = null

    init {
        val dm = resources.displayMetrics
        val array = context.obtainStyledAttributes(attrs, R.styleable.PassWordLayoutStyle)
        // At least one box, so a zero or negative pass_leng still gives a usable row.
        maxLength = array.getInt(R.styleable.PassWordLayoutStyle_pass_leng, 6).coerceAtLeast(1)
        boxDrawType = array.getInt(R.styleable.PassWordLayoutStyle_box_draw_type, BOX_RECT)
        boxInputColor = array.getColor(R.styleable.PassWordLayoutStyle_box_input_color, Color.WHITE)
        boxNoInputColor = array.getColor(R.styleable.PassWordLayoutStyle_box_no_input_color, 0x66FFFFFF)
        boxLineSize = array.getDimension(R.styleable.PassWordLayoutStyle_draw_box_line_size, dm.density)
        textSize = array.getDimension(R.styleable.PassWordLayoutStyle_draw_txt_size,
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20f, dm))
        textColor = array.getColor(R.styleable.PassWordLayoutStyle_text_input_color, Color.WHITE)
        inputLineColor = array.getColor(R.styleable.PassWordLayoutStyle_input_line_color, Color.WHITE)
        showInputLine = array.getBoolean(R.styleable.PassWordLayoutStyle_is_show_input_line, true)
        inputedType = array.getInt(R.styleable.PassWordLayoutStyle_pass_inputed_type, TYPE_DOT)
        // Box size and gap default to 44dp and 10dp, converted with the display density; at
        // density 3 a box is 132 px wide.
        val itemWidth = array.getDimensionPixelSize(R.styleable.PassWordLayoutStyle_item_width, (44 * dm.density).toInt())
        val itemHeight = array.getDimensionPixelSize(R.styleable.PassWordLayoutStyle_item_height, (44 * dm.density).toInt())
        val intervalWidth = array.getDimensionPixelSize(R.styleable.PassWordLayoutStyle_interval_width, (10 * dm.density).toInt())
        // Recycled only after every value has been read, since the TypedArray cannot be used
        // afterwards.
        array.recycle()

        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        // Focusable in touch mode so requestFocus in showKeyboard succeeds after a tap and the IME
        // can attach to this view.
        isFocusable = true
        isFocusableInTouchMode = true
        for (i in 0 until maxLength) {
            val params = LayoutParams(itemWidth, itemHeight)
            // The gap goes only between boxes, never before the first one.
            if (i > 0) params.marginStart = intervalWidth
            addView(BoxView(context, i), params)
        }
        setOnClickListener { showKeyboard() }
    }

    fun setPasswordListener(listener: PasswordListener?) {
        passwordListener = listener
    }

    fun setOnPasswordListener(listener: OnPasswordListener?) {
        onPasswordListener = listener
    }

    fun getPassword(): String = password.toString()

    /** Empties the boxes, for a new entry. */
    fun reset() {
        // Returns early on an empty buffer, so repeated resets do not fire the cleared callbacks
        // again.
        if (password.isEmpty()) return
        password.setLength(0)
        onPasswordChange()
    }

    /**
     * Keeps only digits and stops at maxLength, so committing "12a34" to an empty six-box row adds
     * 1234 and notifies once; text with no digits, or a full row, changes nothing and notifies
     * nothing.
     */
    private fun append(text: CharSequence) {
        var changed = false
        for (c in text) {
            if (password.length >= maxLength) break
            if (c in '0'..'9') {
                password.append(c)
                changed = true
            }
        }
        if (changed) onPasswordChange()
    }

    /**
     * On an empty buffer this does nothing and sends no callback.
     */
    private fun deleteLast() {
        if (password.isEmpty()) return
        password.setLength(password.length - 1)
        onPasswordChange()
    }

    /**
     * Every box is redrawn because both the filled state and the cursor box depend on the buffer
     * length. An empty buffer gets only the cleared callbacks, so onChange never sees an empty
     * string; a full one gets onChange and then onFinished.
     */
    private fun onPasswordChange() {
        for (i in 0 until childCount) getChildAt(i).invalidate()
        val value = password.toString()
        if (value.isEmpty()) {
            passwordListener?.onStart()
            onPasswordListener?.onPasswordCleared()
            return
        }
        passwordListener?.onChange(value)
        onPasswordListener?.onPasswordChanged(value)
        // Fires each time an edit leaves exactly maxLength digits, so deleting the last digit and
        // typing it again reports finished twice.
        if (value.length == maxLength) {
            passwordListener?.onFinished(value)
            onPasswordListener?.onFinished(value)
        }
    }

    private fun showKeyboard() {
        // Focus comes first, since the IME attaches to the focused view.
        requestFocus()
        ContextCompat.getSystemService(context, InputMethodManager::class.java)
            ?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Tells the framework this view accepts text, so the IME will connect to it.
     */
    override fun onCheckIsTextEditor(): Boolean = true

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection {
        // Numeric password keyboard; the no-extract flag keeps the IME from opening a full-screen
        // edit field in landscape.
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE or EditorInfo.IME_FLAG_NO_EXTRACT_UI
        // With fullEditor false the connection has no real text behind it, so commitText and
        // deleteSurroundingText are overridden to edit the layout's buffer.
        return object : BaseInputConnection(this, false) {
            override fun commitText(text: CharSequence, newCursorPosition: Int): Boolean {
                append(text)
                return true
            }

            override fun deleteSurroundingText(beforeLength: Int, afterLength: Int): Boolean {
                // One digit is deleted per character before the cursor; afterLength is ignored
                // because digits are only ever added at the end.
                repeat(beforeLength) { deleteLast() }
                return true
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Hardware keys, and IMEs that send key events instead of text, arrive here.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            deleteLast()
            return true
        }
        if (keyCode in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9) {
            // KEYCODE_0 through KEYCODE_9 are consecutive, so the offset from KEYCODE_0 is the
            // digit; KEYCODE_7 gives '7'.
            append(('0' + (keyCode - KeyEvent.KEYCODE_0)).toString())
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: android.graphics.Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        // The cursor line is drawn only while focused, so boxes redraw whenever focus changes.
        for (i in 0 until childCount) getChildAt(i).invalidate()
    }

    /** One box: its frame, the character (or dot, or star) typed in it, and the cursor line. */
    private inner class BoxView(context: Context, private val index: Int) : View(context) {

        private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

        override fun onDraw(canvas: Canvas) {
            val w = width.toFloat()
            val h = height.toFloat()
            // The frame is inset by half the stroke width so the stroke is not clipped at the
            // view's edge.
            val half = boxLineSize / 2
            // Box i is filled when more than i digits are typed; with two digits boxes 0 and 1 are
            // filled and box 2 holds the cursor.
            val filled = index < password.length
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = boxLineSize
            paint.color = if (filled) boxInputColor else boxNoInputColor
            when (boxDrawType) {
                BOX_LINE -> canvas.drawLine(0f, h - half, w, h - half, paint)
                BOX_CIRCLE -> canvas.drawCircle(w / 2, h / 2, min(w, h) / 2 - half, paint)
                else -> canvas.drawRect(half, half, w - half, h - half, paint)
            }

            if (filled) {
                paint.style = Paint.Style.FILL
                paint.color = textColor
                // TYPE_DOT and any unrecognised value draw a filled dot of radius textSize / 4.
                when (inputedType) {
                    TYPE_TEXT, TYPE_STAR -> {
                        paint.textSize = textSize
                        paint.textAlign = Paint.Align.CENTER
                        val text = if (inputedType == TYPE_TEXT) password[index].toString() else "*"
                        // Ascent is negative, so subtracting half of descent plus ascent from h /
                        // 2 puts the middle of the glyphs on the box's centre.
                        val baseline = h / 2 - (paint.descent() + paint.ascent()) / 2
                        canvas.drawText(text, w / 2, baseline, paint)
                    }
                    else -> canvas.drawCircle(w / 2, h / 2, textSize / 4, paint)
                }
            } else if (showInputLine && index == password.length && this@PassWordLayout.hasFocus()) {
                // Reached only for the box right after the last digit; a full row shows no cursor
                // because no box index equals maxLength.
                paint.style = Paint.Style.STROKE
                paint.color = inputLineColor
                // The cursor spans the middle half of the box height.
                canvas.drawLine(w / 2, h / 4, w / 2, h * 3 / 4, paint)
            }
        }
    }

    /**
     * Both listener interfaces receive the same events; either, both or neither may be set.
     */
    interface PasswordListener {
        /** The password is empty again: nothing typed yet, all deleted, or reset. */
        fun onStart()
        fun onChange(s: String?)
        fun onFinished(s: String?)
    }

    interface OnPasswordListener {
        fun onPasswordCleared()
        fun onPasswordChanged(s: String?)
        fun onFinished(s: String?)
    }

    /**
     * Compared against box_draw_type and pass_inputed_type; any other value falls to the else
     * branches, drawing a rectangle frame and a dot.
     */
    private companion object {
        const val BOX_RECT = 0
        const val BOX_LINE = 1
        const val BOX_CIRCLE = 2
        const val TYPE_TEXT = 0
        const val TYPE_DOT = 1
        const val TYPE_STAR = 2
    }
}
