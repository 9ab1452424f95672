/*
 * Each public load first asks requestManager, which gives up when the context or view is null or
 * the context's activity is destroyed. It then builds a request through loadAny or loadModel, adds
 * the transforms and listeners that load needs, and puts the result into the view. The bitmap
 * loads go through asBitmap, which the palette loads use to hand the decoded bitmap to ColorUtil
 * before it is shown. loadWithOomRecovery pairs a failing full-size load with one posted retry in
 * loadReduced at a smaller size. BlurTransformation holds no state but its radius and sampling,
 * which also key Glide's caches for its results.
 */
package com.melnenix.liveai.http.glide

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Log
import android.widget.ImageView
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.melnenix.liveai.R
import com.melnenix.liveai.util.ColorUtil
import java.io.File
import java.nio.ByteBuffer
import java.security.MessageDigest
import kotlin.math.max
import kotlin.math.min

/**
 *    desc   : The app's image loading on Glide. Every load takes the context, the target view and
 *             the image (a url String, Uri, File, Bitmap, Drawable or resource id). A null context
 *             or view, or a destroyed activity, skips the load; a null or blank url shows the
 *             error / fallback image.
 */
object GlideImageLoader {

    private const val TAG = "GlideImageLoader"

    /** Plain load, as the view's scale type shows it. */
    fun loadImage(context: Context?, imageView: ImageView?, url: Any?) {
        val manager = requestManager(context, imageView) ?: return
        // imageView!! cannot throw here, because requestManager has already returned null for a
        // null view; every load below relies on the same check.
        manager.loadAny(url).into(imageView!!)
    }

    /** Cropped to a circle (avatars, role icons). */
    fun loadCircle(context: Context?, imageView: ImageView?, url: Any?) {
        val manager = requestManager(context, imageView) ?: return
        manager.loadAny(url).circleCrop().into(imageView!!)
    }

    /** A circular avatar that shows the avatar placeholder while loading, on failure and for no url. */
    fun loadAvatarPlaceholder(context: Context?, imageView: ImageView?, url: Any?) {
        val manager = requestManager(context, imageView) ?: return
        manager.loadAny(url)
            .circleCrop()
            .placeholder(R.drawable.avatar_placeholder_ic)
            .error(R.drawable.avatar_placeholder_ic)
            .fallback(R.drawable.avatar_placeholder_ic)
            .into(imageView!!)
    }

    /** Centre-cropped, with corners of [radius] pixels. */
    fun loadRoundedCorners(context: Context?, imageView: ImageView?, url: Any?, radius: Int) {
        val manager = requestManager(context, imageView) ?: return
        // RoundedCorners needs a radius of at least 1, so 0 or a negative radius becomes 1 pixel;
        // for example, radius -5 gives corners of 1 pixel and radius 12 stays 12.
        manager.loadAny(url).transform(CenterCrop(), RoundedCorners(max(1, radius))).into(imageView!!)
    }

    /** The whole image with corners of [radius] pixels, left to the view's scale type (not cropped). */
    fun loadRoundedImage(context: Context?, imageView: ImageView?, url: Any?, radius: Int) {
        val manager = requestManager(context, imageView) ?: return
        // Without CenterCrop the corners are cut from the decoded image at its own size, so how
        // they look in the view depends on the view's scale type.
        manager.loadAny(url).transform(RoundedCorners(max(1, radius))).into(imageView!!)
    }

    /** Plain load whose failures are logged with their causes (banners, portraits, comment images). */
    fun loadWithListener(context: Context?, imageView: ImageView?, url: Any?) {
        val manager = requestManager(context, imageView) ?: return
        manager.loadAny(url).listener(LoggingListener()).into(imageView!!)
    }

    /** Centre-cropped with corners of [radius] pixels; failures are logged with their causes. */
    fun loadImageWithListener(context: Context?, imageView: ImageView?, url: Any?, radius: Int) {
        val manager = requestManager(context, imageView) ?: return
        manager.loadAny(url)
            .transform(CenterCrop(), RoundedCorners(max(1, radius)))
            .listener(LoggingListener())
            .into(imageView!!)
    }

    /** A blurred, centre-cropped backdrop. */
    fun loadBlurred(context: Context?, imageView: ImageView?, url: Any?) {
        val manager = requestManager(context, imageView) ?: return
        manager.loadAny(url).transform(CenterCrop(), BlurTransformation()).into(imageView!!)
    }

