/*
 * Toast look built on the library's BlackToastStyle, overriding text size, padding and background.
 * Horizontal and vertical padding both read dp_16, and the background is a translucent black
 * rounded rectangle.
 */
package app.callkit

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import com.hjq.toast.style.BlackToastStyle
import com.melnenix.liveai.R

class TransparentBlackToastStyle: BlackToastStyle() {

  override fun getTextSize(context: Context): Float {
    return context.resources.getDimension(R.dimen.sp_13)
  }

  /**
   * 获取 Toast 文本 View 的水平内边距（单位：像素）
   */
  override fun getHorizontalPadding(context: Context): Int {
    return context.resources.getDimension(R.dimen.dp_16).toInt()
  }

  /**
   * 获取 Toast 文本 View 的垂直内边距（单位：像素）
   */
  override fun getVerticalPadding(context: Context): Int {
    return context.resources.getDimension(R.dimen.dp_16).toInt()
  }

  // 背景相关属性
  override fun getBackgroundDrawable(context: Context): Drawable {
    val drawable = GradientDrawable()
    // The literal is a Long above Int.MAX_VALUE, so toInt() keeps its bit pattern as a negative
    // Int color.
    drawable.setColor(0x88000000.toInt())
    // Corner radius reuses the button_circle_size dimension, read in pixels.
    drawable.cornerRadius = context.resources.getDimension(R.dimen.button_circle_size)
    return drawable
  }
}
