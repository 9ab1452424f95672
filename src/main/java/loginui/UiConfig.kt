/*
 * Locks the given activity to portrait when the login page shows, and again on resume while it is
 * shown. release() asks the helper to quit its page, then clears both references and the flag, so
 * later show or resume calls reach no activity.
 */
package loginui

import android.app.Activity
import android.content.pm.ActivityInfo
import com.umeng.umverify.UMVerifyHelper

/**
 * The look of the one-click login page for one activity. The page is kept in portrait while it is
 * up; release() closes the SDK's page and lets go of the activity and helper (calling it again is harmless).
 */
class UiConfig internal constructor(
    private var activity: Activity?,
    private var authHelper: UMVerifyHelper?
) {
    private var shown = false

    fun show() {
        shown = true
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /** Back on screen: portrait again while the page is up. */
    fun resume() {
        if (shown) {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    fun release() {
        authHelper?.quitLoginPage()
        authHelper = null
        activity = null
        shown = false
    }
}
