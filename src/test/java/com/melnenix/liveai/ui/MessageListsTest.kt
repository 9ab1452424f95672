package com.melnenix.liveai.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.melnenix.liveai.Backend
import com.melnenix.liveai.R
import com.melnenix.liveai.ui.activity.ChatCommonActivity
import com.melnenix.liveai.ui.activity.HomeActivity
import com.melnenix.liveai.ui.activity.MessageFriendActivity
import com.melnenix.liveai.ui.activity.SystemMessagesActivity
import com.melnenix.liveai.ui.fragment.ChatFriendFragment
import com.melnenix.liveai.ui.fragment.MessageFollowListFragment
import com.melnenix.liveai.ui.fragment.MessageFragment
import com.melnenix.liveai.ui.fragment.MessageListFragment
import com.melnenix.liveai.ui.fragment.MineFragment
import com.melnenix.liveai.util.FriendUtils
import com.melnenix.liveai.widget.StatusLayout
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.mmkv.MMKV
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIC2CChatFragment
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

/**
 * The messages tab and the friend chat, from home as a returning user sees them:
 * conversations named, pinned, deleted and opened; the followed and per-AI lists; system messages; the friend chat.
 */
@RunWith(RobolectricTestRunner::class)
class MessageListsTest {

    @get:Rule
    val backend = Backend()
    private val im get() = V2TIMManager.getMessageManager()

    private fun idle(seconds: Long = 1) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun click(view: View) {
        idle()
        view.performClick()
        idle()
    }

    /** Taps a tab of home's navigation bar and returns the page it shows. */
    private inline fun <reified T : Fragment> tab(home: HomeActivity, index: Int): T {
        val nav = home.findViewById<RecyclerView>(R.id.rv_home_navigation)!!
        layout(home)
        click(nav.getChildAt(index))
        return home.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
            .filterIsInstance<T>().first()
    }

    private fun layout(activity: Activity) {
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
    }

    /** The rows a list shows, laid out, once there are count of them. */
    private fun rows(activity: Activity, list: RecyclerView, count: Int): List<View> {
        assertTrue("rows: ${list.childCount}", backend.waitFor(step = Duration.ofMillis(300)) { layout(activity); list.childCount == count })
        return (0 until count).map { list.getChildAt(it) }
    }

    private fun title(row: View) = row.findViewById<TextView>(R.id.tv_conversation_title)!!.text.toString()

    /** Opens the activity that the last tap started, which must be of type T. */
    private inline fun <reified T : Activity> next(from: Activity): T {
        idle(2)
        val intent: Intent = shadowOf(from).nextStartedActivity
        assertEquals(T::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(T::class.java, intent).setup().visible().get()
    }

    /** The IM id of the chat that the chat host shows, once it shows one. */
    private fun chatId(host: FragmentActivity): String {
        var page: TUIC2CChatFragment? = null
        assertTrue(backend.waitFor(30_000, step = Duration.ofMillis(300)) {
            page = host.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<TUIC2CChatFragment>().firstOrNull()
            page != null
        })
        return page!!.chatView.chatInfo.id
    }

    private fun deliver(from: String, text: String, cloudData: String? = null) =
        im.deliverC2CMessage(from, im.createTextMessage(text).apply { cloudData?.let { cloudCustomData = it } })

    /** Creates an AI (or a plot) of a user on the backend; returns its id and IM id. */
    private fun create(token: String, path: String, vararg fields: Pair<String, String>): Pair<String, String> {
        val data = backend.post(path, "token" to token, *fields)["data"].asJsonObject
        return data["id"].asString to data["im_user_id"].asString
    }

    /** Long-presses a row and picks an item of its menu. */
    private fun menu(row: View, item: Int) {
        idle()
        row.performLongClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!
        val items = popup.contentView.findViewById<RecyclerView>(R.id.rv_list)!!
        items.measure(0, 0)
        items.layout(0, 0, 600, 400)
        click(items.getChildAt(item))
    }

    @Test
    fun conversationsAreNamedPinnedDeletedAndOpen() {
        val author = backend.login("13900000001")
        val (_, luna) = create(author, "ai/create", "nickname" to "Luna")
        val (_, milo) = create(author, "ai/create", "nickname" to "Milo")
        val (_, tale) = create(author, "plot/create", "title" to "Night Tale")
        val home = backend.signIn("reader@example.com")
        FriendUtils.setFriendRelation(tale, true, "2", 1, aiOrPlotType = "2")
        deliver(luna, "hello")
        deliver(milo, "hi")
        deliver(tale, "once upon a time")
        deliver("admin_notice", "welcome")

        val list = tab<MessageListFragment>(home, 3).requireView().findViewById<RecyclerView>(R.id.rv_list)!!
        assertTrue(backend.waitFor(step = Duration.ofMillis(300)) {
            layout(home)
            (0 until list.childCount).map { title(list.getChildAt(it)) }.toSet() == setOf("Luna", "Milo", "Night Tale", "系统消息")
        })

        val miloRow = rows(home, list, 4).first { title(it) == "Milo" }
        menu(miloRow, 0)
        assertTrue(backend.waitFor(step = Duration.ofMillis(300)) { layout(home); title(list.getChildAt(0)) == "Milo" })

        menu(list.getChildAt(0), 1)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ui_confirm)!!.performClick()
        assertTrue(backend.waitFor(step = Duration.ofMillis(300)) {
            layout(home)
            list.childCount == 3 && (0 until 3).none { title(list.getChildAt(it)) == "Milo" }
        })

        for ((name, imId) in listOf("Luna" to luna, "Night Tale" to tale)) {
            click(rows(home, list, 3).first { title(it) == name })
            assertEquals(imId, chatId(next<ChatCommonActivity>(home)))
        }
    }

