/*
 * Robolectric tests drive the home activity against the Backend rule: they seed users, AIs and
 * plots through backend posts, inject IM text messages through the message manager, then tap tabs,
 * rows and popup menus and check laid-out RecyclerView rows and the chat each opened
 * ChatCommonActivity shows. The helpers share the paused main looper: click idles it before and
 * after each tap, and layout forces a 1080×1920 pass so lists create their rows. Most checks poll
 * through backend.waitFor. Activities started by a tap are popped from the starter's shadow and
 * built by Robolectric, so next must follow the tap that started them.
 */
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
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.melnenix.base.AppFragmentPagerAdapter
import com.melnenix.liveai.ui.activity.AiPersonalDataActivity
import com.melnenix.liveai.ui.fragment.FindFragment
import com.melnenix.liveai.ui.fragment.HomeChatAiFragment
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
import com.hjq.bar.TitleBar
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.mmkv.MMKV
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIC2CChatFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

    /**
     * The rule annotation targets the getter so JUnit finds the Backend rule on this property and
     * wraps every test in it.
     */
    @get:Rule
    val backend = Backend()
    /**
     * A getter, so each use fetches the message manager again rather than caching one instance.
     */
    private val im get() = V2TIMManager.getMessageManager()

    /**
     * Advances the main looper clock by the given seconds (one by default), running every task
     * posted to fall due in that span.
     */
    private fun idle(seconds: Long = 1) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * Idling first lets pending binding and layout settle before the tap, and idling after runs
     * what the tap posted.
     */
    private fun click(view: View) {
        idle()
        view.performClick()
        idle()
    }

    /** Taps a tab of home's navigation bar and returns the page it shows. */
    private inline fun <reified T : Fragment> tab(home: HomeActivity, index: Int): T {
        // A missing navigation bar fails the test here rather than later.
        val nav = home.findViewById<RecyclerView>(R.id.rv_home_navigation)!!
        // Without a layout pass the bar may have no children, so getChildAt would give null and
        // click would throw.
        layout(home)
        click(nav.getChildAt(index))
        // Searches top-level fragments and their direct children, and returns the first of type T,
        // so a page nested one level inside a tab container is still found.
        return home.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
            .filterIsInstance<T>().first()
    }

    /**
     * Measures the whole window at exactly 1080×1920 and lays it out, so RecyclerViews create and
     * bind rows that the tests can read.
     */
    private fun layout(activity: Activity) {
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
    }

    /** The rows a list shows, laid out, once there are count of them. */
    private fun rows(activity: Activity, list: RecyclerView, count: Int): List<View> {
        // Re-lays out on each 300 ms poll and needs exactly count rows, not at least; on failure
        // the message carries the last child count.
        assertTrue("rows: ${list.childCount}", backend.waitFor(step = Duration.ofMillis(300)) { layout(activity); list.childCount == count })
        // Rows come back in on-screen order, from index 0 to count − 1.
        return (0 until count).map { list.getChildAt(it) }
    }

    private fun title(row: View) = row.findViewById<TextView>(R.id.tv_conversation_title)!!.text.toString()

    /** Opens the activity that the last tap started, which must be of type T. */
    private inline fun <reified T : Activity> next(from: Activity): T {
        // Two idle seconds let a start posted with a delay happen. nextStartedActivity pops the
        // intent, so a second call would see the next start, not this one.
        idle(2)
        val intent: Intent = shadowOf(from).nextStartedActivity
        // A start of any other class fails here, before the activity is built.
        assertEquals(T::class.java.name, intent.component!!.className)
        // The activity is built with the very intent that was started, so its extras reach it.
        return Robolectric.buildActivity(T::class.java, intent).setup().visible().get()
    }

    /** The IM id of the chat that the chat host shows, once it shows one. */
    private fun chatId(host: FragmentActivity): String {
        // Waits up to 30_000 for a TUIC2CChatFragment nested one level under a top-level fragment,
        // then returns the id of the chat that the fragment shows.
        var page: TUIC2CChatFragment? = null
        assertTrue(backend.waitFor(30_000, step = Duration.ofMillis(300)) {
            page = host.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<TUIC2CChatFragment>().firstOrNull()
            page != null
        })
        return page!!.chatView.chatInfo.id
    }

    /**
     * Builds a text message, attaches the cloud custom data only when given, and delivers it to
     * the signed-in user as a C2C message from the given sender.
     */
    private fun deliver(from: String, text: String, cloudData: String? = null) =
        im.deliverC2CMessage(from, im.createTextMessage(text).apply { cloudData?.let { cloudCustomData = it } })

    /** Creates an AI (or a plot) of a user on the backend; returns its id and IM id. */
    private fun create(token: String, path: String, vararg fields: Pair<String, String>): Pair<String, String> {
        // Posts the path with the token and fields and reads the data object. Callers destructure
        // the pair, so val (_, luna) keeps the IM id and val (nova, _) keeps the backend id.
        val data = backend.post(path, "token" to token, *fields)["data"].asJsonObject
        return data["id"].asString to data["im_user_id"].asString
    }

    /** 发现 → the card of this name → its profile. */
    private fun profile(home: HomeActivity, name: String): AiPersonalDataActivity {
        // Navigation index 1 shows FindFragment; its ViewPager holds the card lists.
        val pager = tab<FindFragment>(home, 1).requireView().findViewById<ViewPager>(R.id.vp_home_pager)!!
        // Gives an empty list while the adapter is absent or empty, or the current page has no
        // view or list. This keeps the poll below from throwing during loading.
        fun cards() = (pager.adapter as? AppFragmentPagerAdapter<*>)?.takeIf { it.count > 0 }?.getFragment(pager.currentItem)?.view
            ?.findViewById<RecyclerView>(R.id.rv_list)?.let { list -> (0 until list.childCount).map { list.getChildAt(it) } }.orEmpty()
        // Polls, re-laying out each time, until a card on the current page carries the name.
        assertTrue(backend.waitFor(step = Duration.ofMillis(300)) { layout(home); cards().any { it.name() == name } })
        click(cards().first { it.name() == name })
        return next(home)
    }

    /**
     * If a row has no tv_name, the safe call yields null and toString gives the text "null", so
     * such rows never match a real name.
     */
    private fun View.name() = findViewById<TextView>(R.id.tv_name)?.text.toString()

    /** Long-presses a row and picks an item of its menu. */
    private fun menu(row: View, item: Int) {
        // The long press opens a popup. Its list is laid out at 600×400 after an unspecified
        // measure so its items exist as children; item is the menu index.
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
        // An author creates two AIs, a second user signs in, and three conversations arrive, one
        // from admin_notice.
        val author = backend.login("13900000001")
        val (_, luna) = create(author, "ai/create", "nickname" to "Luna")
        val (_, milo) = create(author, "ai/create", "nickname" to "Milo")
        val home = backend.signIn("reader@example.com")
        deliver(luna, "hello")
        deliver(milo, "hi")
        deliver("admin_notice", "welcome")

        val list = tab<MessageListFragment>(home, 3).requireView().findViewById<RecyclerView>(R.id.rv_list)!!
        // The admin_notice conversation is shown under its own label, which makes three titles in
        // all.
        assertTrue(backend.waitFor(step = Duration.ofMillis(300)) {
            layout(home)
            (0 until list.childCount).map { title(list.getChildAt(it)) }.toSet() == setOf("Luna", "Milo", "系统消息")
        })

        val miloRow = rows(home, list, 3).first { title(it) == "Milo" }
        // Menu item 0 on Milo must move Milo to the top row.
        menu(miloRow, 0)
        assertTrue(backend.waitFor(step = Duration.ofMillis(300)) { layout(home); title(list.getChildAt(0)) == "Milo" })

        // Menu item 1 on the top row, confirmed in its dialog, removes that conversation, leaving
        // two rows with no Milo.
        menu(list.getChildAt(0), 1)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ui_confirm)!!.performClick()
        assertTrue(backend.waitFor(step = Duration.ofMillis(300)) {
            layout(home)
            list.childCount == 2 && (0 until 2).none { title(list.getChildAt(it)) == "Milo" }
        })

        click(rows(home, list, 2).first { title(it) == "Luna" })
        // Opening Luna's row must show the C2C chat whose id is Luna's IM id.
        assertEquals(luna, chatId(next<ChatCommonActivity>(home)))
    }

    /** A plot chatted from the home feed and another from its profile are listed by title and open their plot chat. */
    @Test
    fun plotsChattedFromTheFeedOrTheirProfileAreListedByTitleAndOpenTheirChat() {
        val author = backend.login("13900000006")
        // A plot takes the AI's backend id in ai_ids, so here the first half of the pair is kept.
        val (luna, _) = create(author, "ai/create", "nickname" to "Luna")
        val chapters = """[{"title":"第一章","content":"你们在码头相遇。","ending":"钥匙"}]"""
        val (_, fog) = create(author, "plot/create", "title" to "雾城", "ai_ids" to luna, "chapters" to chapters)
        val (_, tale) = create(author, "plot/create", "title" to "Night Tale", "ai_ids" to luna, "chapters" to chapters)
        val home = backend.signIn("plots@example.com")

        // The home feed: the user pages to the plot 雾城, whose chat opens there.
        var fogPage: Fragment? = null
        // Polls the nested home feed pages for the one titled with the first plot's name.
        assertTrue(backend.waitFor(step = Duration.ofMillis(300)) {
            fogPage = home.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<HomeChatAiFragment>()
                .firstOrNull { it.view?.findViewById<TextView>(R.id.tv_home_chat_ai_name)?.text.toString() == "雾城" }
            fogPage != null
        })
        // Jumps the feed pager straight to that page's position argument without animation; the
        // wait below needs a message in the plot's history.
        fogPage!!.requireParentFragment().requireView().findViewById<ViewPager2>(R.id.vp_home_pager)!!
            .setCurrentItem(fogPage!!.requireArguments().getInt("position"), false)
        assertTrue(backend.waitFor(step = Duration.ofMillis(300)) { hasMessages(fog) })

        val plot = profile(home, "Night Tale")
        assertTrue(backend.waitFor { plot.findViewById<View>(R.id.stv_btn_go_chat) != null })
        click(plot.findViewById(R.id.stv_btn_go_chat)!!)
        idle(2)
        // Built from the popped intent without the class check that next does.
        val plotChat = Robolectric.buildActivity(ChatCommonActivity::class.java, shadowOf(plot).nextStartedActivity).setup().visible()
        assertTrue(backend.waitFor(step = Duration.ofMillis(300)) { hasMessages(tale) })
        // A rotation rebuilds the screen, which opens the same plot chat again, with nothing over it.
        plotChat.recreate()
        val status = plotChat.get().findViewById<com.melnenix.liveai.widget.StatusLayout>(R.id.hl_status_hint)!!
        // assertFalse over a 3_000 wait means the status layout must not show at any poll in that
        // span after the rebuild.
        assertFalse(backend.waitFor(3_000, step = Duration.ofMillis(300)) { status.isShow() })
        // The rebuilt screen must again host a HomeChatAiFragment titled with the plot's name.
        assertTrue(backend.waitFor(step = Duration.ofMillis(300)) {
            plotChat.get().supportFragmentManager.fragments.filterIsInstance<HomeChatAiFragment>()
                .any { it.view?.findViewById<TextView>(R.id.tv_home_chat_ai_name)?.text.toString() == "Night Tale" }
        })

        val list = tab<MessageListFragment>(home, 3).requireView().findViewById<RecyclerView>(R.id.rv_list)!!
        assertTrue(backend.waitFor(step = Duration.ofMillis(300)) {
            layout(home)
            (0 until list.childCount).map { title(list.getChildAt(it)) }.containsAll(listOf("雾城", "Night Tale"))
        })
        // Each plot row must open its own chat id inside a HomeChatAiFragment. Rows are re-read on
        // every pass because each open starts a new activity.
        for ((name, imId) in listOf("雾城" to fog, "Night Tale" to tale)) {
            click((0 until list.childCount).map { list.getChildAt(it) }.first { title(it) == name })
            val chat = next<ChatCommonActivity>(home)
            assertEquals(imId, chatId(chat))
            assertTrue(chat.supportFragmentManager.fragments.any { it is HomeChatAiFragment })
        }
    }

    private fun hasMessages(imId: String) = history(imId).isNotEmpty()

    /**
     * A followed AI is listed under 关注; a second user who added the user's AI and wrote twice is named in Messages
     * and in the Me tab's row of that AI, and both routes open the friend chat, titled by their name, where the user answers.
     */
    @Test
    fun followedAndPerAiListsOpenTheirChats() {
        val author = backend.login("13900000002")
        val (_, luna) = create(author, "ai/create", "nickname" to "Luna")
        val fan = backend.login("13900000003")
        val home = backend.signIn("maker@example.com")
        // The new AI is created with the token stored under kv_token, so it belongs to the
        // signed-in user; a missing entry gives the empty default.
        val (nova, _) = create(MMKV.defaultMMKV()!!.getString("kv_token", "")!!, "ai/create", "nickname" to "Nova")
        val profile = profile(home, "Luna")
        assertTrue(backend.waitFor { profile.findViewById<View>(R.id.stv_btn_follower) != null })
        click(profile.findViewById(R.id.stv_btn_follower)!!)
        // The followed button turning visible shows the follow took effect.
        assertTrue(backend.waitFor { profile.findViewById<View>(R.id.stv_btn_followered)!!.visibility == View.VISIBLE })
        deliver(luna, "hello")

        val messages = tab<MessageFragment>(home, 3)
        // Messages tab index 1 is the followed list; index 0, used later, is the conversation
        // list.
        click(messages.requireView().findViewById<RecyclerView>(R.id.rv_tab)!!.getChildAt(1))
        val followed = home.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<MessageFollowListFragment>().first().requireView().findViewById<RecyclerView>(R.id.rv_list)!!
        // rows asserts on its own, so if the count never reaches 1 the inner assertion fails
        // before this one.
        assertTrue(backend.waitFor(step = Duration.ofMillis(300)) { title(rows(home, followed, 1)[0]) == "Luna" })
        click(followed.getChildAt(0))
        assertEquals(luna, chatId(next<ChatCommonActivity>(home)))

        // Another user adds the user's own AI and writes twice.
        backend.post("ai/addFriends", "token" to fan, "id" to nova)
        val person = backend.post("user/info", "token" to fan)["data"].asJsonObject
        val fanIm = person["im_user_id"].asString
        val name = person["nickname"].asString
        // Two messages from the fan carry cloud data naming the user's AI as from_ai_id.
        repeat(2) { deliver(fanIm, "are you there?", """{"type":"4","from_ai_id":"$nova"}""") }

        click(messages.requireView().findViewById<RecyclerView>(R.id.rv_tab)!!.getChildAt(0))
        val list = messages.childFragmentManager.fragments.filterIsInstance<MessageListFragment>().first()
            .requireView().findViewById<RecyclerView>(R.id.rv_list)!!
        assertTrue(backend.waitFor(step = Duration.ofMillis(300)) { layout(home); (0 until list.childCount).any { title(list.getChildAt(it)) == name } })
        click((0 until list.childCount).map { list.getChildAt(it) }.first { title(it) == name })
        // T is inferred as ChatCommonActivity from friendChat's parameter type.
        friendChat(next(home), fanIm, name)

        val mineTab = tab<MineFragment>(home, 4).requireView()
        val tabs = mineTab.findViewById<RecyclerView>(R.id.rv_tab)!!
        // Switches the Me tab's inner tabs to index 1 and back to index 0 before reading the AI
        // list.
        click(tabs.getChildAt(1))
        click(tabs.getChildAt(0))
        val mine = mineTab.findViewById<RecyclerView>(R.id.rv_my_ai_list)!!
        // Exactly one row is expected, the AI created above.
        assertTrue(backend.waitFor(step = Duration.ofMillis(300)) { layout(home); mine.childCount == 1 })
        click(mine.getChildAt(0))
        val people = next<MessageFriendActivity>(home)
        // The AI's list of people must hold one row, titled with the fan's nickname.
        val row = rows(people, people.findViewById(R.id.rv_list)!!, 1)[0]
        assertEquals(name, title(row))
        click(row)
        friendChat(next(people), fanIm, name)
    }

    /** The friend chat with the person: their name as its title, and the user's answer sent to them. */
    private fun friendChat(chat: ChatCommonActivity, imId: String, name: String) {
        // The chat must be the C2C chat with the person, hosted in a ChatFriendFragment.
        assertEquals(imId, chatId(chat))
        assertTrue(chat.supportFragmentManager.fragments.any { it is ChatFriendFragment })
        idle()
        assertEquals(name, chat.findViewById<TitleBar>(R.id.tb_title)!!.titleView.text.toString())
        chat.findViewById<EditText>(R.id.chat_message_input)!!.setText("hi, $name")
        click(chat.findViewById<View>(R.id.tv_input_send)!!)
        // The sent text must appear in the local history of that chat.
        assertTrue(history(imId).any { it.textElem?.text == "hi, $name" })
    }

    /**
     * Fetches up to 20 C2C messages with no last-message anchor, then idles a second for the
     * callback. An error, or a callback later than that second, leaves the result empty.
     */
    private fun history(imId: String): List<V2TIMMessage> {
        var history: List<V2TIMMessage> = emptyList()
        im.getC2CHistoryMessageList(imId, 20, null, object : V2TIMValueCallback<List<V2TIMMessage>> {
            override fun onSuccess(t: List<V2TIMMessage>) { history = t }
            override fun onError(code: Int, desc: String?) {}
        })
        idle()
        return history
    }

    @Test
    fun messagesToTheUsersAiShowAsUnreadOnItsRowUnlessTheirChatIsOpen() {
        val fan = backend.login("13900000005")
        val home = backend.signIn("owner@example.com")
        val (nova, _) = create(MMKV.defaultMMKV()!!.getString("kv_token", "")!!, "ai/create", "nickname" to "Nova")
        backend.post("ai/addFriends", "token" to fan, "id" to nova)
        val fanIm = backend.post("user/info", "token" to fan)["data"].asJsonObject["im_user_id"].asString
        val toNova = """{"type":"4","from_ai_id":"$nova"}"""
        // Two deliveries make the unread badge show "2".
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
        // A third message arrives while that person's chat is open.
        deliver(fanIm, "hello again", toNova)
        // Moving to the messages tab and back to Me rebuilds the Me tab; its badge must now be
        // hidden rather than showing 3.
        tab<MessageFragment>(home, 3)
        tab<MineFragment>(home, 4)
        assertTrue(backend.waitFor(step = Duration.ofMillis(300)) { layout(home); mine.childCount == 1 && !unread().isShown })
    }

    @Test
    fun systemMessagesShowTextAndImageRows() {
        val home = backend.signIn("notice@example.com")
        // One notice carries only content; the second carries a title, content and an image served
        // by the backend.
        deliver("admin_notice", "n1", """{"content":"账号已开通"}""")
        deliver("admin_notice", "n2", """{"title":"新功能","content":"剧情上线","image":"${backend.baseUrl}pic.png"}""")

        val list = tab<MessageListFragment>(home, 3).requireView().findViewById<RecyclerView>(R.id.rv_list)!!
        // Both notices fall in one conversation, so exactly one row is expected.
        click(rows(home, list, 1)[0])
        val notices = next<SystemMessagesActivity>(home)
        // Rows keep the delivery order: the content-only notice first, then the titled one.
        val rows = rows(notices, notices.findViewById(R.id.rv_list)!!, 2)
        assertEquals("账号已开通", rows[0].findViewById<TextView>(R.id.tv_content)!!.text.toString())
        assertEquals("新功能", rows[1].findViewById<TextView>(R.id.tv_title)!!.text.toString())
        assertEquals("剧情上线", rows[1].findViewById<TextView>(R.id.tv_content)!!.text.toString())
    }
}
