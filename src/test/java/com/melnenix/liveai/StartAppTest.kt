package com.melnenix.liveai

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.melnenix.liveai.ui.activity.HomeActivity
import com.melnenix.liveai.ui.activity.LoginPhoneCodeActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): the backend stand-in runs, the manifest's application starts, the
 * launcher opens, and what the screen shows is saved as target/start-screen.png. Signed out, the
 * launcher sends the user to the login screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartAppTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun launcherOpensTheLoginScreenWhenSignedOut() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val next = shadowOf(home).nextStartedActivity
        assertEquals(LoginPhoneCodeActivity::class.java.name, next.component!!.className)
        val login = Robolectric.buildActivity(LoginPhoneCodeActivity::class.java, next).setup().visible().get()
        shadowOf(Looper.getMainLooper()).idle()
        val root = login.window.decorView
        root.measure(
            android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
            android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY)
        )
        root.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/start-screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("start: the launcher showed ${login.javaClass.simpleName}; screen saved to ${file.absolutePath}")
    }
}
