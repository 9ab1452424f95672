/*
 * Keeps recent volumes in a deque, oldest first, and draws one round-capped vertical line per
 * value from the right edge leftwards, each step being lineWidth plus lineSpace. setVolume appends
 * a value and drops the oldest ones beyond what fits the width, and onDraw trims again with the
 * laid-out width. Line colour, width, spacing, centre line and type come from the WaveView
 * attributes, with sizes defaulting to 2 dp, 2 dp and 1 dp.
 */
package com.melnenix.liveai.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.melnenix.liveai.R

/**
 * A live volume meter: each setVolume (0..100) adds a bar at the right edge and moves the older
 * bars one step to the left. wvType center draws the bars about a horizontal centre line, bottom
 * draws them up from the bottom edge.
 */
class WaveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Values 0..100, oldest at the front; once the width is known, only as many as maxBars allows
     * are kept.
     */
    private val volumes = ArrayDeque<Int>()
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeCap = Paint.Cap.ROUND }
    private val centerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val lineWidth: Float
    private val lineSpace: Float
    private val type: Int

    init {
        val density = resources.displayMetrics.density
        val array = context.obtainStyledAttributes(attrs, R.styleable.WaveView)
        linePaint.color = array.getColor(R.styleable.WaveView_wvLineColor, Color.WHITE)
        lineWidth = array.getDimension(R.styleable.WaveView_wvLineWidth, 2 * density)
        lineSpace = array.getDimension(R.styleable.WaveView_wvLineSpace, 2 * density)
        centerPaint.color = array.getColor(R.styleable.WaveView_wvCenterLineColor, Color.TRANSPARENT)
        centerPaint.strokeWidth = array.getDimension(R.styleable.WaveView_wvCenterLineWidth, density)
        type = array.getInt(R.styleable.WaveView_wvType, TYPE_CENTER)
        array.recycle()
        linePaint.strokeWidth = lineWidth
    }

    /** Adds the current volume, 0 (silence) to 100 (loudest); values outside are clamped. */
    fun setVolume(volume: Int) {
        volumes.addLast(volume.coerceIn(0, 100))
        val capacity = maxBars()
        // At least one value is kept, even when no full bar fits.
        while (volumes.size > capacity.coerceAtLeast(1)) {
            volumes.removeFirst()
        }
        invalidate()
    }

    private fun maxBars(): Int {
        val available = width - paddingLeft - paddingRight
        // Before the first layout every value is kept; the first draw after it trims them.
        if (available <= 0) return Int.MAX_VALUE
        // n bars need n·lineWidth + (n-1)·lineSpace. Example: with 100 px available, width 4 and
        // space 4, (100 + 4) / 8 gives 13 bars, filling exactly 100 px.
        return ((available + lineSpace) / (lineWidth + lineSpace)).toInt()
    }

    override fun onDraw(canvas: Canvas) {
        val left = paddingLeft.toFloat()
        val right = (width - paddingRight).toFloat()
        val top = paddingTop.toFloat()
        val bottom = (height - paddingBottom).toFloat()
        val centerY = (top + bottom) / 2
        // A transparent centre line, the default, is not drawn at all.
        if (type == TYPE_CENTER && centerPaint.color != Color.TRANSPARENT) {
            canvas.drawLine(left, centerY, right, centerY, centerPaint)
        }
        val capacity = maxBars()
        while (volumes.size > capacity.coerceAtLeast(1)) {
            volumes.removeFirst()
        }
        val step = lineWidth + lineSpace
        // The newest bar stands at the right edge.
        var x = right - lineWidth / 2
        val height = bottom - top
        for (i in volumes.indices.reversed()) {
            val level = volumes[i] / 100f
            if (type == TYPE_BOTTOM) {
                // A volume of 50 in a 100 px high area gives a 50 px bar; silence still draws a
                // bar lineWidth high.
                val barHeight = (height * level).coerceAtLeast(lineWidth)
                canvas.drawLine(x, bottom, x, bottom - barHeight, linePaint)
            } else {
                // Measured from the centre: 50 in a 100 px area spans 25 px above and below it,
                // and silence keeps a stub of lineWidth in total.
                val halfHeight = (height / 2 * level).coerceAtLeast(lineWidth / 2)
                canvas.drawLine(x, centerY - halfHeight, x, centerY + halfHeight, linePaint)
            }
            x -= step
        }
    }

    private companion object {
        const val TYPE_CENTER = 0
        const val TYPE_BOTTOM = 1
    }
}
