package com.melnenix.liveai.ui

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callkit.AppConfig
import app.callkit.TransparentBlackToastStyle
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.hjq.bar.TitleBar
import com.hjq.http.EasyConfig
import com.hjq.toast.Toaster
import com.melnenix.liveai.R
import com.melnenix.liveai.http.api.GetCodeApi
import com.melnenix.liveai.http.api.UserEnterInviteCodeApi
import com.melnenix.liveai.http.api.UserUpdateApi
import com.melnenix.liveai.http.model.RequestHandler
import com.melnenix.liveai.stub.server.BackendStandIn
import com.melnenix.liveai.ui.activity.AboutActivity
import com.melnenix.liveai.ui.activity.BrowserActivity
import com.melnenix.liveai.ui.activity.InviteListActivity
import com.melnenix.liveai.widget.BrowserView
import com.melnenix.liveai.widget.StatusLayout
import com.tencent.mmkv.MMKV
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.RequestServer
import java.time.Duration

/** About's update check, the agreement page in BrowserActivity and the invitee list, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {

    private lateinit var backend: BackendStandIn
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        backend = BackendStandIn.start(0)
        System.setProperty(RequestServer.BASE_URL_SETTING, backend.baseUrl())
        MMKV.initialize(app)
        Toaster.init(app, TransparentBlackToastStyle())
        EasyConfig.with(OkHttpClient()).setServer(RequestServer()).setHandler(RequestHandler(app)).into()
    }

    @After
    fun tearDown() {
        EasyConfig.getInstance().removeParam("token")
        System.clearProperty(RequestServer.BASE_URL_SETTING)
        backend.stop()
    }

    /** Runs the main looper until the condition holds (HTTP answers come in on other threads). */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        fail("timed out")
    }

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
        waitFor { ShadowToast.getTextOfLatestToast() == noUpdate }

        backend.raiseVersion(138, "1.3.8", "faster chats")
        val about = checkUpdate()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("1.3.8", dialog.findViewById<TextView>(R.id.tv_update_name)!!.text.toString())
        assertEquals("faster chats", dialog.findViewById<TextView>(R.id.tv_update_details)!!.text.toString())
        assertEquals(View.VISIBLE, about.findViewById<View>(R.id.tv_new_version)!!.visibility)
    }

    @Test
    fun browserShowsTheAgreementPageItWasStartedWith() {
        val host = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        val url = AppConfig.getUserProtocolUrl()
        assertTrue(url.startsWith(backend.baseUrl()))
        BrowserActivity.start(host, url, "用户协议")
        val intent: Intent = shadowOf(host).nextStartedActivity
        val browser = Robolectric.buildActivity(BrowserActivity::class.java, intent).setup().get()
        val webView = browser.findViewById<BrowserView>(R.id.wv_browser_view)!!
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        assertEquals("用户协议", browser.findViewById<TitleBar>(R.id.tb_title)!!.titleView.text.toString())
    }

    @Test
    fun inviteListShowsEmptyStateThenTheInvitee() {
        val inviter = login("13800000001")
        EasyConfig.getInstance().addParam("token", inviter)
        val empty = Robolectric.buildActivity(InviteListActivity::class.java).setup().get()
        waitFor { empty.findViewById<StatusLayout>(R.id.hl_hint)!!.isShow() }

        val invitee = login("13800000002")
        post(UserUpdateApi().api, "token" to invitee, "nickname" to "Mia")
        val code = post("user/info", "token" to inviter)["data"].asJsonObject["invite_code"].asString
        assertEquals(0, post(UserEnterInviteCodeApi().api, "token" to invitee, "invite_code" to code)["code"].asInt)

        val list = Robolectric.buildActivity(InviteListActivity::class.java).setup().get()
        val recycler = list.findViewById<RecyclerView>(R.id.rv_list)!!
        waitFor { recycler.adapter!!.itemCount == 1 && recycler.childCount == 1 }
        assertEquals("Mia", recycler.getChildAt(0).findViewById<TextView>(R.id.tv_title)!!.text.toString())
        assertTrue(!list.findViewById<StatusLayout>(R.id.hl_hint)!!.isShow())
    }

    private fun post(path: String, vararg params: Pair<String, String>): JsonObject {
        val form = FormBody.Builder().apply { params.forEach { (k, v) -> add(k, v) } }.build()
        val request = Request.Builder().url(backend.baseUrl() + path).post(form).build()
        OkHttpClient().newCall(request).execute().use { return JsonParser.parseString(it.body!!.string()).asJsonObject }
    }

    /** Logs a phone in with the code the stand-in sent; returns the token. */
    private fun login(phone: String): String {
        post(GetCodeApi().api, "mobile" to phone, "type" to "1")
        val login = post("user/login", "phone" to phone, "code" to backend.codeSentTo(phone))
        return login["data"].asJsonObject["token"].asString
    }
}
