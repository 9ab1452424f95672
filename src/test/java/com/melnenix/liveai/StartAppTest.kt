/*
 * Robolectric test of the first launch. It builds the splash activity, expects the consent dialog,
 * confirms it, and follows the started intent to the phone-code login screen. save() uses native
 * graphics to render the splash with the dialog over it, and then the login screen, into PNG files
 * so each step can be inspected.
 */
package com.melnenix.liveai

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import com.melnenix.base.BaseDialog
import com.melnenix.liveai.other.SaveDataHelper
import com.melnenix.liveai.ui.activity.LoginPhoneCodeActivity
import com.melnenix.liveai.ui.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The start command (README): the backend stand-in runs, the manifest's application starts, the
 * launcher (the splash) opens and asks for the privacy consent; after 同意, signed out, the login
 * screen opens. What the screen shows at each step is saved under target/ (Robolectric's native graphics).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartAppTest {

    @get:Rule
    val backend = Backend()

    /** Draws the given windows' views, one over the other, into a PNG under target/. */
    private fun save(name: String, vararg roots: View) {
        // A 1080 × 1920 canvas, and every root is measured to its full width.
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        for (root in roots) {
            // The first root fills the height exactly, like the screen underneath; later roots
            // such as a dialog's decor view take only the height they need, up to 1920.
            root.measure(
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, if (root == roots[0]) View.MeasureSpec.EXACTLY else View.MeasureSpec.AT_MOST)
            )
            root.layout(0, 0, root.measuredWidth, root.measuredHeight)
            canvas.save()
            // Centres each root vertically: a full-height root gets offset 0, and a 600-pixel
            // dialog gets (1920 − 600) / 2 = 660. save and restore stop one root's offset from
            // shifting the next.
            canvas.translate(0f, (1920 - root.measuredHeight) / 2f)
            root.draw(canvas)
            canvas.restore()
        }
        // The path is relative to the working directory the tests run in.
        val file = File("target/$name")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("start: screen saved to ${file.absolutePath}")
    }

    @Test
    fun theLauncherAsksForConsentThenOpensTheLoginScreen() {
        // visible() attaches the window, so the dialog shown during setup is the latest dialog.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().visible().get()
        val dialog = ShadowDialog.getLatestDialog() as BaseDialog
        assertTrue(dialog.isShowing)
        save("start-consent.png", splash.window.decorView, dialog.window!!.decorView)

        dialog.findViewById<View>(R.id.tv_ui_confirm)!!.performClick()
        // Runs the work the click posted to the main looper before the consent flag and the
        // started intent are checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(SaveDataHelper.isAgreePrivacyPolicy())
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(LoginPhoneCodeActivity::class.java.name, next.component!!.className)
        // Built from the intent the splash actually sent, so its extras reach the login screen.
        val login = Robolectric.buildActivity(LoginPhoneCodeActivity::class.java, next).setup().visible().get()
        shadowOf(Looper.getMainLooper()).idle()
        save("start-screen.png", login.window.decorView)
    }
}
