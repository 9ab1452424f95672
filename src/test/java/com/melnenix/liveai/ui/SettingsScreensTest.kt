package com.melnenix.liveai.ui

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callkit.AppConfig
import com.hjq.bar.TitleBar
import com.melnenix.liveai.Backend
import com.melnenix.liveai.R
import com.melnenix.liveai.http.api.UserEnterInviteCodeApi
import com.melnenix.liveai.http.api.UserUpdateApi
import com.melnenix.liveai.ui.activity.AboutActivity
import com.melnenix.liveai.ui.activity.BrowserActivity
import com.melnenix.liveai.ui.activity.InviteListActivity
import com.melnenix.liveai.widget.BrowserView
import com.melnenix.liveai.widget.StatusLayout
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
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** About's update check, the agreement page in BrowserActivity and the invitee list, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {

    @get:Rule
    val backend = Backend()
    private val app: Application get() = RuntimeEnvironment.getApplication()

    private fun checkUpdate(): AboutActivity {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        // Past the fast-click window of an earlier click on the same row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        about.findViewById<View>(R.id.sb_check_update)!!.performClick()
        return about
    }

    @Test
    fun aboutUpdateCheckSaysNoUpdateOrOffersTheNewerVersion() {
        val noUpdate = app.getString(R.string.update_no_update)
        checkUpdate()
        assertTrue(backend.waitFor { ShadowToast.getTextOfLatestToast() == noUpdate })

        backend.server.raiseVersion(138, "1.3.8", "faster chats")
        val about = checkUpdate()
        assertTrue(backend.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("1.3.8", dialog.findViewById<TextView>(R.id.tv_update_name)!!.text.toString())
        assertEquals("faster chats", dialog.findViewById<TextView>(R.id.tv_update_details)!!.text.toString())
        assertEquals(View.VISIBLE, about.findViewById<View>(R.id.tv_new_version)!!.visibility)
    }

    @Test
    fun browserShowsTheAgreementPageItWasStartedWith() {
        val host = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        val url = AppConfig.getUserProtocolUrl()
        assertTrue(url.startsWith(backend.baseUrl))
        BrowserActivity.start(host, url, "用户协议")
        val intent: Intent = shadowOf(host).nextStartedActivity
        val browser = Robolectric.buildActivity(BrowserActivity::class.java, intent).setup().get()
        val webView = browser.findViewById<BrowserView>(R.id.wv_browser_view)!!
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        assertEquals("用户协议", browser.findViewById<TitleBar>(R.id.tb_title)!!.titleView.text.toString())
    }

    @Test
    fun inviteListShowsEmptyStateThenTheInvitee() {
        // The inviter logs in last, so the screens run as the inviter.
        val invitee = backend.login("13800000002")
        val inviter = backend.login("13800000001")
        val empty = Robolectric.buildActivity(InviteListActivity::class.java).setup().get()
        assertTrue(backend.waitFor { empty.findViewById<StatusLayout>(R.id.hl_hint)!!.isShow() })

        backend.post(UserUpdateApi().api, "token" to invitee, "nickname" to "Mia")
        val code = backend.post("user/info", "token" to inviter)["data"].asJsonObject["invite_code"].asString
        assertEquals(0, backend.post(UserEnterInviteCodeApi().api, "token" to invitee, "invite_code" to code)["code"].asInt)

        val list = Robolectric.buildActivity(InviteListActivity::class.java).setup().get()
        val recycler = list.findViewById<RecyclerView>(R.id.rv_list)!!
        assertTrue(backend.waitFor { recycler.adapter!!.itemCount == 1 && recycler.childCount == 1 })
        assertEquals("Mia", recycler.getChildAt(0).findViewById<TextView>(R.id.tv_title)!!.text.toString())
        assertTrue(!list.findViewById<StatusLayout>(R.id.hl_hint)!!.isShow())
    }
}
