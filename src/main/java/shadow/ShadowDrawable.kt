/*
 * Paints one rounded rectangle whose paint carries a shadow layer in the same colour, so the fill
 * and its blur are drawn together. The shadow's shift is worked out once from gravity and offset;
 * the box is inset from the bounds on every bounds change to leave room for blur and shift.
 * Builder gathers the values, and into() makes the view draw in software and sets the drawable as
 * its background.
 */
package shadow

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View

/**
 * A rounded box with a soft shadow of the same colour around it, shifted by [offset] pixels toward
 * [gravity] (Gravity.TOP shows more shadow above the box).
 */
class ShadowDrawable private constructor(
    private val offset: Int,
    private val gravity: Int,
    private val shadowRadius: Int,
    shadowColor: Int,
    private val shapeRadius: Float,
) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = shadowColor
        // Only exact left/start or right/end values shift sideways, and only TOP or BOTTOM shift
        // vertically: BOTTOM with offset 4 gives dx 0 and dy 4, while a combined gravity such as
        // TOP|LEFT matches neither and gives no shift.
        val dx = when (gravity) { Gravity.LEFT, Gravity.START -> -offset; Gravity.RIGHT, Gravity.END -> offset; else -> 0 }
        val dy = when (gravity) { Gravity.TOP -> -offset; Gravity.BOTTOM -> offset; else -> 0 }
        setShadowLayer(shadowRadius.toFloat(), dx.toFloat(), dy.toFloat(), shadowColor)
    }
    private val box = RectF()

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        // leaves room for the shadow inside the view's bounds
        val inset = (shadowRadius + offset).toFloat()
        // The inset is the same on all four sides: radius 8 and offset 4 on 100x60 bounds give a
        // box from 12 to 88 across and from 12 to 48 down.
        box.set(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset)
    }

    override fun draw(canvas: Canvas) {
        canvas.drawRoundRect(box, shapeRadius, shapeRadius, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    /**
     * Always translucent, since the blur and the rounded corners leave see-through pixels.
     */
    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    class Builder(@Suppress("unused") private val context: Context) {

        private var offset = 0
        private var gravity = Gravity.BOTTOM
        private var shadowRadius = 0
        private var shadowColor = 0
        private var shapeRadius = 0

        fun setOffset(offset: Int): Builder = apply { this.offset = offset }

        fun setGravity(gravity: Int): Builder = apply { this.gravity = gravity }

        fun setShadowRadius(radius: Int): Builder = apply { this.shadowRadius = radius }

        fun setShadowColor(color: Int): Builder = apply { this.shadowColor = color }

        fun setShapeRadius(radius: Int): Builder = apply { this.shapeRadius = radius }

        /** Sets the drawable as the view's background; the shadow layer needs software drawing. */
        fun into(view: View) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            view.background = ShadowDrawable(offset, gravity, shadowRadius, shadowColor, shapeRadius.toFloat())
        }
    }
}
