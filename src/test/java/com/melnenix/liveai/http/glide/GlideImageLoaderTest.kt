package com.melnenix.liveai.http.glide

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GlideImageLoaderTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val view = ImageView(activity).apply { layoutParams = ViewGroup.LayoutParams(40, 40) }

    @After
    fun tearDown() = Glide.tearDown()

    @Test
    fun loadCircleShowsLocalFileCroppedToCircle() {
        val file = File(activity.cacheDir, "red.png")
        file.outputStream().use {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }

        GlideImageLoader.loadCircle(activity, view, file)

        val bitmap = awaitBitmap()
        assertEquals(Color.RED, bitmap.getPixel(20, 20))
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(0, 0))
    }

    @Test
    fun loadAvatarPlaceholderShowsPlaceholderForNoUrl() {
        GlideImageLoader.loadAvatarPlaceholder(activity, view, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(view.drawable)
        // a skipped load (null view) must not throw
        GlideImageLoader.loadAvatarPlaceholder(activity, null, "file:///none.png")
    }

    /** Glide decodes on its own threads and delivers on the main looper. */
    private fun awaitBitmap(): Bitmap {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            val drawable = view.drawable
            if (drawable is BitmapDrawable) return drawable.bitmap
            Thread.sleep(20)
        }
        throw AssertionError("no bitmap in the view, drawable = ${view.drawable}")
    }
}
