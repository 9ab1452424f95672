/*
 * Turns a themed drawable into a bitmap, fetches a string and formats a color int as hex.
 */
package app.util.android

import android.content.Context
import android.graphics.Bitmap
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap

fun Context.getDrawableBitmap(@DrawableRes resId: Int): Bitmap? {
    return ResourcesCompat.getDrawable(resources, resId, theme)?.let { it.toBitmap() }
}

fun Context.getResourceString(@StringRes resId: Int): String {
    return resources.getString(resId)
}

/**
 * The mask drops the alpha byte, so opaque red 0xFFFF0000 formats as #FF0000.
 */
fun @receiver:ColorInt Int.toHexString() = String.format("#%06X", 0xFFFFFF and this)
