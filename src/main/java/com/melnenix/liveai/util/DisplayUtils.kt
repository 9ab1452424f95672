/*
 * Gives the height that the status bar covers at the top of an activity's window, for layouts that
 * draw beneath it.
 */
package com.melnenix.liveai.util

import android.annotation.SuppressLint
import android.app.Activity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

object DisplayUtils {

    /**
     * The height in pixels that the status bar (and a display cut-out) takes at the top of the
     * activity's window; before the window has insets, the system's status bar height.
     */
    @SuppressLint("InternalInsetResource", "DiscouragedApi")
    fun getTopInset(activity: Activity): Int {
        val insets = ViewCompat.getRootWindowInsets(activity.window.decorView)
        // Insets are null until the decor view is attached; combining the cut-out type means a
        // notch taller than the bar sets the height.
        if (insets != null) {
            return insets.getInsets(
                WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.displayCutout()
            ).top
        }
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        // A missing resource gives id 0 and a result of 0.
        return if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
    }
}
