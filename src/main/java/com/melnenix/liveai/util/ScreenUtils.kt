/*
 * Converts between dp and px using the context's display density and reads screen size in pixels
 * from the WindowManager's default display.
 */
package com.melnenix.liveai.util

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager

object ScreenUtils {
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
    fun dp2px(context: Context, dipValue: Float): Int {
        var value = dipValue
        try {
            // Adding 0.5 before truncation rounds half up for positive values: 10dp at density
            // 2.75 gives 27.5 + 0.5 = 28.0, so 28.
            value = dipValue * context.resources.displayMetrics.density + 0.5f
        } catch (e: Exception) {
        }
        // If reading the density throws, the input is truncated and returned unconverted.
        return value.toInt()
    }
    fun getScreenHeight(context: Context): Int {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        val display =  windowManager.defaultDisplay
        // With no display, metrics keeps its zero fields and 0 is returned.
        if (display != null) {
            display.getMetrics(metrics)
        }
        return metrics.heightPixels
    }
    fun getResolutionText(context: Context):String{
        val metrics = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // getRealMetrics, unlike the getMetrics used for height and width, reports the display's
        // real size without subtracting system decorations.
        windowManager.defaultDisplay.getRealMetrics(metrics)
        return "屏幕的分辨率为: ${metrics.widthPixels}*${metrics.heightPixels}"
    }
    fun getScreenWidth(context: Context): Int {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        val display =  windowManager.defaultDisplay
        if (display != null) {
            display.getMetrics(metrics)
        }
        return metrics.widthPixels
    }

    /**
     * px转dp
     */
    fun px2dp(context: Context,px: Float): Int {
        var value = px
        try {
            value = px / context.resources.displayMetrics.density + 0.5f
        } catch (e: Exception) {
        }
        return value.toInt()
    }
}
