package com.melnenix.liveai.widget.comment

import android.content.Intent
import android.view.MotionEvent
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melnenix.liveai.Backend
import com.melnenix.liveai.R
import com.melnenix.liveai.ui.activity.CommentActivity
import com.melnenix.liveai.viewmodel.CommentViewModel
import com.melnenix.liveai.widget.comment.logic.impl.FoldReducer
import com.melnenix.liveai.widget.comment.ui.CommentAdapter
import com.melnenix.liveai.widget.comment.ui.CommentItem
import com.melnenix.liveai.widget.comment.ui.CommentItem.FoldingComment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** CommentActivity shows an AI's comments from the server, and a comment sent through the input dialog joins the list. */
@RunWith(RobolectricTestRunner::class)
class CommentThreadTest {

    @get:Rule
    val backend = Backend()
    private lateinit var token: String
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        token = backend.login("13800000001")
    }

    private fun primaries(adapter: CommentAdapter) = adapter.currentList.filterIsInstance<CommentItem.PrimaryItem>()

    @Test
    fun showsTheServersCommentsAndPostsOneThroughTheInputDialog() {
        val aiId = backend.post("ai/create", "token" to token, "nickname" to "Mia")["data"].asJsonObject["id"].asString
        backend.post("comment/add", "token" to token, "type" to "1", "relation_id" to aiId, "content" to "Hello Mia")

        val activity = Robolectric.buildActivity(CommentActivity::class.java,
            Intent(app, CommentActivity::class.java).putExtra("id", aiId).putExtra("type", "1")).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_comments)!!
        val adapter = list.adapter as CommentAdapter
        backend.waitFor { primaries(adapter).isNotEmpty() }
        assertEquals(listOf("Hello Mia"), primaries(adapter).map { it.content })
        assertEquals("1条评论", activity.findViewById<TextView>(R.id.tv_total_comment_num)!!.text.toString())
        assertEquals("Mia", activity.findViewById<TextView>(R.id.tv_name)!!.text.toString())

        // A tap on the input row opens the input dialog; its send button posts the comment.
        activity.findViewById<EditText>(R.id.edt_input)!!
            .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        backend.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.edt_input)!!.setText("Second thought")
        dialog.findViewById<android.view.View>(R.id.iv_btn_send)!!.performClick()
        backend.waitFor { primaries(adapter).size == 2 }

        assertEquals(listOf("Second thought", "Hello Mia"), primaries(adapter).map { it.content })
        assertEquals("2条评论", activity.findViewById<TextView>(R.id.tv_total_comment_num)!!.text.toString())
        assertEquals(listOf("Hello Mia", "Second thought"), backend.server.rows("comment").map { it["content"] })
    }

    @Test
    fun foldingKeepsTheFirstReplyAndStartsTheNextExpansionOver() {
        fun primary(id: String) = CommentItem.PrimaryItem(id, "c$id", "0", "0", null, "3", "", "1", 0, 0, "0", "1", "1")
        fun reply(id: String) =
            CommentItem.CommentGroupItem(id, "r$id", "0", "0", null, "", "1", 0, 0, "0", "1", "1", "1", "9", "1", null, "0")
        val folding = FoldingComment("1", replyCount = "3", parentCommentId = "11", page = 2,
            state = FoldingComment.FoldingState.LOADED_ALL)
        val list = listOf(primary("1"), reply("11"), reply("12"), reply("13"), folding, primary("2"))

        val folded = runBlocking { FoldReducer(folding).reduce(list, CommentViewModel()) }

        assertEquals(listOf("1", "11", folding.id, "2"), folded.map { it.id })
        val reset = folded[2] as FoldingComment
        assertEquals(1, reset.page)
        assertEquals(FoldingComment.FoldingState.IDLE, reset.state)
    }
}
