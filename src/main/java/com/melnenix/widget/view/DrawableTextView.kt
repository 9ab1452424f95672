/*
 * Intercepts both compound-drawable setters and sets each drawable's bounds before the TextView
 * stores it. The configured width and height are read in init, after the superclass constructor
 * has already applied any XML drawables, so init calls refreshDrawablesSize to pass the current
 * drawables through the setters again. A drawable is resized only when at least one dimension is
 * configured; a missing one is derived from the intrinsic aspect ratio.
 */
package com.melnenix.widget.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.melnenix.liveai.R

/**
 * A TextView whose compound drawables are drawn at the size given by drawableTextWidth and
 * drawableTextHeight instead of their intrinsic size (a missing one keeps the aspect ratio).
 */
class DrawableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var drawableWidth = 0
    private var drawableHeight = 0

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView)
        drawableWidth = array.getDimensionPixelSize(R.styleable.DrawableTextView_drawableTextWidth, 0)
        drawableHeight = array.getDimensionPixelSize(R.styleable.DrawableTextView_drawableTextHeight, 0)
        array.recycle()
        refreshDrawablesSize()
    }

    override fun setCompoundDrawables(left: Drawable?, top: Drawable?, right: Drawable?, bottom: Drawable?) {
        super.setCompoundDrawables(resize(left), resize(top), resize(right), resize(bottom))
    }

    override fun setCompoundDrawablesRelative(start: Drawable?, top: Drawable?, end: Drawable?, bottom: Drawable?) {
        super.setCompoundDrawablesRelative(resize(start), resize(top), resize(end), resize(bottom))
    }

    private fun refreshDrawablesSize() {
        val relative = compoundDrawablesRelative
        // Drawables set as start or end go back through the relative setter so their sides keep
        // following layout direction; otherwise the absolute set is re-applied.
        if (relative[0] != null || relative[2] != null) {
            setCompoundDrawablesRelative(relative[0], relative[1], relative[2], relative[3])
        } else {
            val drawables = compoundDrawables
            setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3])
        }
    }

    /** Sets the bounds of the drawable to the configured size; with none configured it is left alone. */
    private fun resize(drawable: Drawable?): Drawable? {
        // Drawables set by the super constructor, before the sizes are read, keep their bounds
        // until init sets them again.
        if (drawable == null || (drawableWidth == 0 && drawableHeight == 0)) {
            return drawable
        }
        val intrinsicWidth = drawable.intrinsicWidth
        val intrinsicHeight = drawable.intrinsicHeight
        var width = drawableWidth
        var height = drawableHeight
        if (width == 0) {
            // Only the height is configured: the width follows the aspect ratio, so height 48 with
            // an intrinsic 24 by 12 gives width 96; without an intrinsic height the drawable
            // becomes square.
            width = if (intrinsicHeight > 0) height * intrinsicWidth / intrinsicHeight else height
        }
        if (height == 0) {
            // Only the width is configured: the height follows the aspect ratio, so width 30 with
            // an intrinsic 20 by 10 gives height 15; without an intrinsic width the drawable
            // becomes square.
            height = if (intrinsicWidth > 0) width * intrinsicHeight / intrinsicWidth else width
        }
        drawable.setBounds(0, 0, width, height)
        return drawable
    }
}
