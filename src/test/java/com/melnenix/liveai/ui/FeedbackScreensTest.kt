/*
 * Robolectric tests that drive the feedback and report screens through their views against the
 * Backend rule's server, then check the rows that each submission stored there. Each test signs
 * in, taps through to a form, fills it and submits. The test then polls with backend.waitFor until
 * the form is finishing, which marks a completed send, and only after that reads
 * backend.server.rows. Tests that open chat screens register them in the shared screens list, and
 * closeScreens tears that list down after every test.
 */
package com.melnenix.liveai.ui

import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2
import androidx.recyclerview.widget.RecyclerView
import com.melnenix.liveai.Backend
import com.melnenix.liveai.R
import com.hjq.bar.TitleBar
import com.melnenix.liveai.ui.activity.ChatCommonActivity
import com.melnenix.liveai.ui.activity.FeedbackActivity
import com.melnenix.liveai.ui.activity.HomeActivity
import com.melnenix.liveai.ui.activity.ReportActivity
import com.melnenix.liveai.ui.fragment.ChatFriendFragment
import com.melnenix.liveai.ui.fragment.HomeChatAiFragment
import com.melnenix.liveai.ui.fragment.MessageListFragment
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Feedback from the settings, with and without pictures (an empty text refused), and reports from the chats. */
@RunWith(RobolectricTestRunner::class)
class FeedbackScreensTest {

    /**
     * A fresh Backend per test, so the feedback, file and report tables start empty and single()
     * or destructuring can count on exact row numbers.
     */
    @get:Rule
    val backend = Backend()

