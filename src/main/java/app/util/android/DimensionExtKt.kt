/*
 * Converts dp to pixels by display density, optionally capped at screen width, and reads the
 * status bar height.
 */
package app.util.android

import android.app.Activity
import android.content.Context

fun Int.dpToPx(context: Context): Int {
    val density: Float =
        context.resources.displayMetrics.density
    return (this * density).toInt()
}

fun Context.dpToPxWithinScreen(dp: Int): Int {
    val displayMetrics = resources.displayMetrics
    val density = displayMetrics.density
    val screenWidth = displayMetrics.widthPixels
    val paddingPx = (dp * density).toInt()

    // At density 3 on a 1080 px wide screen, 400 dp gives 1200 px, capped to 1080.
    return paddingPx.coerceAtMost(screenWidth)
}

fun Activity.getStatusBarHeight(): Int {
    var result = 0

    val resourceId = resources
        .getIdentifier("status_bar_height", "dimen", "android")
    // getIdentifier returns 0 when the resource is absent, so the height stays 0.
    if (resourceId > 0) {
        result = resources
            .getDimensionPixelSize(resourceId)
    }

    return result
}
