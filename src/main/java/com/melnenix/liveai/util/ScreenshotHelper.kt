/*
 * Renders a share page into one tall bitmap and stores bitmaps in the shared image collection.
 * captureLongScreenshot measures each part at the list's width through ViewBitmaps.render, stacks
 * the parts over a colour and the background image, and recycles them; insertBitmapToMediaStore
 * then saves the result as a PNG.
 */
package com.melnenix.liveai.util

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

/** Long screenshots of a share page and saving them to the gallery. */
object ScreenshotHelper {

    /**
     * One bitmap of the page as if nothing scrolled: the top view, every row of the list (each
     * bound and measured at the list's width, also the rows off screen) and the bottom view,
     * stacked on the vibrant colour with the background image drawn across the top. Null when the
     * list has no width yet.
     */
    fun captureLongScreenshot(
        background: ImageView,
        recyclerView: RecyclerView,
        topView: View,
        bottomView: View,
        vibrantColor: Int
    ): Bitmap? {
        val width = recyclerView.width
        if (width <= 0) return null
        val parts = ArrayList<Bitmap>()
        parts.add(ViewBitmaps.render(topView, width))
        @Suppress("UNCHECKED_CAST")
        val adapter = recyclerView.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>?
        if (adapter != null) {
            for (position in 0 until adapter.itemCount) {
                // A fresh holder is created and bound for every position instead of reusing the
                // visible rows, so rows scrolled out of view are drawn too; a list of 50 items
                // makes 50 holders.
                val holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(position))
                adapter.onBindViewHolder(holder, position)
                parts.add(ViewBitmaps.render(holder.itemView, width))
            }
        }
        parts.add(ViewBitmaps.render(bottomView, width))
        // Part heights add up, so a 200 top, three rows of 150 and a 100 bottom give 750;
        // coerceAtLeast stops createBitmap from receiving 0.
        val height = parts.sumOf { it.height }.coerceAtLeast(1)
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        canvas.drawColor(vibrantColor)
        background.drawable?.let { drawable ->
            val scaledHeight = if (drawable.intrinsicWidth > 0)
                // The image is scaled to the full width keeping its ratio, so 1080×600 at width
                // 540 becomes 300 tall, then cut to the total height; without an intrinsic width
                // it fills the whole height.
                drawable.intrinsicHeight * width / drawable.intrinsicWidth else height
            drawable.setBounds(0, 0, width, scaledHeight.coerceAtMost(height))
            drawable.draw(canvas)
        }
        var top = 0f
        parts.forEach {
            canvas.drawBitmap(it, 0f, top, null)
            top += it.height
            // Each part is recycled as soon as it is drawn, since only the combined bitmap is
            // returned.
            it.recycle()
        }
        return result
    }

    /** Saves the bitmap as a PNG in the gallery (Pictures); the new item's Uri, or null on failure. */
    fun insertBitmapToMediaStore(context: Context, bitmap: Bitmap): Uri? {
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "Share${System.currentTimeMillis()}.png")
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        }
        val resolver = context.contentResolver
        val uri = try {
            resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        } catch (e: Exception) {
            null
        } ?: return null
        return try {
            resolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            uri
        } catch (e: Exception) {
            // If writing fails, the new entry is deleted so that no empty item remains in the
            // gallery.
            resolver.delete(uri, null, null)
            null
        }
    }

    private object ViewBitmaps {
        /** Measures the view at this width (its own height) and draws it into a bitmap. */
        fun render(view: View, width: Int): Bitmap {
            // An UNSPECIFIED height lets the view take all the height its content needs, so a tall
            // view is not clipped to the screen.
            view.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            // coerceAtLeast(1) keeps a view measured at 0 height from making createBitmap throw.
            val bitmap = Bitmap.createBitmap(width, view.measuredHeight.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            return bitmap
        }
    }
}
