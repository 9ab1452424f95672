/*
 * Checks settings screens end to end against the Backend rule. Each test signs a user in, reaches
 * settings through settings(), taps rows with tap() and builds the screens they start with
 * opened(). The agreement rows must load the AppConfig URLs on the backend, and About's update
 * check must follow the version that the server reports. The invitation-code row must open its
 * entry until a code is saved, and the auto-voice switch must be paid for with love.
 */
package com.melnenix.liveai.ui

import android.app.Application
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.callkit.AppConfig
import com.hjq.bar.TitleBar
import com.melnenix.liveai.Backend
import com.melnenix.liveai.R
import com.melnenix.liveai.other.SaveDataHelper
import com.melnenix.liveai.ui.activity.AboutActivity
import com.melnenix.liveai.ui.activity.BrowserActivity
import com.melnenix.liveai.ui.activity.EnterInvitationCodeActivity
import com.melnenix.liveai.widget.BrowserView
import com.melnenix.widget.layout.SettingBar
import com.melnenix.widget.view.SwitchButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Settings' agreements, About's update check, the invite-code row and the auto-voice purchase, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {

    /**
     * Rule that supplies the server, logins, sign-in and the waitFor polling that every test uses.
     */
    @get:Rule
    val backend = Backend()
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Test
    fun agreementRowsOpenTheConfiguredPages() {
        val settings = backend.signIn("amy@example.com").settings()
        // Pairs each row id with its expected URL and title; the loop taps each row in turn from
        // the same settings screen.
        for ((row, page) in listOf(R.id.sb_setting_agreement to (AppConfig.getUserProtocolUrl() to "用户协议"),
            R.id.sb_setting_privacy_agreement to (AppConfig.getPrivacyProtocolUrl() to "隐私政策"))) {
            // Both pages must be served by the backend so that they load in the test.
            assertTrue(page.first.startsWith(backend.baseUrl))
            tap(settings, row)
            val browser = settings.opened(BrowserActivity::class.java)
            // The WebView shadow records the last URL loaded into the browser view.
            assertEquals(page.first, shadowOf(browser.findViewById<BrowserView>(R.id.wv_browser_view)!!).lastLoadedUrl)
            assertEquals(page.second, browser.findViewById<TitleBar>(R.id.tb_title)!!.titleView.text.toString())
        }
    }

    @Test
    fun aboutUpdateCheckSaysNoUpdateOrOffersTheNewerVersion() {
        val settings = backend.signIn("bob@example.com").settings()
        // About asks for the version as it opens and shows that answer at each tap.
        fun checkUpdate(): AboutActivity {
            tap(settings, R.id.sb_setting_about)
            return settings.opened(AboutActivity::class.java).also { tap(it, R.id.sb_check_update) }
        }
        checkUpdate()
        // With the server at its starting version, the check answers with the no-update toast.
        assertTrue(backend.waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.update_no_update) })

        // The server now reports a newer version named 1.3.8 with its notes; a freshly opened
        // About screen picks it up.
        backend.server.raiseVersion(138, "1.3.8", "faster chats")
        val about = checkUpdate()
        // Waits for a shown dialog that has the update name view, so another dialog being latest
        // doesn't pass.
        assertTrue(backend.waitFor { ShadowDialog.getLatestDialog()?.run { isShowing && findViewById<View>(R.id.tv_update_name) != null } == true })
        assertEquals("1.3.8", latestDialog().findViewById<TextView>(R.id.tv_update_name)!!.text.toString())
        assertEquals("faster chats", latestDialog().findViewById<TextView>(R.id.tv_update_details)!!.text.toString())
        // About also marks itself as having a newer version.
        assertEquals(View.VISIBLE, about.findViewById<View>(R.id.tv_new_version)!!.visibility)
    }

    @Test
    fun invitationCodeRowOpensTheEntryUntilACodeIsEntered() {
        val inviter = backend.login("13800000021")
        // Another user's invite code, read from user/shareUrl.
        val code = backend.post("user/shareUrl", "token" to inviter)["data"].asJsonObject["invite_code"].asString
        val settings = backend.signIn("cyd@example.com").settings()
        val row = settings.findViewById<SettingBar>(R.id.sb_setting_invitation_code)!!
        // No code has been entered yet, so the row's right text is empty.
        assertEquals("", row.rightText.toString())

        tap(row)
        // The row starts the entry for a result, and the shadow returns that request with its
        // intent.
        val entry = shadowOf(settings).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(EnterInvitationCodeActivity::class.java, entry.intent).setup().get()
        screen.findViewById<EditText>(R.id.et_code)!!.setText(code)
        tap(screen, R.id.tv_btn_confirm)
        assertTrue(backend.waitFor { screen.isFinishing })
        // Robolectric doesn't deliver results on its own: the entry's result code and intent are
        // handed back to settings, whose handler fills the row.
        shadowOf(settings).receiveResult(entry.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        idle()
        assertEquals(code, row.rightText.toString())
        // The code is also stored on the server.
        assertEquals(code, backend.info()["invite_code"].asString)
        shadowOf(settings).clearNextStartedActivities()
        tap(row)
        // With a code saved, tapping the row starts nothing.
        assertNull(shadowOf(settings).nextStartedActivity)
    }

    @Test
    fun autoVoiceIsBoughtWithLove() {
        // Love is bought through a paid order before sign-in, so the account has a balance for the
        // purchase.
        val order = backend.post("user_recharge/rechargeLove", "token" to backend.login("dee@example.com"), "category_id" to "1", "pay_type" to "12")
        assertTrue(backend.server.payOrder(order["data"].asJsonObject["order_sn"].asString))
        val settings = backend.signIn("dee@example.com").settings()
        val switch = settings.findViewById<SwitchButton>(R.id.sb_setting_switch)!!
        tap(switch)
        // The purchase dialog shows the balance as 60余额 and a term containing 30天.
        assertTrue(backend.waitFor { latestDialog().findViewById<TextView>(R.id.tv_num)?.text.toString() == "60余额" })
        assertTrue(latestDialog().findViewById<TextView>(R.id.tv_content)!!.text.toString().contains("30天"))
        tap(latestDialog(), R.id.tv_ui_confirm)
        assertTrue(backend.waitFor { switch.isChecked() })
        assertEquals("1", backend.info()["auto_voice_status"].asString)
        // Turning auto voice on costs 10 love, from 60 to 50, and the setting is also saved
        // locally.
        assertEquals("50", backend.info()["love_number"].asString)
        assertTrue(SaveDataHelper.isAutoVoicePlay())
    }
}
