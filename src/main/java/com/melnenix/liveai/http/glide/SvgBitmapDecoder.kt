/*
 * Glide decoder that turns SVG streams into bitmaps. handles looks at the start of the stream for
 * SVG markup and then rewinds it, so the stream is left where it started. decode parses through
 * AndroidSVG into a Picture, draws it at the requested size in renderPicture, and wraps the bitmap
 * in a BitmapResource tied to the pool. Any exception while decoding returns null instead of
 * propagating.
 */
package com.melnenix.liveai.http.glide

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Picture
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.caverock.androidsvg.SVG
import java.io.InputStream

class SvgBitmapDecoder(@JvmField val bitmapPool: BitmapPool) : ResourceDecoder<InputStream, Bitmap> {

    override fun handles(source: InputStream, options: Options): Boolean {
        return isSvgStream(source)
    }

    override fun decode(source: InputStream, width: Int, height: Int, options: Options): Resource<Bitmap>? {
        return try {
            val transformingInputStream = TransformingInputStream(source)
            val svg = SVG.getFromInputStream(transformingInputStream)
            val picture = svg.renderToPicture()
            val bitmap = renderPicture(picture, width, height)
            BitmapResource.obtain(bitmap, bitmapPool)
        } catch (e: Exception) {
            null
        }
    }

    fun isSvgStream(source: InputStream): Boolean {
        return try {
            // Marking first lets reset rewind to the start. On a stream without mark support,
            // reset throws, and the catch turns that into false.
            source.mark(1024)
            val buffer = ByteArray(1024)
            // One read may fill less than the buffer, so only bytesRead bytes are checked. On an
            // empty stream, read returns -1 and the result is false.
            val bytesRead = source.read(buffer)
            source.reset()

            if (bytesRead > 0) {
                val header = String(buffer, 0, bytesRead).lowercase()
                header.contains("<svg") ||
                    header.contains("xmlns=\"http://www.w3.org/2000/svg\"")
            } else {
                false
            }
        } catch (e: Exception) {
            false
        }
    }

    fun renderPicture(picture: Picture, width: Int, height: Int): Bitmap {
        // A non-positive dimension, such as Glide's SIZE_ORIGINAL, falls back to the picture's own
        // size.
        val actualWidth = if (width > 0) width else picture.width
        val actualHeight = if (height > 0) height else picture.height

        val bitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // The canvas is scaled only when a size was requested. For example, a 100x50 picture with
        // width 200 and height 0 gives a 200x50 bitmap with scaleX 2 and scaleY 1.
        if (width > 0 || height > 0) {
            val scaleX = actualWidth.toFloat() / picture.width
            val scaleY = actualHeight.toFloat() / picture.height
            canvas.scale(scaleX, scaleY)
        }
        canvas.drawPicture(picture)
        return bitmap
    }
}
