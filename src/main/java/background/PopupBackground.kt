/*
 * Draws a filled speech-bubble shape for a popup view. Builder collects the arrow's side, its
 * position along that side, its size and its color, then apply() installs the drawable and pads
 * the view. The shape is built once per bounds change in onBoundsChange: a rounded box inset by
 * the arrow size, plus a closed triangle in the freed strip. draw only fills that cached path with
 * one Paint, and setAlpha and setColorFilter change that paint and then redraw.
 */
package background

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View

/**
 * A bubble background for popups: a rounded box with a small triangular arrow on one side, pointing
 * at the popup's anchor.
 */
class PopupBackground private constructor(
    private val orientation: Int,
    private val gravity: Int,
    private val arrowSize: Int,
    private val radius: Float,
    color: Int,
) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }
    private val path = Path()

    /**
     * The path is rebuilt here and nowhere else, so draw never allocates. A drawable that is drawn
     * before it has bounds draws an empty path.
     */
    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        // The box gives up arrowSize pixels on the arrow's side so that the triangle fits between
        // the box edge and the bounds edge. Any orientation other than TOP, BOTTOM, START or LEFT,
        // including END and RIGHT, puts the arrow on the right.
        val box = RectF(bounds)
        when (orientation) {
            Gravity.TOP -> box.top += arrowSize
            Gravity.BOTTOM -> box.bottom -= arrowSize
            Gravity.START, Gravity.LEFT -> box.left += arrowSize
            else -> box.right -= arrowSize
        }
        path.reset()
        path.addRoundRect(box, radius, radius, Path.Direction.CW)
        val vertical = orientation == Gravity.TOP || orientation == Gravity.BOTTOM
        // where the arrow sits along its side
        val along = if (vertical) {
            when (gravity) {
                // The centre is kept radius + arrowSize from the corner, so the base, which spans
                // along ± arrowSize, starts where the rounded corner ends. For example, with left
                // 0, radius 16 and arrowSize 10, along is 26 and the base runs from 16 to 36.
                Gravity.START, Gravity.LEFT -> box.left + radius + arrowSize
                Gravity.END, Gravity.RIGHT -> box.right - radius - arrowSize
                else -> box.centerX()
            }
        } else {
            when (gravity) {
                // In the horizontal case only TOP and BOTTOM move the arrow; START, END and CENTER
                // all centre it vertically.
                Gravity.TOP -> box.top + radius + arrowSize
                Gravity.BOTTOM -> box.bottom - radius - arrowSize
                else -> box.centerY()
            }
        }
        val arrow = Path()
        when (orientation) {
            Gravity.TOP -> {
                // The base lies on the box edge and the tip touches the bounds edge, so each arrow
                // is arrowSize tall and 2 × arrowSize wide.
                arrow.moveTo(along - arrowSize, box.top); arrow.lineTo(along, bounds.top.toFloat()); arrow.lineTo(along + arrowSize, box.top)
            }
            Gravity.BOTTOM -> {
                arrow.moveTo(along - arrowSize, box.bottom); arrow.lineTo(along, bounds.bottom.toFloat()); arrow.lineTo(along + arrowSize, box.bottom)
            }
            Gravity.START, Gravity.LEFT -> {
                arrow.moveTo(box.left, along - arrowSize); arrow.lineTo(bounds.left.toFloat(), along); arrow.lineTo(box.left, along + arrowSize)
            }
            else -> {
                arrow.moveTo(box.right, along - arrowSize); arrow.lineTo(bounds.right.toFloat(), along); arrow.lineTo(box.right, along + arrowSize)
            }
        }
        // The triangle is closed and joined to the box in one path, so a single fill paints the
        // whole bubble.
        arrow.close()
        path.addPath(arrow)
    }

    override fun draw(canvas: Canvas) {
        canvas.drawPath(path, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    class Builder(private val context: Context) {

        /**
         * The defaults are an arrow on top, centred, of size 0, which means no arrow and a box
         * filling the bounds, with color 0, which is fully transparent.
         */
        private var orientation = Gravity.TOP
        private var gravity = Gravity.CENTER
        private var size = 0
        private var color = 0

        /** The side the arrow is on (Gravity.TOP, BOTTOM, START, END). */
        fun setOrientation(orientation: Int): Builder {
            this.orientation = orientation
            return this
        }

        /** Where along that side the arrow sits (Gravity.CENTER, START, END …). */
        fun setGravity(gravity: Int): Builder {
            this.gravity = gravity
            return this
        }

        /** Arrow size in pixels. */
        fun setSize(size: Int): Builder {
            this.size = size
            return this
        }

        fun setColor(color: Int): Builder {
            this.color = color
            return this
        }

        fun setBackgroundColor(color: Int): Builder = setColor(color)

        /** Sets the bubble as the view's background and pads the arrow side so content stays clear of it. */
        fun apply(view: View) {
            // The corner radius is a fixed 8 dp converted to pixels; at a density of 2.75 that is
            // 22 px.
            val radius = 8 * context.resources.displayMetrics.density
            view.background = PopupBackground(orientation, gravity, size, radius, color)
            // The added padding equals the inset made in onBoundsChange, so the content lines up
            // with the box and not with the arrow strip. The same Gravity mapping is used, so END
            // falls into the right-hand case here too.
            when (orientation) {
                Gravity.TOP -> view.setPadding(view.paddingLeft, view.paddingTop + size, view.paddingRight, view.paddingBottom)
                Gravity.BOTTOM -> view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, view.paddingBottom + size)
                Gravity.START, Gravity.LEFT -> view.setPadding(view.paddingLeft + size, view.paddingTop, view.paddingRight, view.paddingBottom)
                else -> view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight + size, view.paddingBottom)
            }
        }

        fun applyTo(view: View) = apply(view)
    }
}
