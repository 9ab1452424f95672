package com.melnenix.liveai.ui

import android.os.Looper
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.callkit.TransparentBlackToastStyle
import com.google.gson.JsonParser
import com.hjq.http.EasyConfig
import com.hjq.toast.Toaster
import com.melnenix.liveai.R
import com.melnenix.liveai.http.api.GetCodeApi
import com.melnenix.liveai.http.model.RequestHandler
import com.melnenix.liveai.stub.server.BackendStandIn
import com.melnenix.liveai.ui.activity.FeedbackActivity
import com.melnenix.liveai.ui.adapter.NineGridAdapter
import com.tencent.mmkv.MMKV
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.RequestServer
import java.io.File
import java.util.Base64

/** FeedbackActivity uploads its images and sends the feedback to the backend; an empty text is refused. */
@RunWith(RobolectricTestRunner::class)
class FeedbackScreensTest {

    private lateinit var backend: BackendStandIn
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        backend = BackendStandIn.start(0)
        System.setProperty(RequestServer.BASE_URL_SETTING, backend.baseUrl())
        MMKV.initialize(app)
        Toaster.init(app, TransparentBlackToastStyle())
        EasyConfig.with(OkHttpClient()).setServer(RequestServer()).setHandler(RequestHandler(app))
            .addParam("token", login("13800000001")).into()
    }

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty(RequestServer.BASE_URL_SETTING)
    }

    /** Logs a phone number in with the code the server sent it; returns the token. */
    private fun login(phone: String): String {
        fun post(path: String, vararg params: Pair<String, String>) = OkHttpClient().newCall(
            Request.Builder().url(backend.baseUrl() + path).post(
                FormBody.Builder().apply { params.forEach { (k, v) -> add(k, v) } }.build()).build()
        ).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject }
        post(GetCodeApi().api, "mobile" to phone, "type" to "1")
        return post("user/login", "phone" to phone, "code" to backend.codeSentTo(phone))["data"]
            .asJsonObject["token"].asString
    }

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun open(text: String, contact: String) = Robolectric.buildActivity(FeedbackActivity::class.java)
        .setup().get().apply {
            findViewById<EditText>(R.id.edt_content)!!.setText(text)
            findViewById<EditText>(R.id.edt_contact)!!.setText(contact)
        }

    @Test
    fun submitUploadsTheImageAndSendsTheFeedback() {
        val png = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==")
        val image = File(app.cacheDir, "shot.png").apply { writeBytes(png) }
        val activity = open("The chat page froze", "mia@example.com")
        // As the picker's callback adds a picked image.
        (activity.findViewById<RecyclerView>(R.id.rv_grid_view)!!.adapter as NineGridAdapter).addItem(0, image.path)

        activity.findViewById<android.view.View>(R.id.tv_btn_submit)!!.performClick()
        idleUntil { backend.rows("feedback").isNotEmpty() && activity.isFinishing }

        val file = backend.rows("file").single()
        assertArrayEquals(png, file["bytes"] as ByteArray)
        assertEquals("1", file["use_type"].toString())
        val feedback = backend.rows("feedback").single()
        assertEquals("The chat page froze", feedback["content"])
        assertEquals("mia@example.com", feedback["link_account"])
        assertEquals(file["id"].toString(), feedback["image_ids"].toString())
        assertEquals(file["url"], feedback["image_urls"])
        assertTrue(activity.isFinishing)
    }

    @Test
    fun anEmptyTextIsRefusedAndNothingIsSent() {
        val activity = open("   ", "mia@example.com")
        activity.findViewById<android.view.View>(R.id.tv_btn_submit)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("反馈描述不能为空", ShadowToast.getTextOfLatestToast())
        assertTrue(backend.rows("feedback").isEmpty() && backend.rows("file").isEmpty())
    }
}
