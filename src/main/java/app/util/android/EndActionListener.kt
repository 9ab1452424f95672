/*
 * Runs an optional callback when an animation ends. A null callback does nothing.
 */
package app.util.android

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

internal class EndActionListener(private val action: (() -> Unit)?) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        action?.invoke()
    }
}
