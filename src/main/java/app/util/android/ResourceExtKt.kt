package app.util.android

import android.content.Context
import android.graphics.Bitmap
import g.f1_2
import g.l_2
import g.v_2
import v2.i_2

fun Context.getDrawableBitmap(@v_2 resId: Int): Bitmap? {
    return i_2.g(resources, resId, theme)?.let { z2.e_2.b(it, 0, 0, null, 7, null) }
}

fun Context.getResourceString(@f1_2 resId: Int): String {
    return resources.getString(resId)
}

/**
 * Masking keeps only RGB and drops alpha: ARGB 0x80FF0000 gives #FF0000.
 */
fun @receiver:l_2 Int.toHexString() = String.format("#%06X", 0xFFFFFF and this)
