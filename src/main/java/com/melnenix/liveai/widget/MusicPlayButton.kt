/*
 * Spins the image with one ObjectAnimator on the view's rotation, going from 0° to 360° linearly
 * and repeating without end. The public calls work through the animator's started and paused
 * states, so pausing keeps the angle and resuming continues from it.
 */
package com.melnenix.liveai.widget

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageView

/**
 * The background-music button: its image turns round, one turn every 5 s, while the music plays.
 * stopRotation() holds it at its current angle and startRotation() goes on from there.
 */
class MusicPlayButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val animator = ObjectAnimator.ofFloat(this, View.ROTATION, 0f, 360f).apply {
        duration = 5000
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
    }

    fun startRotation() {
        when {
            // If the animator has not started, or was cancelled on detach, a new turn begins at
            // 0°. A running animator is left alone.
            !animator.isStarted -> animator.start()
            animator.isPaused -> animator.resume()
        }
    }

    fun stopRotation() {
        if (animator.isStarted) {
            animator.pause()
        }
    }

    fun toggleRotation() {
        if (isRotating()) stopRotation() else startRotation()
    }

    private fun isRotating(): Boolean = animator.isStarted && !animator.isPaused

    override fun onDetachedFromWindow() {
        // Cancelling stops the endless animation once the view is gone. isStarted is then false,
        // so the next startRotation begins a fresh turn.
        animator.cancel()
        super.onDetachedFromWindow()
    }
}
