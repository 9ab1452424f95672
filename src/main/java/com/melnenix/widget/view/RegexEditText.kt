/*
 * Acts as its own InputFilter: setFilters puts this view in front of every filter array it
 * receives, and filter builds the text an edit would produce, keeping the replaced text when the
 * result fails a full match.
 */
package com.melnenix.widget.view

import android.content.Context
import android.text.InputFilter
import android.text.Spanned
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.melnenix.liveai.R
import java.util.regex.Pattern

/**
 * An EditText that refuses any input after which its text would no longer match [regex]
 * (inputRegex in XML). Deleting is always allowed; null lets everything through.
 */
class RegexEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr), InputFilter {

    private var pattern: Pattern? = null

    var regex: String? = null
        set(value) {
            field = value
            // An empty string counts as no regex; an invalid expression makes Pattern.compile
            // throw PatternSyntaxException.
            pattern = if (value.isNullOrEmpty()) null else Pattern.compile(value)
        }

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.RegexEditText)
        regex = array.getString(R.styleable.RegexEditText_inputRegex)
        array.recycle()
    }

    override fun setFilters(filters: Array<out InputFilter>) {
        // The regex filter stays first among any filters set (TextView sets its own in its
        // constructor, a length limit for example).
        super.setFilters(if (filters.any { it === this }) filters else arrayOf<InputFilter>(this) + filters)
    }

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val pattern = pattern ?: return null
        // An empty source is a deletion and is let through unchecked.
        if (end <= start) {
            return null
        }
        // With regex \d{0,4} and text 123, typing 4 gives 1234 and passes; typing 5 next gives
        // 12345, fails, and the replaced range, here empty, is returned, so the text stays 1234.
        val result = StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString())
        return if (pattern.matcher(result).matches()) null else dest.subSequence(dstart, dend)
    }
}
