/*
 * Toaster is initialized with TransparentBlackToastStyle before every test, so each toast is drawn
 * in that style. Robolectric's ShadowToast records the latest toast shown, which lets the tests
 * read its text, view and duration.
 */
package com.melnenix.liveai.util

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.widget.TextView
import android.widget.Toast
import app.callkit.TransparentBlackToastStyle
import com.hjq.toast.Toaster
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The app's toasts and clipboard copy reach the user as real toasts in the app's toast style. */
@RunWith(RobolectricTestRunner::class)
class ToastUtilsTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        Toaster.init(app, TransparentBlackToastStyle())
    }

    @Test
    fun toastShowsTextInTheAppStyle() {
        ToastUtils.toast("保存成功")
        // Drains the main looper so a toast posted there is shown before ShadowToast is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        // Toast.getView is deprecated. The cast checks that the style's view is a TextView holding
        // the same text.
        @Suppress("DEPRECATION")
        assertEquals("保存成功", (ShadowToast.getLatestToast().view as TextView).text.toString())
    }

    @Test
    fun waitToastStaysLonger() {
        ToastUtils.showWaitToast("请稍候")
        assertEquals("请稍候", ShadowToast.getTextOfLatestToast())
        // LENGTH_LONG is what sets the wait toast apart from an ordinary toast here.
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().duration)
    }

    @Test
    fun copyPutsTextOnClipboardAndSaysSo() {
        ClipboardUtil.copyToClipboard(app, "INVITE42")
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("INVITE42", clipboard.primaryClip!!.getItemAt(0).text.toString())
        // Copying also shows a confirmation toast with this fixed text.
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast())
    }
}
