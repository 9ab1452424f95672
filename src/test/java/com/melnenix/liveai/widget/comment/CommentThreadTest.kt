package com.melnenix.liveai.widget.comment

import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callkit.TransparentBlackToastStyle
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.hjq.http.EasyConfig
import com.hjq.toast.Toaster
import com.melnenix.liveai.R
import com.melnenix.liveai.http.api.GetCodeApi
import com.melnenix.liveai.http.model.RequestHandler
import com.melnenix.liveai.stub.server.BackendStandIn
import com.melnenix.liveai.ui.activity.CommentActivity
import com.melnenix.liveai.viewmodel.CommentViewModel
import com.melnenix.liveai.widget.comment.logic.impl.FoldReducer
import com.melnenix.liveai.widget.comment.ui.CommentAdapter
import com.melnenix.liveai.widget.comment.ui.CommentItem
import com.melnenix.liveai.widget.comment.ui.CommentItem.FoldingComment
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.runBlocking
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.RequestServer

/** CommentActivity shows an AI's comments from the server, and a comment sent through the input dialog joins the list. */
@RunWith(RobolectricTestRunner::class)
class CommentThreadTest {

    private lateinit var backend: BackendStandIn
    private lateinit var token: String
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        backend = BackendStandIn.start(0)
        System.setProperty(RequestServer.BASE_URL_SETTING, backend.baseUrl())
        MMKV.initialize(app)
        Toaster.init(app, TransparentBlackToastStyle())
        token = login("13800000001")
        EasyConfig.with(OkHttpClient()).setServer(RequestServer()).setHandler(RequestHandler(app))
            .addParam("token", token).into()
    }

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty(RequestServer.BASE_URL_SETTING)
    }

    private fun post(path: String, vararg params: Pair<String, String>): JsonObject = OkHttpClient().newCall(
        Request.Builder().url(backend.baseUrl() + path).post(
            FormBody.Builder().apply { params.forEach { (k, v) -> add(k, v) } }.build()).build()
    ).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject }

    private fun login(phone: String): String {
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

    private fun primaries(adapter: CommentAdapter) = adapter.currentList.filterIsInstance<CommentItem.PrimaryItem>()

    @Test
    fun showsTheServersCommentsAndPostsOneThroughTheInputDialog() {
        val aiId = post("ai/create", "token" to token, "nickname" to "Mia")["data"].asJsonObject["id"].asString
        post("comment/add", "token" to token, "type" to "1", "relation_id" to aiId, "content" to "Hello Mia")

        val activity = Robolectric.buildActivity(CommentActivity::class.java,
            Intent(app, CommentActivity::class.java).putExtra("id", aiId).putExtra("type", "1")).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_comments)!!
        val adapter = list.adapter as CommentAdapter
        idleUntil { primaries(adapter).isNotEmpty() }
        assertEquals(listOf("Hello Mia"), primaries(adapter).map { it.content })
        assertEquals("1条评论", activity.findViewById<TextView>(R.id.tv_total_comment_num)!!.text.toString())
        assertEquals("Mia", activity.findViewById<TextView>(R.id.tv_name)!!.text.toString())

        // A tap on the input row opens the input dialog; its send button posts the comment.
        activity.findViewById<EditText>(R.id.edt_input)!!
            .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.edt_input)!!.setText("Second thought")
        dialog.findViewById<android.view.View>(R.id.iv_btn_send)!!.performClick()
        idleUntil { primaries(adapter).size == 2 }

        assertEquals(listOf("Second thought", "Hello Mia"), primaries(adapter).map { it.content })
        assertEquals("2条评论", activity.findViewById<TextView>(R.id.tv_total_comment_num)!!.text.toString())
        assertEquals(listOf("Hello Mia", "Second thought"), backend.rows("comment").map { it["content"] })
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