    /** Decoded as a bitmap, centre-cropped and blurred (a card's backdrop). */
    fun loadBitmapTransformed(context: Context?, imageView: ImageView?, url: Any?) {
        val manager = requestManager(context, imageView) ?: return
        // loadModel works on any RequestBuilder, so the same model handling serves both the
        // drawable and the bitmap loads.
        manager.asBitmap().loadModel(url).transform(CenterCrop(), BlurTransformation()).into(imageView!!)
    }

    /** Decoded as a bitmap, centre-cropped, blurred, with corners of [radius] pixels. */
    fun loadBitmapBlurTransform(context: Context?, imageView: ImageView?, url: Any?, radius: Int) {
        val manager = requestManager(context, imageView) ?: return
        // The order matters: the crop sets the frame, the blur smears it, and the corners are cut
        // last so their edges stay sharp instead of being blurred.
        manager.asBitmap().loadModel(url)
            .transform(CenterCrop(), BlurTransformation(), RoundedCorners(max(1, radius)))
            .into(imageView!!)
    }

    /** Decoded as a bitmap, centre-cropped, with corners of [radius] pixels. */
    fun loadBitmapCornerTransform(context: Context?, imageView: ImageView?, url: Any?, radius: Int) {
        val manager = requestManager(context, imageView) ?: return
        manager.asBitmap().loadModel(url)
            .transform(CenterCrop(), RoundedCorners(max(1, radius)))
            .into(imageView!!)
    }

    /**
     * Shows the image and then hands its palette colour (ColorUtil.dominantColor) to
     * [onColorExtracted] on the main thread. Nothing is reported when the load fails.
     */
    fun loadPaletteBitmap(
        context: Context?,
        imageView: ImageView?,
        url: Any?,
        onColorExtracted: (Int) -> Unit
    ) {
        // The work is shared with loadBitmapWithPalette in loadWithPalette.
        loadWithPalette(context, imageView, url, onColorExtracted)
    }

    /** Same as [loadPaletteBitmap]: the colour goes to [onColor] once the image is shown. */
    fun loadBitmapWithPalette(context: Context?, imageView: ImageView?, url: Any?, onColor: (Int) -> Unit) {
        loadWithPalette(context, imageView, url, onColor)
    }

