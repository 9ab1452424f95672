package com.melnenix.liveai.ui

import android.os.Looper
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.melnenix.liveai.Backend
import com.melnenix.liveai.R
import com.melnenix.liveai.ui.activity.FeedbackActivity
import com.melnenix.liveai.ui.adapter.NineGridAdapter
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.Base64

/** FeedbackActivity uploads its images and sends the feedback to the backend; an empty text is refused. */
@RunWith(RobolectricTestRunner::class)
class FeedbackScreensTest {

    @get:Rule
    val backend = Backend()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        backend.login("13800000001")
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
        backend.waitFor { backend.server.rows("feedback").isNotEmpty() && activity.isFinishing }

        val file = backend.server.rows("file").single()
        assertArrayEquals(png, file["bytes"] as ByteArray)
        assertEquals("1", file["use_type"].toString())
        val feedback = backend.server.rows("feedback").single()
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
        assertTrue(backend.server.rows("feedback").isEmpty() && backend.server.rows("file").isEmpty())
    }
}
