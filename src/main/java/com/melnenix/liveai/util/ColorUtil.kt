package com.melnenix.liveai.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.FloatRange
import androidx.palette.graphics.Palette

object ColorUtil {
    fun dominantColor(resource: Bitmap?, context: Context?): Int {
        @ColorInt var color = Color.BLACK
        if (context != null && resource != null) {
            val palette: Palette = Palette.from(resource).generate()
            val fallback = context.resources.getColor(android.R.color.background_light, null)
            color = palette.getDominantColor(fallback)
            // Too light to be used: try another palette color
            if (isLight(color)) color = palette.getDarkVibrantColor(fallback)
            // Still too light: try one more palette color
            if (isLight(color)) color = palette.getDarkMutedColor(fallback)
        }
        return color
    }

    fun translucent(color: Int): Int {
        return withAlpha(color, 0.95f)
    }

    fun isLight(color: Int): Boolean {
        val brightness = Color.red(color) / 255f + Color.green(color) / 255f + Color.blue(color) / 255f
        return brightness / 3f > 0.85f
    }

    @ColorInt
    fun withAlpha(@ColorInt color: Int, @FloatRange(from = 0.0, to = 1.0) alpha: Float): Int {
        val intAlpha = (0xFF * alpha).toInt()
        return color and 0x00FFFFFF or (intAlpha shl 24)
    }

    /**
     * The colour darkened for a card fill under white text: its brightness (HSV value) is capped
     * at 0.45 and its saturation at 0.6, hue and alpha kept.
     */
    @ColorInt
    fun adjustColor(@ColorInt color: Int): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        hsv[1] = hsv[1].coerceAtMost(0.6f)
        hsv[2] = hsv[2].coerceAtMost(0.45f)
        return Color.HSVToColor(Color.alpha(color), hsv)
    }
}