    @Test
    fun followedAndPerAiListsOpenTheirChats() {
        val author = backend.login("13900000002")
        val (_, luna) = create(author, "ai/create", "nickname" to "Luna")
        val fan = backend.login("13900000003")
        val home = backend.signIn("maker@example.com")
        val (nova, _) = create(MMKV.defaultMMKV()!!.getString("kv_token", "")!!, "ai/create", "nickname" to "Nova")
        FriendUtils.setFriendRelation(luna, true, "2", 1)
        deliver(luna, "hello")

        val messages = tab<MessageFragment>(home, 3)
        click(messages.requireView().findViewById<RecyclerView>(R.id.rv_tab)!!.getChildAt(1))
        val followed = home.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<MessageFollowListFragment>().first().requireView().findViewById<RecyclerView>(R.id.rv_list)!!
        assertTrue(backend.waitFor(step = Duration.ofMillis(300)) { title(rows(home, followed, 1)[0]) == "Luna" })
        click(followed.getChildAt(0))
        assertEquals(luna, chatId(next<ChatCommonActivity>(home)))

        // Another user comes through the user's own AI and writes; the Me tab's row of that AI lists them.
        backend.post("ai/addFriends", "token" to fan, "id" to nova)
        val fanIm = backend.post("user/info", "token" to fan)["data"].asJsonObject["im_user_id"].asString
        FriendUtils.addOrUpdateFriend(fanIm, "4", fromAiId = nova, aiOrPlotType = "")
        deliver(fanIm, "are you there?", """{"type":"4","from_ai_id":"$nova"}""")

        val mineTab = tab<MineFragment>(home, 4).requireView()
        val tabs = mineTab.findViewById<RecyclerView>(R.id.rv_tab)!!
        click(tabs.getChildAt(1))
        click(tabs.getChildAt(0))
        val mine = mineTab.findViewById<RecyclerView>(R.id.rv_my_ai_list)!!
        assertTrue(backend.waitFor(step = Duration.ofMillis(300)) { layout(home); mine.childCount == 1 })
        click(mine.getChildAt(0))
        val people = next<MessageFriendActivity>(home)
        val peopleList = people.findViewById<RecyclerView>(R.id.rv_list)!!
        click(rows(people, peopleList, 1)[0])
        val chat = next<ChatCommonActivity>(people)
        assertEquals(fanIm, chatId(chat))
        assertTrue(chat.supportFragmentManager.fragments.any { it is ChatFriendFragment })
    }

