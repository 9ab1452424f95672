/*
 * Walks the app's start and sign-in screens under Robolectric against the Backend rule. It covers
 * the splash with its privacy dialog, the login screen with the e-mail, SMS and image codes that
 * the backend's server reports, the invitation step and home's tabs. Screens are chained by
 * reading the intent each one started and building the next activity from it: next is used when
 * the start is synchronous and awaitNext when it follows a network answer. The login state is
 * checked through SaveDataHelper and the kv_token key in MMKV.
 */
package com.melnenix.liveai.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.melnenix.base.BaseDialog
import com.melnenix.liveai.Backend
import com.melnenix.liveai.R
import com.melnenix.liveai.other.SaveDataHelper
import com.melnenix.liveai.ui.activity.EnterInvitationCodeActivity
import com.melnenix.liveai.ui.activity.HomeActivity
import com.melnenix.liveai.ui.activity.LoginPhoneCodeActivity
import com.melnenix.liveai.ui.activity.SplashActivity
import com.melnenix.liveai.util.DeviceInfoUtils
import com.melnenix.liveai.widget.StatusLayout
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The start (splash, privacy consent) and sign-in (e-mail code, phone code, invitation step) up to the home tabs. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {

    /**
     * JUnit rule giving the tests their backend server, accounts and polling.
     */
    @get:Rule
    val backend = Backend()

    private fun click(activity: Activity, id: Int) = click(activity.findViewById(id)!!)

    /** Clicks past the fast-click window of an earlier click. */
    private fun click(view: View) {
        // Idles one second of looper time before the click; the plain idle() afterwards runs only
        // tasks that are already due, not delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private inline fun <reified T : Activity> next(from: Activity): T {
        // For screens started synchronously by the last click; a null intent fails at component.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(T::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(T::class.java, intent).setup().visible().get()
    }

    /** Waits until the activity has started the next screen, and opens it. */
    private inline fun <reified T : Activity> awaitNext(from: Activity): T {
        var intent: Intent? = null
        // Polls every 200 ms and keeps the intent as soon as it appears, since reading
        // nextStartedActivity removes it from the queue.
        assertTrue(backend.waitFor(step = Duration.ofMillis(200)) { shadowOf(from).nextStartedActivity?.also { intent = it } != null })
        assertEquals(T::class.java.name, intent!!.component!!.className)
        return Robolectric.buildActivity(T::class.java, intent).setup().visible().get()
    }

    private fun waitForToast(text: String) =
        assertTrue(backend.waitFor { ShadowToast.getTextOfLatestToast() == text })

    @Test
    fun refusingThePrivacyPolicyLeavesWithoutConsent() {
        // A fresh launch with no consent saved shows the privacy dialog at once.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        click((ShadowDialog.getLatestDialog() as BaseDialog).findViewById(R.id.tv_ui_cancel)!!)
        // Cancelling must finish the splash, keep the consent flag false and start no screen.
        assertTrue(splash.isFinishing)
        assertFalse(SaveDataHelper.isAgreePrivacyPolicy())
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun aReturningUserGoesFromTheSplashStraightHome() {
        // signIn goes from the splash to home for an existing account; no dialog may have shown,
        // and home starts nothing further.
        val home = backend.signIn("13800000031")
        assertNull(ShadowDialog.getLatestDialog())
        assertNull(shadowOf(home).nextStartedActivity)
    }

    /** The launcher, with the consent given at an earlier start and no token: the login screen it opens. */
    private fun loginScreen(): LoginPhoneCodeActivity {
        // With consent saved and no token, the splash skips its dialog and starts the login screen
        // directly.
        SaveDataHelper.saveAgreePrivacyPolicy(true)
        return next(Robolectric.buildActivity(SplashActivity::class.java).setup().get())
    }

    @Test
    fun aNewUserSignsInByEmailPassesTheInvitationStepAndOpensEveryTab() {
        // An AI from another account, so that the new user's feed has exactly one page.
        backend.post("ai/create", "token" to backend.login("13800000033"), "nickname" to "小美", "introduction" to "爱笑")
        val login = loginScreen()
        login.findViewById<EditText>(R.id.et_login_email)!!.setText("ann@example.com")
        // The countdown view is also the send-code button.
        click(login, R.id.cv_phone_reset_countdown)
        assertTrue(backend.waitFor { backend.server.codeSentTo("ann@example.com") != null })
        login.findViewById<EditText>(R.id.et_login_phone_code)!!.setText(backend.server.codeSentTo("ann@example.com"))
        // The agreement checkbox must be ticked for the commit to go through.
        login.findViewById<android.widget.CheckBox>(R.id.tv_select_checkbox)!!.isChecked = true
        click(login, R.id.btn_login_commit)

        // A new account is sent to the invitation step once the login answer arrives.
        val invite = awaitNext<EnterInvitationCodeActivity>(login)
        invite.findViewById<EditText>(R.id.et_code)!!.setText("NOSUCH")
        // An unknown code is refused with a toast and the screen stays open.
        click(invite, R.id.tv_btn_confirm)
        assertTrue(backend.waitFor { ShadowToast.getTextOfLatestToast() != null })
        assertFalse(invite.isFinishing)
        invite.findViewById<EditText>(R.id.et_code)!!.setText("")
        // An empty code skips the step and finishes the screen.
        click(invite, R.id.tv_btn_confirm)
        assertTrue(invite.isFinishing)

        val home = next<HomeActivity>(invite)
        // The feed answers before the delayed loading view would show: the AI's page stays uncovered.
        val feed = home.findViewById<StatusLayout>(R.id.hl_home_hint)!!
        assertTrue(backend.waitFor { feed.findViewById<ViewPager2>(R.id.vp_home_pager)?.adapter?.itemCount == 1 })
        // A second more of looper time would pass the loading view's delay; it must still be
        // hidden because the feed had already answered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(feed.isShow())
        val navigation = home.findViewById<RecyclerView>(R.id.rv_home_navigation)!!
        // Taps tabs 1, 3 and 4, then returns to 0, and checks that home's pager follows each tap.
        for (tab in listOf(1, 3, 4, 0)) {
            click(navigation.findViewHolderForAdapterPosition(tab)!!.itemView)
            assertEquals(tab, home.findViewById<ViewPager>(R.id.vp_home_pager)!!.currentItem)
        }
        assertFalse(home.isFinishing)
    }

    @Test
    fun aRegisteredPhoneSignsInWithTheImageCaptchaAndSmsCodeThenBindsAnEmail() {
        backend.login("13800000032")
        val login = loginScreen()
        // Switches the login screen to phone login.
        click(login, R.id.llBtnPhoneLogin)
        login.findViewById<EditText>(R.id.et_login_phone)!!.setText("13800000032")
        // The image captcha is tied to the device id that the app reports.
        val device = DeviceInfoUtils.equipmentId
        assertTrue(backend.waitFor { backend.server.captchaShownTo(device) != null })
        login.findViewById<EditText>(R.id.et_image_captcha)!!.setText(backend.server.captchaShownTo(device))
        click(login, R.id.cv_phone_reset_countdown)
        // The sent-code toast confirms the SMS went out before its code is read.
        waitForToast(login.getString(R.string.common_code_send_hint))
        login.findViewById<EditText>(R.id.et_login_phone_code)!!.setText(backend.server.codeSentTo("13800000032"))
        login.findViewById<android.widget.CheckBox>(R.id.tv_select_checkbox)!!.isChecked = true
        click(login, R.id.btn_login_commit)

        // No e-mail on the account yet: the screen asks for one and binds it with its code.
        assertTrue(backend.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
        // Confirming turns the same screen into e-mail binding, which uses the same e-mail field,
        // countdown button and commit button.
        click((ShadowDialog.getLatestDialog() as BaseDialog).findViewById(R.id.tv_ui_confirm)!!)
        login.findViewById<EditText>(R.id.et_login_email)!!.setText("bo@example.com")
        click(login, R.id.cv_phone_reset_countdown)
        assertTrue(backend.waitFor { backend.server.codeSentTo("bo@example.com") != null })
        login.findViewById<EditText>(R.id.et_login_phone_code)!!.setText(backend.server.codeSentTo("bo@example.com"))
        click(login, R.id.btn_login_commit)

        awaitNext<HomeActivity>(login)
        // The token the app saved lets the test check that the e-mail is bound on the server.
        val token = MMKV.defaultMMKV()!!.getString("kv_token", "")!!
        assertEquals("bo@example.com", backend.post("user/info", "token" to token)["data"].asJsonObject["email"].asString)
    }

    @Test
    fun aWrongCodeIsRefusedWithTheServersMessage() {
        val login = loginScreen()
        login.findViewById<EditText>(R.id.et_login_email)!!.setText("leo@example.com")
        click(login, R.id.cv_phone_reset_countdown)
        assertTrue(backend.waitFor { backend.server.codeSentTo("leo@example.com") != null && ShadowToast.getTextOfLatestToast() != null })
        // Picks a code that is sure to differ from the one sent.
        val wrong = if (backend.server.codeSentTo("leo@example.com") == "000000") "111111" else "000000"
        login.findViewById<EditText>(R.id.et_login_phone_code)!!.setText(wrong)
        login.findViewById<android.widget.CheckBox>(R.id.tv_select_checkbox)!!.isChecked = true
        // Clears the send-code toast so that the wait below only sees the commit's answer.
        ShadowToast.reset()
        click(login, R.id.btn_login_commit)
        assertTrue(backend.waitFor { ShadowToast.getTextOfLatestToast() != null })
        // The toast carries the server's message as the server sent it.
        assertEquals("wrong or expired code", ShadowToast.getTextOfLatestToast())
        // A refused login saves no token and leaves the screen open.
        assertTrue(MMKV.defaultMMKV()!!.getString("kv_token", null).isNullOrEmpty())
        assertTrue(!login.isFinishing)
    }
}
