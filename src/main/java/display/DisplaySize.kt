/*
 * Reads the system-wide display metrics, not those of any window.
 */
package display

import android.content.res.Resources

/**
 * Size of the device screen in pixels.
 */
object DisplaySize {

    @JvmStatic
    fun screenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels
}
