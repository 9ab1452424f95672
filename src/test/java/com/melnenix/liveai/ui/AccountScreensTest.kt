package com.melnenix.liveai.ui

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.callkit.AppConfig
import com.melnenix.base.BaseDialog
import com.melnenix.liveai.Backend
import com.melnenix.liveai.R
import com.melnenix.liveai.ui.activity.BrowserActivity
import com.melnenix.liveai.ui.activity.AuthenticationActivity
import com.melnenix.liveai.ui.activity.SettingActivity
import com.melnenix.widget.layout.SettingBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Settings' agreement rows, and real-name verification, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {

    @get:Rule
    val backend = Backend()
    private val app get() = RuntimeEnvironment.getApplication()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Clicks a row past the fast-click window of an earlier click. */
    private fun click(activity: Activity, id: Int) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.findViewById<View>(id)!!.performClick()
        idle()
    }

    @Test
    fun settingAgreementRowsOpenTheConfiguredPages() {
        backend.login("13800000011")
        val setting = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        for ((row, url) in listOf(R.id.sb_setting_agreement to AppConfig.getUserProtocolUrl(),
            R.id.sb_setting_privacy_agreement to AppConfig.getPrivacyProtocolUrl())) {
            assertTrue(url.startsWith(backend.baseUrl))
            click(setting, row)
            val intent = shadowOf(setting).nextStartedActivity
            assertEquals(BrowserActivity::class.java.name, intent.component!!.className)
            val browser = Robolectric.buildActivity(BrowserActivity::class.java, intent).setup().get()
            assertEquals(url, shadowOf(browser.findViewById<android.webkit.WebView>(R.id.wv_browser_view)!!).lastLoadedUrl)
        }
    }

    /** Types into the input dialog that the row opens and confirms it. */
    private fun enter(activity: Activity, row: Int, text: String?) {
        click(activity, row)
        val dialog = ShadowDialog.getLatestDialog() as BaseDialog
        if (text != null) dialog.findViewById<EditText>(R.id.tv_input_message)!!.setText(text)
        dialog.findViewById<View>(R.id.tv_ui_confirm)!!.performClick()
        idle()
    }

    @Test
    fun authenticationSendsNameAndNumberThenShowsTheVerifiedState() {
        val token = backend.login("13800000012")
        val type = AuthenticationActivity::class.java
        val first = Robolectric.buildActivity(type).setup().get()
        assertTrue(backend.waitFor { first.findViewById<TextView>(R.id.tv_tips)!!.text.toString() == app.getString(R.string.authentication_off) })

        enter(first, R.id.sb_name, "张三")
        enter(first, R.id.sb_type, null)
        enter(first, R.id.sb_number, "110101199003074514")
        assertEquals("身份证", first.findViewById<SettingBar>(R.id.sb_type)!!.rightText.toString())
        click(first, R.id.stv_btn_submit)
        assertTrue(backend.waitFor { first.isFinishing })

        val info = backend.post("user/info", "token" to token)["data"].asJsonObject
        assertEquals("张三", info["real_name"].asString)
        assertEquals("110101199003074514", info["id_card_number"].asString)

        val again = Robolectric.buildActivity(type).setup().get()
        assertTrue(backend.waitFor { again.findViewById<TextView>(R.id.tv_tips)!!.text.toString() == app.getString(R.string.authentication_on) })
        assertEquals(View.GONE, again.findViewById<View>(R.id.stv_btn_submit)!!.visibility)
    }
}
