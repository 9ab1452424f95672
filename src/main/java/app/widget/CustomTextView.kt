/*
 * Forces a text view into a single line that ends in an ellipsis, whatever the layout says.
 */
package app.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The title bar's text view: one line, cut with an ellipsis at the end when it doesn't fit.
 */
class CustomTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * The init block runs after the AppCompatTextView constructor has applied the XML attributes,
     * so these two settings override any singleLine or ellipsize given in a layout.
     */
    init {
        isSingleLine = true
        ellipsize = TextUtils.TruncateAt.END
    }
}