    @Test
    fun messagesToTheUsersAiShowAsUnreadOnItsRowUnlessTheirChatIsOpen() {
        val fan = backend.login("13900000005")
        val home = backend.signIn("owner@example.com")
        val (nova, _) = create(MMKV.defaultMMKV()!!.getString("kv_token", "")!!, "ai/create", "nickname" to "Nova")
        backend.post("ai/addFriends", "token" to fan, "id" to nova)
        val fanIm = backend.post("user/info", "token" to fan)["data"].asJsonObject["im_user_id"].asString
        FriendUtils.addOrUpdateFriend(fanIm, "4", fromAiId = nova, aiOrPlotType = "")
        val toNova = """{"type":"4","from_ai_id":"$nova"}"""
        deliver(fanIm, "hi", toNova)
        deliver(fanIm, "are you there?", toNova)

        val mineTab = tab<MineFragment>(home, 4).requireView()
        val tabs = mineTab.findViewById<RecyclerView>(R.id.rv_tab)!!
        click(tabs.getChildAt(1))
        click(tabs.getChildAt(0))
        val mine = mineTab.findViewById<RecyclerView>(R.id.rv_my_ai_list)!!
        val unread = { rows(home, mine, 1)[0].findViewById<TextView>(R.id.tv_mine_ai_list_unread)!! }
        assertTrue(backend.waitFor(step = Duration.ofMillis(300)) { unread().isShown && unread().text.toString() == "2" })

        click(mine.getChildAt(0))
        val people = next<MessageFriendActivity>(home)
        click(rows(people, people.findViewById(R.id.rv_list)!!, 1)[0])
        assertEquals(fanIm, chatId(next<ChatCommonActivity>(people)))
        deliver(fanIm, "hello again", toNova)
        tab<MessageFragment>(home, 3)
        tab<MineFragment>(home, 4)
        assertTrue(backend.waitFor(step = Duration.ofMillis(300)) { layout(home); mine.childCount == 1 && !unread().isShown })
    }

    @Test
    fun systemMessagesShowTextAndImageRows() {
        val home = backend.signIn("notice@example.com")
        deliver("admin_notice", "n1", """{"content":"账号已开通"}""")
        deliver("admin_notice", "n2", """{"title":"新功能","content":"剧情上线","image":"${backend.baseUrl}pic.png"}""")

        val list = tab<MessageListFragment>(home, 3).requireView().findViewById<RecyclerView>(R.id.rv_list)!!
        click(rows(home, list, 1)[0])
        val notices = next<SystemMessagesActivity>(home)
        val rows = rows(notices, notices.findViewById(R.id.rv_list)!!, 2)
        assertEquals("账号已开通", rows[0].findViewById<TextView>(R.id.tv_content)!!.text.toString())
        assertEquals("新功能", rows[1].findViewById<TextView>(R.id.tv_title)!!.text.toString())
        assertEquals("剧情上线", rows[1].findViewById<TextView>(R.id.tv_content)!!.text.toString())
    }

    @Test
    fun friendChatOpensAfterARetrySendsAndReceives() {
        val fan = backend.login("13900000004")
        val home = backend.signIn("host@example.com")
        val (nova, _) = create(MMKV.defaultMMKV()!!.getString("kv_token", "")!!, "ai/create", "nickname" to "Nova")
        val fanIm = backend.post("user/info", "token" to fan)["data"].asJsonObject["im_user_id"].asString
        FriendUtils.addOrUpdateFriend(fanIm, "4", fromAiId = nova, aiOrPlotType = "")
        deliver(fanIm, "hello", """{"type":"4","from_ai_id":"$nova"}""")

        // The price lookup is refused while the writer hasn't come through one of the user's AIs; the chat host
        // shows the error with a retry, which opens the friend chat once they have.
        val list = tab<MessageListFragment>(home, 3).requireView().findViewById<RecyclerView>(R.id.rv_list)!!
        click(rows(home, list, 1)[0])
        val host = next<ChatCommonActivity>(home)
        assertTrue(backend.waitFor(step = Duration.ofMillis(300)) { host.findViewById<View>(R.id.iv_status_retry)?.visibility == View.VISIBLE })
        backend.post("ai/addFriends", "token" to fan, "id" to nova)
        val status = host.findViewById<StatusLayout>(R.id.hl_status_hint)!!
        click(status.getChildAt(status.childCount - 1))
        assertEquals(fanIm, chatId(host))
        assertTrue(host.supportFragmentManager.fragments.any { it is ChatFriendFragment })

        host.findViewById<EditText>(R.id.chat_message_input)!!.setText("I am here")
        click(host.findViewById<View>(R.id.tv_input_send)!!)
        deliver(fanIm, "great")
        var history: List<V2TIMMessage> = emptyList()
        im.getC2CHistoryMessageList(fanIm, 10, null, object : V2TIMValueCallback<List<V2TIMMessage>> {
            override fun onSuccess(t: List<V2TIMMessage>) { history = t }
            override fun onError(code: Int, desc: String?) {}
        })
        assertTrue(backend.waitFor { history.size == 3 })
        assertEquals(listOf("hello", "I am here", "great"), history.map { it.textElem.text })
        assertTrue(history[1].cloudCustomData.contains("\"from_ai_id\":\"$nova\""))
    }
}