    @Test
    fun feedbackRefusesAnEmptyTextAndSendsWithAndWithoutPictures() {
        val settings = backend.signIn("fay@example.com").settings()
        // Each call taps the settings entry again, so every case gets a new FeedbackActivity with
        // both fields filled before any submit.
        fun open(text: String, contact: String) = run {
            tap(settings, R.id.sb_setting_feedback)
            settings.opened(FeedbackActivity::class.java).apply {
                findViewById<EditText>(R.id.edt_content)!!.setText(text)
                findViewById<EditText>(R.id.edt_contact)!!.setText(contact)
            }
        }

        // Text of only spaces counts as empty: the toast appears and no feedback row is written,
        // so the next step's single() still sees exactly one row.
        val empty = open("   ", "fay@example.com")
        tap(empty, R.id.tv_btn_submit)
        assertEquals("反馈描述不能为空", ShadowToast.getTextOfLatestToast())
        assertTrue(backend.server.rows("feedback").isEmpty())

        val plain = open("The chat page froze", "fay@example.com")
        tap(plain, R.id.tv_btn_submit)
        // The send is asynchronous, so the test polls until the form finishes rather than reading
        // the table at once.
        assertTrue(backend.waitFor { plain.isFinishing })
        assertEquals("The chat page froze", backend.server.rows("feedback").single()["content"])
        assertEquals("fay@example.com", backend.server.rows("feedback").single()["link_account"])

        val shot = picture("shot.png")
        val withPicture = open("A screenshot of it", "")
        val grid = withPicture.findViewById<RecyclerView>(R.id.rv_grid_view)!!
        // With no pictures chosen yet, adapter position 0 is the add cell, and the pick that
        // follows supplies the image path as the chosen file.
        tap(grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.sfl_btn_add)!!)
        withPicture.pick(shot.path)
        tap(withPicture, R.id.tv_btn_submit)
        assertTrue(backend.waitFor { withPicture.isFinishing })
        // Only the uploaded picture's file row has use_type set, so this selects it and fails if
        // there are none or several.
        val file = backend.server.rows("file").single { it["use_type"] != null }
        assertArrayEquals(shot.readBytes(), file["bytes"] as ByteArray)
        assertEquals("1", file["use_type"].toString())
        val feedback = backend.server.rows("feedback").last()
        assertEquals("A screenshot of it", feedback["content"])
        // With one picture, the feedback's id list and url list each hold just that file's id and
        // url.
        assertEquals(file["id"].toString(), feedback["image_ids"].toString())
        assertEquals(file["url"], feedback["image_urls"])
    }

    /** The screens a test opened; closed after it, so that no chat page of it hears a later test's chat. */
    private val screens = ArrayList<ActivityController<*>>()

    /**
     * Destroying newest first shuts screens opened on top, such as a chat page over home, before
     * the screens beneath them.
     */
    @After
    fun closeScreens() = screens.reversed().forEach { it.pause().stop().destroy() }

    /** The report form that the chat page's more panel opens, sent with the first reason (preselected). */
    private fun report(home: HomeActivity, chat: HomeChatAiFragment, text: String) {
        // The inner chat fragment is created later than its HomeChatAiFragment, so its view is
        // polled for every 100 ms before the more panel is used.
        assertTrue(backend.waitFor(step = Duration.ofMillis(100)) { chat.fragment?.view != null })
        tap(chat.fragment!!.requireView().findViewById<View>(R.id.tv_input_more)!!)
        tap(chat.fragment!!.requireView().findViewById<View>(R.id.chat_inputmore_custom_ll_btn_tip_off)!!)
        val form = home.opened(ReportActivity::class.java)
        // The first reason is preselected once the list loads, so waiting for a non-empty adapter
        // is enough before submitting.
        assertTrue(backend.waitFor { form.findViewById<RecyclerView>(R.id.rv_reason_list)!!.adapter!!.itemCount > 0 })
        form.findViewById<EditText>(R.id.edt_content)!!.setText(text)
        tap(form, R.id.tv_btn_submit)
        assertTrue(backend.waitFor { form.isFinishing })
    }

    @Test
    fun anAiAndAPlotAreReportedFromTheChatsMorePanel() {
        val creator = backend.login("13800000041")
        val ai = backend.post("ai/create", "token" to creator, "nickname" to "Luna", "introduction" to "我喜欢星空。",
            "open_remark" to "晚上好。")["data"].asJsonObject["id"].asString
        val plot = backend.post("plot/create", "token" to creator, "title" to "雾城", "introduction" to "雾里的城。",
            "ai_ids" to ai, "chapters" to "[{\"title\":\"第一章\",\"content\":\"码头\",\"ending\":\"钥匙\"}]")["data"].asJsonObject["id"].asString
        // Passing screens makes home part of what closeScreens destroys after the test.
        val home = backend.signIn("gus@example.com", screens)
        fun chats(): List<HomeChatAiFragment> {
            // Chat pages sit in nested child fragment managers, so every level is walked and not
            // just the activity's own list.
            fun walk(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + walk(it.childFragmentManager) }
            return walk(home.supportFragmentManager).filterIsInstance<HomeChatAiFragment>()
        }
        // Two pages are expected: position 0 for the AI and position 1 for the plot.
        assertTrue(backend.waitFor(step = Duration.ofMillis(100)) { chats().size == 2 })

        report(home, chats().first { it.arguments!!.getInt("position") == 0 }, "不当言论")
        val plotChat = chats().first { it.arguments!!.getInt("position") == 1 }
        // Paging the home pager to item 1 brings the plot chat to the front before its panel is
        // tapped.
        plotChat.parentFragment!!.requireView().findViewById<ViewPager2>(R.id.vp_home_pager)!!.currentItem = 1
        report(home, plotChat, "剧情不当")

        // Rows come back in submission order, so the first is the AI report and the second the
        // plot report.
        val (aiReport, plotReport) = backend.server.rows("report")
        // The AI row's report_type is the preselected first reason, since no reason was tapped.
        assertEquals(listOf("ai", ai, "违法违规", "不当言论"),
            listOf("kind", "ai_id", "report_type", "content").map { aiReport[it].toString() })
        assertEquals(listOf("plot", plot, "剧情不当"), listOf("kind", "plot_id", "content").map { plotReport[it].toString() })
    }

    @Test
    fun aPersonIsReportedFromTheFriendChat() {
        val fan = backend.login("13800000043")
        val fanIm = backend.post("user/info", "token" to fan)["data"].asJsonObject["im_user_id"].asString
        val home = backend.signIn("hal@example.com", screens)
        // The signed-in user's token is read from kv_token, so Nova belongs to this user and not
        // to the fan.
        val nova = backend.post("ai/create", "token" to MMKV.defaultMMKV()!!.getString("kv_token", "")!!,
            "nickname" to "Nova")["data"].asJsonObject["id"].asString
        // Someone came through the user's AI and wrote to them.
        backend.post("ai/addFriends", "token" to fan, "id" to nova)
        // The custom data marks the text as arriving through Nova, which is how the later report
        // carries ai_id equal to nova.
        V2TIMManager.getMessageManager().deliverC2CMessage(fanIm, V2TIMManager.getMessageManager()
            .createTextMessage("hello").apply { cloudCustomData = """{"type":"4","from_ai_id":"$nova"}""" })

        home.tab(3)
        val list = home.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<MessageListFragment>().first().requireView().findViewById<RecyclerView>(R.id.rv_list)!!
        // Each poll forces a layout pass so the list creates its row, and one child means the
        // fan's conversation has arrived.
        assertTrue(backend.waitFor(step = Duration.ofMillis(300)) { layOut(home); list.childCount == 1 })
        tap(list.getChildAt(0))
        val chat = home.opened(ChatCommonActivity::class.java, screens)
        // The friend chat loads slowly, so the wait runs up to 30 seconds in 300 ms steps.
        assertTrue(backend.waitFor(30_000, Duration.ofMillis(300)) { chat.supportFragmentManager.fragments.any { it is ChatFriendFragment } })
        tap(chat.findViewById<TitleBar>(R.id.tb_title)!!.rightView)
        val form = chat.opened(ReportActivity::class.java)
        assertTrue(backend.waitFor { form.findViewById<RecyclerView>(R.id.rv_reason_list)!!.adapter!!.itemCount > 0 })
        // No text is entered here, so the report is sent with only the preselected reason.
        tap(form, R.id.tv_btn_submit)
        assertTrue(backend.waitFor { form.isFinishing })
        val report = backend.server.rows("report").single()
        // The report names both the AI the fan came through and the fan's own IM id.
        assertEquals(listOf("ai", nova, fanIm), listOf("kind", "ai_id", "reported_im_user_id").map { report[it].toString() })
    }

    /**
     * Measures and lays out the window at an exact 1080 by 1920 size so RecyclerViews bind their
     * visible rows.
     */
    private fun layOut(activity: android.app.Activity) = activity.window.decorView.run {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }
}
