/*
 * Renders views, or a whole activity window, into bitmaps in several ways. It can draw a view at
 * its current size, copy the decor view's drawing cache minus the top inset, draw a container at
 * the height of its full content, or stack two bitmaps vertically. Sizes are read from laid-out
 * views, so captures must run after layout.
 */
package com.melnenix.liveai.util

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.annotation.RequiresApi

object ScreenshotUtils {

    // 方案1：标准 draw 方法
    fun captureView(view: View): Bitmap {
        // createBitmap throws if the width or height is 0, so the view must already have been laid
        // out.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.TRANSPARENT)
        view.draw(canvas)
        return bitmap
    }

    // 方案2：解决 Android 14 的特殊处理
    @RequiresApi(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
    @SuppressLint("NewApi")
    private fun enableSoftwareLayer(viewGroup: ViewGroup) {
        // Called only from captureScrollableContent on API 34 and above, just before the group is
        // drawn.
        if (!viewGroup.isHardwareAccelerated) {
            viewGroup.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        }
    }

    /**
     * 通过 Window 获取完整截图
     * */
    fun captureActivityWindow(activity: Activity): Bitmap? {
        val decorView: View = activity.window.decorView
        // The cache bitmap belongs to the view and is released by destroyDrawingCache, which is
        // why a cropped copy is made before that call.
        decorView.isDrawingCacheEnabled = true
        decorView.buildDrawingCache()
        val bitmap = decorView.drawingCache ?: return null
        return try {
            // 去除状态栏
            val frame = Rect()
            decorView.getWindowVisibleDisplayFrame(frame)
            // frame.top is the top edge of the window's visible area, the height taken up by the
            // status bar.
            val statusBarHeight = frame.top
            val displayMetrics: DisplayMetrics = activity.resources.displayMetrics
            // Crops from statusBarHeight down, e.g. a 1080x2400 display with a top of 80 gives a
            // 1080x2320 bitmap; a cache smaller than the display metrics makes this throw, and the
            // catch returns null.
            val result = Bitmap.createBitmap(
                bitmap, 0, statusBarHeight,
                displayMetrics.widthPixels,
                displayMetrics.heightPixels - statusBarHeight
            )
            decorView.destroyDrawingCache()
            decorView.isDrawingCacheEnabled = false
            result
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 通过滚动偏移量实现滚动内容截图
     * */
    @RequiresApi(Build.VERSION_CODES.O)
    fun captureScrollableContent(viewGroup: ViewGroup): Bitmap? {
        return try {
            var contentHeight = 0
            if (viewGroup is ScrollView) {
                // A ScrollView has one child, whose height is the full scrollable content.
                contentHeight = viewGroup.getChildAt(0)?.height ?: 0
            } else {
                val paddingTop = viewGroup.paddingTop
                val paddingBottom = viewGroup.paddingBottom
                // Other groups add up the children's measured heights plus vertical padding, e.g.
                // children of 300 and 500 with padding 16 and 24 give 840; this fits children
                // stacked one below another, not overlapping ones.
                contentHeight = (0 until viewGroup.childCount).sumOf {
                    viewGroup.getChildAt(it).measuredHeight
                } + paddingTop + paddingBottom
            }
            val bitmap = Bitmap.createBitmap(
                viewGroup.width.coerceAtLeast(1),
                contentHeight.coerceAtLeast(1),
                Bitmap.Config.ARGB_8888
            )
            bitmap?.let {
                val canvas = Canvas(it)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
                    enableSoftwareLayer(viewGroup)
                viewGroup.draw(canvas)
            }
            bitmap
        } catch (e: OutOfMemoryError) {
            // 内存不足时降级处理
            Bitmap.Config.RGBA_F16?.let { config ->
                return Bitmap.createBitmap(
                    viewGroup.width,
                    viewGroup.height,
                    config
                )
            }
            throw IllegalStateException("OOM with ARGB_8888 config")
        } catch (e: Exception) {
            // Any other exception, such as a null first child of a non-scroll group, gives null
            // instead of a bitmap.
            null
        }
    }

    /**
     * 手动绘制 View 到 Bitmap 中
     * */
    fun captureViewGroup(viewGroup: ViewGroup): Bitmap? {
        var height = 0
        for (i in 0 until viewGroup.childCount) {
            // Adds up the laid-out heights of the direct children only, leaving out margins and
            // padding; a total of 0 makes createBitmap throw.
            height += viewGroup.getChildAt(i).height
        }
        val bitmap = Bitmap.createBitmap(viewGroup.width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        viewGroup.draw(canvas)
        return bitmap
    }

    fun mergeBitmaps(topBitmap: Bitmap, bottomBitmap: Bitmap): Bitmap? {
        val width = topBitmap.width
        // The output takes the top bitmap's width, e.g. 1080x600 over 1080x400 gives 1080x1000; a
        // wider bottom bitmap is cut to this width.
        val totalHeight = topBitmap.height + bottomBitmap.height
        val bitmap = Bitmap.createBitmap(width, totalHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // 绘制上部分（0 -> topBitmap.height）
        val srcRect1 = Rect(0, 0, width, topBitmap.height)
        val destRect1 = Rect(0, 0, width, topBitmap.height)
        // 绘制下部分（topBitmap.height -> totalHeight）
        val srcRect2 = Rect(0, 0, width, bottomBitmap.height)
        // The bottom image starts at y = topBitmap.height; source and destination are the same
        // size, so nothing is scaled when the widths match.
        val destRect2 = RectF(0f, topBitmap.height.toFloat(), width.toFloat(), totalHeight.toFloat())
        canvas.drawBitmap(topBitmap, srcRect1, destRect1, null)
        canvas.drawBitmap(bottomBitmap, srcRect2, destRect2, null)

        return bitmap
    }

}
