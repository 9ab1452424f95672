/*
 * Adds a click listener that ignores taps too soon after the last handled one, and a
 * scale-and-fade entrance animation.
 */
package app.util.android

import android.view.View
import android.view.animation.Interpolator
import android.view.animation.OvershootInterpolator

fun View.setDebouncedClickListener(
    intervalMillis: Long = 500,
    action: (View) -> Unit
) {
    // Starting at 0 lets the first tap through. Each listener keeps its own captured timestamp.
    var lastClickTime = 0L
    setOnClickListener { view ->
        if (System.currentTimeMillis() - lastClickTime < intervalMillis) return@setOnClickListener
        action(view)
        // The time is taken after the action, so with 500 ms a tap 300 ms after a slow action
        // finishes is dropped.
        lastClickTime = System.currentTimeMillis()
    }
}

fun View.scaleFadeIn(
    startScale: Float = 0.0f,
    durationMillis: Long = 600L,
    interpolator: Interpolator = OvershootInterpolator(2f),
    onEnd: (() -> Unit)? = null
) {
    // Cancelling first keeps an earlier animation from overriding the reset values below.
    animate().cancel()

    scaleX = startScale
    scaleY = startScale
    alpha = 0f

    visibility = View.VISIBLE

    animate()
        .scaleX(1f)
        .scaleY(1f)
        .alpha(1f)
        .setInterpolator(interpolator)
        .setDuration(durationMillis)
        .withEndAction {
            onEnd?.invoke()
        }
}
