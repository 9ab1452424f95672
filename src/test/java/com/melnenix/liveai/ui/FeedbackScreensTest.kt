package com.melnenix.liveai.ui

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.melnenix.liveai.Backend
import com.melnenix.liveai.R
import com.melnenix.liveai.ui.activity.FeedbackActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Feedback from the settings, with and without pictures; an empty text is refused. */
@RunWith(RobolectricTestRunner::class)
class FeedbackScreensTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun feedbackRefusesAnEmptyTextAndSendsWithAndWithoutPictures() {
        val settings = backend.signIn("fay@example.com").settings()
        fun open(text: String, contact: String) = run {
            tap(settings, R.id.sb_setting_feedback)
            settings.opened(FeedbackActivity::class.java).apply {
                findViewById<EditText>(R.id.edt_content)!!.setText(text)
                findViewById<EditText>(R.id.edt_contact)!!.setText(contact)
            }
        }

        val empty = open("   ", "fay@example.com")
        tap(empty, R.id.tv_btn_submit)
        assertEquals("反馈描述不能为空", ShadowToast.getTextOfLatestToast())
        assertTrue(backend.server.rows("feedback").isEmpty())

        val plain = open("The chat page froze", "fay@example.com")
        tap(plain, R.id.tv_btn_submit)
        assertTrue(backend.waitFor { plain.isFinishing })
        assertEquals("The chat page froze", backend.server.rows("feedback").single()["content"])
        assertEquals("fay@example.com", backend.server.rows("feedback").single()["link_account"])

        val shot = picture("shot.png")
        val withPicture = open("A screenshot of it", "")
        val grid = withPicture.findViewById<RecyclerView>(R.id.rv_grid_view)!!
        tap(grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.sfl_btn_add)!!)
        withPicture.pick(shot.path)
        tap(withPicture, R.id.tv_btn_submit)
        assertTrue(backend.waitFor { withPicture.isFinishing })
        val file = backend.server.rows("file").single { it["use_type"] != null }
        assertArrayEquals(shot.readBytes(), file["bytes"] as ByteArray)
        assertEquals("1", file["use_type"].toString())
        val feedback = backend.server.rows("feedback").last()
        assertEquals("A screenshot of it", feedback["content"])
        assertEquals(file["id"].toString(), feedback["image_ids"].toString())
        assertEquals(file["url"], feedback["image_urls"])
    }
}
