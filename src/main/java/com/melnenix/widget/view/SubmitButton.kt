/*
 * Swaps the button's label for a drawn status mark: entering any non-normal state empties the text
 * and blocks clicks, onDraw strokes a spinning arc, a check or a cross in the label's colour, and
 * reset() puts the saved text and clickability back. Text, clickability and colour are saved only
 * when leaving NORMAL, so progress followed by succeed still restores the first label. Every state
 * change first removes a pending error reset, so an old delay cannot end a newer state.
 */
package com.melnenix.widget.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatButton
import kotlin.math.min

/**
 * A submit button that shows how its request goes: showProgress() replaces its text with a
 * spinning arc, showSucceed() with a check mark and showError(ms) with a cross for ms
 * milliseconds. reset() brings the text back. It takes no clicks until reset.
 */
class SubmitButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.buttonStyle
) : AppCompatButton(context, attrs, defStyleAttr) {

    private enum class State { NORMAL, PROGRESS, SUCCEED, ERROR }

    private var state = State.NORMAL
    private var savedText: CharSequence? = null
    private var savedClickable = true
    /**
     * Text colour captured on leaving NORMAL; the marks are stroked in it so they match the hidden
     * label.
     */
    private var markColor = 0
    private var angle = 0f

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        // Stroke width is given in dp and scaled by density: at density 2 it is 5 px.
        strokeWidth = 2.5f * resources.displayMetrics.density
    }
    private val rect = RectF()
    private val path = Path()

    /**
     * Drives angle from 0 to 360 once a second without end until cancelled; each frame redraws, so
     * the arc's start keeps turning.
     */
    private val spinner = ValueAnimator.ofFloat(0f, 360f).apply {
        duration = 1000
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener {
            angle = it.animatedValue as Float
            invalidate()
        }
    }

    private val resetRunnable = Runnable { reset() }

    fun showProgress() {
        // Already spinning: returning here keeps the animator from restarting at 0 and making the
        // arc jump.
        if (state == State.PROGRESS) {
            return
        }
        enter(State.PROGRESS)
        spinner.start()
    }

    fun showSucceed() {
        enter(State.SUCCEED)
    }

    /** Shows the error mark, then resets after delay milliseconds. */
    fun showError(delay: Int) {
        enter(State.ERROR)
        // enter() has just removed any earlier reset, so only this delay counts; for example,
        // showError(1500) followed by showSucceed() after 500 ms removes it and the check stays.
        postDelayed(resetRunnable, delay.toLong())
    }

    fun reset() {
        // The pending reset and the spinner are stopped even when already NORMAL, so neither runs
        // later.
        removeCallbacks(resetRunnable)
        spinner.cancel()
        if (state == State.NORMAL) {
            return
        }
        state = State.NORMAL
        text = savedText
        isClickable = savedClickable
        invalidate()
    }

    private fun enter(newState: State) {
        removeCallbacks(resetRunnable)
        if (newState != State.PROGRESS) {
            spinner.cancel()
        }
        // Only the first step out of NORMAL saves; saving while a mark is shown would store the
        // empty text set below.
        if (state == State.NORMAL) {
            savedText = text
            savedClickable = isClickable
            markColor = currentTextColor
        }
        state = newState
        text = ""
        isClickable = false
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (state == State.NORMAL) {
            return
        }
        val cx = width / 2f
        val cy = height / 2f
        // Marks fit a square half the short side wide: a 200x48 button gives radius 12, so the
        // arc's box is 24 px at the centre.
        val radius = min(width, height) / 4f
        paint.color = markColor
        path.reset()
        when (state) {
            State.PROGRESS -> {
                rect.set(cx - radius, cy - radius, cx + radius, cy + radius)
                // Sweeps 270 of 360 degrees from the animated start, leaving a 90-degree gap that
                // circles with angle.
                canvas.drawArc(rect, angle, 270f, false, paint)
            }
            State.SUCCEED -> {
                // Check: from the left edge at mid-height down to r/3 left of centre and 2r/3
                // below, then up to the right edge 2r/3 above centre.
                path.moveTo(cx - radius, cy)
                path.lineTo(cx - radius / 3f, cy + radius * 2f / 3f)
                path.lineTo(cx + radius, cy - radius * 2f / 3f)
                canvas.drawPath(path, paint)
            }
            State.ERROR -> {
                // Each cross arm reaches 0.7r from the centre on both axes; the second moveTo
                // starts a separate stroke.
                val half = radius * 0.7f
                path.moveTo(cx - half, cy - half)
                path.lineTo(cx + half, cy + half)
                path.moveTo(cx + half, cy - half)
                path.lineTo(cx - half, cy + half)
                canvas.drawPath(path, paint)
            }
            State.NORMAL -> Unit
        }
    }

    override fun onDetachedFromWindow() {
        spinner.cancel()
        removeCallbacks(resetRunnable)
        super.onDetachedFromWindow()
    }
}
