/*
 * Implements Runnable so the view can post itself to its own message queue once per second. start
 * saves the current text, disables the view and posts at once; each run shows the remaining
 * seconds and reschedules until the count reaches zero, when stop restores the saved text and
 * re-enables the view.
 */
package com.melnenix.widget.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.melnenix.liveai.R

/**
 * The "send code" label of a verification-code form. start() disables it and counts the seconds
 * down in its text; at zero, or on stop(), it shows the text it had before start() again and
 * can be tapped once more.
 */
class CountdownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr), Runnable {

    /** Length of a countdown, in seconds. */
    private var totalSecond = 60
    private var currentSecond = 0
    private var recordText: CharSequence? = null

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.CountdownView)
        totalSecond = array.getInt(R.styleable.CountdownView_countdown_totalTime, totalSecond)
        array.recycle()
    }

    fun setTotalTime(second: Int) {
        totalSecond = second
    }

    fun start() {
        // Cancels any pending tick, so a second start never leaves two countdowns running.
        removeCallbacks(this)
        recordText = text
        isEnabled = false
        currentSecond = totalSecond
        post(this)
    }

    fun stop() {
        removeCallbacks(this)
        currentSecond = 0
        if (recordText != null) {
            text = recordText
            recordText = null
        }
        isEnabled = true
    }

    override fun run() {
        if (currentSecond <= 0) {
            stop()
            return
        }
        text = context.getString(R.string.countdown_seconds, currentSecond)
        // With 60 seconds the label shows 60 down to 1, and the run after that calls stop.
        currentSecond--
        postDelayed(this, 1000)
    }

    override fun onDetachedFromWindow() {
        // Cancels the pending tick so it never runs after the view has left the window.
        removeCallbacks(this)
        super.onDetachedFromWindow()
    }
}