    /**
     * For large images. When the load fails (an OutOfMemoryError while decoding, or any other
     * failure) it is tried once more at half the view's (or screen's) size in RGB_565; after an
     * OutOfMemoryError the memory cache is cleared first.
     */
    fun loadWithOomRecovery(context: Context?, view: ImageView?, url: Any?) {
        val manager = requestManager(context, view) ?: return
        val appContext = context!!.applicationContext
        val imageView = view!!
        // The retry keeps the application context for clearing memory and the original context for
        // finding a request manager; loadReduced adds no retry of its own, so a failing image is
        // tried at most twice.
        val retry = Runnable { loadReduced(appContext, context, imageView, url) }
        try {
            manager.loadAny(url)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        e?.logRootCauses(TAG)
                        // Clearing Glide's memory cache frees decoded bitmaps before the smaller
                        // retry decodes again.
                        if (isOutOfMemory(e)) GlideHelper.get(appContext).clearMemory()
                        // A new load on the same view cannot start inside this callback.
                        if (url != null) imageView.post(retry)
                        // Returning false lets Glide go on to show its error state in the view;
                        // the retry replaces it once it starts.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean = false
                })
                .into(imageView)
        } catch (e: OutOfMemoryError) {
            // An OutOfMemoryError thrown while the request is being set up has no callback to post
            // from, so the reduced load runs at once on this thread.
            GlideHelper.get(appContext).clearMemory()
            retry.run()
        }
    }

    /**
     * requestManager is asked again because the activity may have been destroyed while the retry
     * waited in the view's queue.
     */
    private fun loadReduced(appContext: Context, context: Context, imageView: ImageView, url: Any?) {
        val manager = requestManager(context, imageView) ?: return
        val metrics = appContext.resources.displayMetrics
        // A view not yet laid out has width 0, so half the screen is used instead; for example, a
        // 0-wide view on a 1080-pixel screen asks for 540, and a 1-pixel view gives 1 / 2 = 0,
        // raised to 1.
        val width = max(1, (if (imageView.width > 0) imageView.width else metrics.widthPixels) / 2)
        val height = max(1, (if (imageView.height > 0) imageView.height else metrics.heightPixels) / 2)
        try {
            // RGB_565 takes 2 bytes a pixel against ARGB_8888's 4, and skipping the memory cache
            // keeps this smaller copy from taking room there.
            manager.loadAny(url)
                .override(width, height)
                .format(DecodeFormat.PREFER_RGB_565)
                .skipMemoryCache(true)
                .listener(LoggingListener())
                .into(imageView)
        } catch (e: OutOfMemoryError) {
            GlideHelper.get(appContext).clearMemory()
            // After a second OutOfMemoryError nothing is retried; the load is only logged with the
            // size that was tried.
            Log.w(TAG, "Out of memory loading $url at ${width}x$height", e)
        }
    }

    private fun loadWithPalette(context: Context?, imageView: ImageView?, url: Any?, onColor: (Int) -> Unit) {
        val manager = requestManager(context, imageView) ?: return
        // The application context is kept for ColorUtil so the colour work does not hold on to the
        // screen's context.
        val appContext = context!!.applicationContext
        manager.asBitmap().loadModel(url)
            .listener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>,
                    isFirstResource: Boolean
                ): Boolean {
                    e?.logRootCauses(TAG)
                    return false
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    model: Any,
                    target: Target<Bitmap>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // The colour is worked out from the bitmap before Glide sets it into the view;
                    // returning false then lets the view show it as usual.
                    onColor(ColorUtil.dominantColor(resource, appContext))
                    return false
                }
            })
            .into(imageView!!)
    }

    /** The request manager for a usable context and view, or null when the load must be skipped. */
    private fun requestManager(context: Context?, view: ImageView?): RequestManager? {
        // A null context or view means there is nothing to load into, and null tells the caller to
        // return without a request.
        if (context == null || view == null) return null
        // Only an activity can be destroyed; a context with no activity behind it, such as the
        // application's, passes this check.
        val activity = findActivity(context)
        // Glide throws for a destroyed activity.
        if (activity != null && activity.isDestroyed) return null
        // The manager comes from the context rather than the view, so the request follows the
        // lifecycle of that context's activity or of the application.
        return GlideHelper.with(context)
    }

    private fun findActivity(context: Context): Activity? {
        // The walk follows baseContext through wrappers and stops at the first Activity, or
        // returns null once it reaches a context that wraps nothing.
        var current: Context? = context
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }

    /**
     * Drawable loads are what an ImageView takes without decoding as a bitmap first.
     */
    private fun RequestManager.loadAny(url: Any?): RequestBuilder<Drawable> = asDrawable().loadModel(url)

    /** Hands the model to the typed load, which sets the caching that fits each kind. */
    private fun <T> RequestBuilder<T>.loadModel(url: Any?): RequestBuilder<T> = when (url) {
        // null is cast to Any? so load(Object) is picked among Glide's overloads; Glide then shows
        // the fallback or error drawable without fetching anything.
        null -> load(null as Any?)
        is String -> load(url.ifBlank { null })
        is Uri -> load(url)
        is File -> load(url)
        is Bitmap -> load(url)
        is Drawable -> load(url)
        is Int -> load(url)
        is ByteArray -> load(url)
        else -> load(url)
    }

    /**
     * A null exception, or one with no OutOfMemoryError among its root causes, gives false, so
     * only true decode memory failures clear the cache.
     */
    private fun isOutOfMemory(e: GlideException?): Boolean =
        e?.rootCauses?.any { it is OutOfMemoryError } == true

    /**
     * The drawable loads share this listener; returning false in both callbacks leaves Glide's own
     * handling of success and failure unchanged.
     */
    private class LoggingListener : RequestListener<Drawable> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
            Log.w(TAG, "Load failed: $model")
            e?.logRootCauses(TAG)
            return false
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean = false
    }

    /**
     * Blur without RenderScript: the bitmap is scaled down by [sampling], box-blurred twice with
     * [radius] (close to a gaussian) and scaled back to its size.
     */
    private class BlurTransformation(
        private val radius: Int = 10,
        private val sampling: Int = 4
    ) : BitmapTransformation() {

        /**
         * outWidth and outHeight are not used: the result always has the input bitmap's own size.
         */
        override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
            val width = toTransform.width
            val height = toTransform.height
            // For example, a 1000 x 600 bitmap with sampling 4 is blurred at 250 x 150, and a 3 x
            // 3 bitmap at 1 x 1, because each side is at least 1.
            val smallWidth = max(1, width / sampling)
            val smallHeight = max(1, height / sampling)
            val paint = Paint(Paint.FILTER_BITMAP_FLAG)

            val small = pool.get(smallWidth, smallHeight, Bitmap.Config.ARGB_8888)
            // Drawing through the rectangle scales the whole source into the small bitmap;
            // FILTER_BITMAP_FLAG smooths both the downscale and the later upscale.
            Canvas(small).drawBitmap(toTransform, null, Rect(0, 0, smallWidth, smallHeight), paint)
            val pixels = IntArray(smallWidth * smallHeight)
            small.getPixels(pixels, 0, smallWidth, 0, 0, smallWidth, smallHeight)
            // Two box passes in a row weigh the centre more than the edges, close to a gaussian;
            // at 250 x 150 this reads 37,500 pixels per pass direction.
            repeat(2) { boxBlur(pixels, smallWidth, smallHeight, radius) }
            small.setPixels(pixels, 0, smallWidth, 0, 0, smallWidth, smallHeight)

            val result = pool.get(width, height, Bitmap.Config.ARGB_8888)
            // Scaling the small blurred bitmap back up widens the blur by about the sampling
            // factor, so a radius of 10 at sampling 4 spreads over about 40 source pixels.
            Canvas(result).drawBitmap(small, null, Rect(0, 0, width, height), paint)
            // Only the small bitmap, which this method took from the pool, goes back to it; the
            // result is handed to Glide.
            pool.put(small)
            return result
        }

        /** A horizontal then a vertical running-sum box blur of each ARGB channel, edges clamped. */
        private fun boxBlur(pixels: IntArray, width: Int, height: Int, r: Int) {
            // One buffer sized to the longer side serves both the row and the column passes.
            val line = IntArray(max(width, height))
            for (y in 0 until height) {
                // Rows start at y * width and step 1; columns start at x and step a whole row, so
                // both use the same blurLine.
                blurLine(pixels, y * width, 1, width, r, line)
            }
            for (x in 0 until width) {
                blurLine(pixels, x, width, height, r, line)
            }
        }

        private fun blurLine(pixels: IntArray, start: Int, step: Int, count: Int, r: Int, out: IntArray) {
            val window = 2 * r + 1
            var a = 0; var red = 0; var g = 0; var b = 0
            // Indexes before the start or past the end are clamped to the first or last pixel, so
            // edges repeat instead of darkening toward transparent.
            fun at(i: Int) = pixels[start + min(count - 1, max(0, i)) * step]
            // The first window covers -r..r around pixel 0; with r = 10 it adds 21 pixels, 10 of
            // them clamped copies of pixel 0.
            for (i in -r..r) {
                val p = at(i)
                a += p ushr 24; red += (p shr 16) and 0xFF; g += (p shr 8) and 0xFF; b += p and 0xFF
            }
            for (i in 0 until count) {
                // Each channel is the window's sum divided by its size; for example, a red sum of
                // 2100 over a 21-pixel window gives 100.
                out[i] = ((a / window) shl 24) or ((red / window) shl 16) or ((g / window) shl 8) or (b / window)
                // The window slides one pixel: i + r + 1 enters and i - r leaves, so the sums then
                // cover i + 1 - r .. i + 1 + r.
                val add = at(i + r + 1)
                val remove = at(i - r)
                a += (add ushr 24) - (remove ushr 24)
                red += ((add shr 16) and 0xFF) - ((remove shr 16) and 0xFF)
                g += ((add shr 8) and 0xFF) - ((remove shr 8) and 0xFF)
                b += (add and 0xFF) - (remove and 0xFF)
            }
            // The results are written back only after the whole line is done, because the sliding
            // sums still read the original pixels.
            for (i in 0 until count) pixels[start + i * step] = out[i]
        }

        override fun updateDiskCacheKey(messageDigest: MessageDigest) {
            // The id plus radius and sampling as two 4-byte ints key the disk cache, so blurs with
            // other settings are stored apart.
            messageDigest.update(ID_BYTES)
            messageDigest.update(ByteBuffer.allocate(8).putInt(radius).putInt(sampling).array())
        }

        /**
         * Equal settings make equal transformations, which Glide needs to find results in its
         * memory cache.
         */
        override fun equals(other: Any?): Boolean =
            other is BlurTransformation && other.radius == radius && other.sampling == sampling

        /**
         * For example, radius 10 and sampling 4 add 10,004 to the id's hash.
         */
        override fun hashCode(): Int = ID.hashCode() + radius * 1000 + sampling

        companion object {
            private const val ID = "com.melnenix.liveai.http.glide.GlideImageLoader.BlurTransformation"
            private val ID_BYTES = ID.toByteArray(Charsets.UTF_8)
        }
    }
}
