/*
 * Drives the AI and plot chat pages end to end on Robolectric through the Backend rule. openHome
 * seeds AIs, and for one test a plot, from a first account, then signs a second user in to
 * HomeActivity; page() walks the nested fragment managers to the current feed item's chat fragment
 * once its greeting has come. Messages are read from that fragment's presenter list, and
 * assertions poll it through waitFor, because answers come in over time rather than on the tap.
 * Taps go through click(), which first moves the main looper a second on, and rows are bound by
 * laying the window out at 1080 × 1920. Every screen that signIn or a test opens is kept in opened
 * and destroyed after the test, newest first.
 */
package com.melnenix.liveai.ui

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.Gson
import com.melnenix.liveai.Backend
import com.melnenix.liveai.R
import com.melnenix.liveai.other.SaveDataHelper
import com.melnenix.liveai.ui.activity.HomeActivity
import com.melnenix.liveai.ui.activity.VipChatCardActivity
import com.melnenix.liveai.ui.adapter.RechargeVipCardAdapter
import com.melnenix.liveai.ui.activity.ShareForwardActivity
import com.melnenix.liveai.ui.fragment.HomeChatAiFragment
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomNoticeMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomPlotChapterTargetMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomPlotEndingMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomRewardLoveMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomSoundAndTextLoadingMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomSoundAndTextMessageBean
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIC2CChatFragment
import com.tencent.qcloud.tuikit.tuichat.component.audio.AudioPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.time.Duration

/**
 * The AI and plot chat pages as a signed-in user reaches them from the home feed: the AI's answers (from the backend
 * stand-in's AI side of the IM), the page's voice, rewrite, more panel, ideas, plot menu, share and mode switch.
 */
@RunWith(RobolectricTestRunner::class)
class ChatPageTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets its own Backend rule with
     * its own accounts, AIs and orders; every helper below reaches the server through it.
     */
    @get:Rule
    val backend = Backend()

    /**
     * Filled by openHome from SaveDataHelper after sign-in; buyLove and the love balance check use
     * it, so they must run after openHome or the lateinit read throws.
     */
    private lateinit var token: String

    /** The screens a test opened; closed after it, so that no page of it hears the next test's chat. */
    private val opened = ArrayList<ActivityController<*>>()

    @After
    fun closeScreens() {
        // Newest first, as a back stack unwinds; each controller goes through pause, stop and
        // destroy in the framework's order.
        opened.reversed().forEach { it.pause().stop().destroy() }
    }

    /**
     * Runs only the main-looper tasks already due; the clock doesn't move, so delayed posts stay
     * queued.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls the condition through the backend's waitFor in 100 ms steps, with the same 10_000
     * limit in every test; callers wrap the result in assertTrue.
     */
    private fun waitFor(condition: () -> Boolean) = backend.waitFor(10_000, Duration.ofMillis(100), condition)

    private fun click(root: View, id: Int) {
        // Moving the clock a second on first keeps this tap from falling inside the fast-click
        // window of the tap before it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        root.findViewById<View>(id)!!.performClick()
        // Runs what the tap posted before the caller looks at the result.
        idle()
    }

    /** The view with this id in the newest open dialog that has one. */
    private fun dialogView(id: Int): View =
        ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<View>(id) != null }.findViewById<View>(id)!!

    /** Another user made the AIs (and the plot); the returning user starts the app: the splash screen opens home. */
    private fun openHome(plot: Boolean = false): HomeActivity {
        // The AIs belong to this first account, so the signed-in user meets them in the feed as
        // another user's.
        val creator = backend.login("13800000101")
        // open_remark becomes the greeting that every page starts with, and is_ai_card_open set to
        // 1 is what the first test's photo-card notice depends on.
        backend.post("ai/create", "token" to creator, "nickname" to "Luna", "tags" to "星空,音乐", "head_image" to "a.png", "is_ai_card_open" to "1",
            "introduction" to "我是一个喜欢星空的女孩。我常在天台看流星。", "open_remark" to "晚上好，今天的星星很亮。")
        // With plot set, a second AI and a plot over both are made; ai_ids 1,2 expects the fresh
        // backend to number the two AIs 1 and 2.
        if (plot) {
            backend.post("ai/create", "token" to creator, "nickname" to "Mia", "head_image" to "m.png", "introduction" to "我是侦探。")
            // The chapters go in as one JSON string, each with an ending text; the plot test's two
            // messages contain the first and then the second chapter's ending.
            backend.post("plot/create", "token" to creator, "title" to "雾城", "introduction" to "雾里的城。", "ai_ids" to "1,2",
                "chapters" to Gson().toJson(listOf(mapOf("title" to "第一章", "content" to "你们在码头相遇。", "ending" to "钥匙"),
                    mapOf("title" to "第二章", "content" to "天亮前要离开。", "ending" to "再见"))))
        }
        // signIn is handed opened, and the token is read only after it returns, once the app has
        // saved it.
        return backend.signIn("13800000102", opened).also { token = SaveDataHelper.getToken() }
    }

    private fun chatPages(activity: FragmentActivity): List<HomeChatAiFragment> {
        // Depth first: each fragment, then everything in its child manager, because the chat pages
        // sit inside other fragments rather than directly in the activity's manager.
        fun walk(fm: FragmentManager): List<androidx.fragment.app.Fragment> =
            fm.fragments.flatMap { listOf(it) + walk(it.childFragmentManager) }
        return walk(activity.supportFragmentManager).filterIsInstance<HomeChatAiFragment>()
    }

    /** The chat page of the home feed's current item, once its greeting came. */
    private fun page(home: HomeActivity): TUIC2CChatFragment {
        // The ?.let … == true form turns a page that has no chat fragment yet into false, so
        // polling goes on until the greeting has arrived.
        assertTrue(waitFor { chatPages(home).firstOrNull()?.fragment?.let { replies(it).isNotEmpty() } == true })
        return chatPages(home).first().fragment!!
    }

    /**
     * The presenter's loaded list in order; after a send, the last element is the newest message.
     */
    private fun messages(page: TUIC2CChatFragment): List<TUIMessageBean> = page.presenter.loadedMessageList

    /**
     * Only the AI's answers: the user's own texts and the notice, reward and plot cards are
     * filtered out, so a count here is the greeting plus one per answer.
     */
    private fun replies(page: TUIC2CChatFragment) = messages(page).filterIsInstance<CustomSoundAndTextMessageBean>()

    private fun send(page: TUIC2CChatFragment, text: String) {
        // append adds to any text still in the box; the send tap isn't idled, so callers wait for
        // the answer themselves.
        page.chatView.inputLayout.inputText.append(text)
        page.chatView.inputLayout.findViewById<View>(R.id.tv_input_send)!!.performClick()
    }

    /** The row that shows message, laid out as on a 1080 × 1920 screen. */
    private fun row(page: TUIC2CChatFragment, message: TUIMessageBean): View {
        val root = page.requireActivity().window.decorView
        // The decor view is measured and laid out at a fixed size because the RecyclerView creates
        // and binds rows only during layout.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val list = page.chatView.messageLayout
        // Scrolling only asks for a new layout; the second layout pass binds the row at that
        // position, and findViewHolderForAdapterPosition returns null for a row that isn't bound,
        // which !! turns into a failure.
        list.scrollToPosition(messages(page).indexOf(message))
        root.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(messages(page).indexOf(message))!!.itemView
    }

    @Test
    fun aiAnswersEachTextFromItAndItsProfileInPlaceOfTheWritingCard() {
        val page = page(openHome())
        // A new chat holds exactly one answer, the greeting from open_remark.
        assertEquals("晚上好，今天的星星很亮。", replies(page).single().content)
        val looper = shadowOf(Looper.getMainLooper())
        // After the i-th text the page should hold i + 2 answers, the greeting plus one per text:
        // 2 after the first text, 5 after the fourth.
        for ((i, text) in listOf("你好呀", "今晚看星星吗", "给我唱首歌", "晚安").withIndex()) {
            send(page, text)
            // Task by task: the writing card shows before the answer comes.
            while (!looper.isIdle && messages(page).none { it is CustomSoundAndTextLoadingMessageBean }) looper.runOneTask()
            // Right after the send, the newest item is the writing card and not yet the answer.
            assertTrue(messages(page).last() is CustomSoundAndTextLoadingMessageBean)
            assertTrue(waitFor { replies(page).size == i + 2 && messages(page).none { it is CustomSoundAndTextLoadingMessageBean } })
        }
        // The AI's card is open: every few answers bring its photo card.
        assertTrue(waitFor { messages(page).any { it is CustomNoticeMessageBean && it.type == "1" } })
        // The newest row shows above the input.
        val root = page.requireActivity().window.decorView
        // A fixed 1080 × 1920 layout gives the rows and the input real positions that can be
        // compared.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        // The view's top as a y coordinate in the window.
        fun top(view: View) = IntArray(2).also { view.getLocationInWindow(it) }[1]
        val newest = page.chatView.messageLayout.findViewHolderForAdapterPosition(messages(page).size - 1)!!.itemView
        // The newest row's bottom edge must not pass the input's top edge.
        assertTrue(top(newest) + newest.height <= top(page.chatView.inputLayout))
    }

    @Test
    fun voiceRowPlaysTheAnswersVoice() {
        // Robolectric's player needs media info for each source; 600_000 ms (ten minutes) with no
        // preparation delay keeps the voice playing for the whole test.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(600_000, 0) }
        val page = page(openHome())
        val answer = replies(page).single()
        // A tap on the voice area of the greeting's row starts the shared AudioPlayer.
        row(page, answer).findViewById<View>(R.id.audio_content_ll)!!.performClick()
        assertTrue(waitFor { AudioPlayer.getInstance().isPlaying })
        assertTrue(answer.isPlaying && answer.hasPlayed())
    }

    @Test
    fun rewriteReplacesTheAnswerWithTheUsersText() {
        val page = page(openHome())
        // A long press on the text area opens the message's popup menu.
        row(page, replies(page).single()).findViewById<View>(R.id.text_frame)!!.performLongClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // Robolectric shows no real menu to tap, so the first item's click is delivered through
        // the shadow's listener.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.getItem(0))
        idle()
        (dialogView(R.id.tv_input_message) as EditText).setText("（Luna笑了）今晚一起看流星吧。")
        dialogView(R.id.tv_ui_confirm).performClick()
        assertTrue(waitFor { replies(page).single().content == "（Luna笑了）今晚一起看流星吧。" })
        // read_content holds the text without the leading bracketed part, while content keeps all
        // of it.
        assertEquals("今晚一起看流星吧。", replies(page).single().read_content)
    }

    @Test
    fun resetStartsTheChatOver() {
        val home = openHome()
        val page = page(home)
        send(page, "还记得我吗")
        // The greeting plus one answer before the reset.
        assertTrue(waitFor { replies(page).size == 2 })
        // The more panel has to open first, because the reset button sits in it.
        click(page.requireView(), R.id.tv_input_more)
        click(page.requireView(), R.id.chat_inputmore_custom_ll_btn_reset)
        // After the reset only the greeting is left, and the user's sent text is gone from the
        // list.
        assertTrue(waitFor { replies(page).size == 1 && messages(page).none { it.v2TIMMessage.textElem?.text == "还记得我吗" } })
        assertEquals("晚上好，今天的星星很亮。", replies(page).single().content)
    }

    /** Love bought through an order that the test itself pays. */
    private fun buyLove() {
        // The order is created for category 1 and then paid directly on the server, with no
        // payment screen in between.
        val order = backend.post("user_recharge/rechargeLove", "token" to token, "category_id" to "1")["data"].asJsonObject
        assertTrue(backend.server.payOrder(order["order_sn"].asString))
    }

    @Test
    fun rewardIsSentWithLove() {
        val page = page(openHome())
        buyLove()
        click(page.requireView(), R.id.tv_input_more)
        click(page.requireView(), R.id.chat_inputmore_custom_ll_btn_reward)
        // Waits until the reward dialog shows the 60 bought and its gift list has items.
        assertTrue(waitFor { (dialogView(R.id.tv_num) as TextView).text.startsWith("60") && (dialogView(R.id.rv_list) as RecyclerView).adapter!!.itemCount > 0 })
        dialogView(R.id.tv_btn_reward).performClick()
        assertTrue(waitFor { messages(page).any { it is CustomRewardLoveMessageBean } })
        val love = backend.post("user/loveNumber", "token" to token)["data"].asJsonObject["love_number"].asLong
        // Sending the reward spends love, so the balance falls below the 60 bought.
        assertTrue(love < 60)
    }

    @Test
    fun ideasShowTheAisTopicsAndATapSendsOne() {
        val page = page(openHome())
        click(page.requireView(), R.id.tv_input_idea)
        // The idea list sits in the page's own input area, not in a dialog.
        val ideas = page.requireView().findViewById<RecyclerView>(R.id.chat_input_more_custom_idea_rv_list)!!
        // Two ideas, for an AI made with two tags.
        assertTrue(waitFor { ideas.adapter?.itemCount == 2 })
        // A height spec of 0 is UNSPECIFIED, so the list measures every row; the 600-pixel layout
        // then binds both rows.
        ideas.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0)
        ideas.layout(0, 0, 1080, 600)
        // The edit button puts the idea's text into the input without sending it.
        ideas.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.fl_btn_edit_idea)!!.performClick()
        assertEquals("聊聊星空吧", page.chatView.inputLayout.inputText.text.toString())
        // A tap on the row itself sends the idea, which brings an answer: 2 replies counting the
        // greeting.
        ideas.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        assertTrue(waitFor { messages(page).any { it.v2TIMMessage.textElem?.text == "聊聊音乐吧" } && replies(page).size == 2 })
    }

    @Test
    fun plotChatFollowsItsChaptersToTheEndingWithThePickedAi() {
        val home = openHome(plot = true)
        // The feed: Mia, Luna, then the plot (id 3); the user swipes to the plot.
        assertTrue(waitFor { chatPages(home).size == 3 })
        // The plot's page is found by its position argument, not by its place in the fragment
        // list.
        val plotPage = chatPages(home).first { it.arguments!!.getInt("position") == 2 }
        // Setting the home pager's item stands for the swipe and makes the plot page current, so
        // it loads its chat.
        plotPage.parentFragment!!.requireView().findViewById<ViewPager2>(R.id.vp_home_pager)!!.currentItem = 2
        assertTrue(waitFor { plotPage.fragment?.let { replies(it).isNotEmpty() } == true })
        val page = plotPage.fragment!!
        // A plot chat opens with the first chapter's target card.
        assertTrue(messages(page).any { it is CustomPlotChapterTargetMessageBean })

        click(plotPage.requireView(), R.id.tv_btn_chat_menu)
        // The plot menu's specify entry opens the list of the plot's AIs.
        dialogView(R.id.tv_btn_specify).performClick()
        idle()
        val ais = dialogView(R.id.rv_list) as RecyclerView
        ais.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0)
        ais.layout(0, 0, 1080, 600)
        // Row 1 is the AI picked to speak next; the answer's spokesmanName checks the choice.
        ais.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        send(page, "我捡到一把钥匙")
        // The text holds the first chapter's ending, so a second chapter target card follows and
        // the chat's chapter becomes 2.
        assertTrue(waitFor { messages(page).filterIsInstance<CustomPlotChapterTargetMessageBean>().size == 2 })
        assertEquals("Mia", replies(page).last().spokesmanName)
        assertEquals("2", page.chatInfo.currentPlotChapter)

        send(page, "再见了")
        // The second chapter's ending ends the plot.
        assertTrue(waitFor { messages(page).any { it is CustomPlotEndingMessageBean } })
        val tryAgain = page.chatView.inputLayout.findViewById<View>(R.id.tv_input_try_again)!!
        assertEquals(View.VISIBLE, tryAgain.visibility)
        tryAgain.performClick()
        // Try again clears the ending and restarts the plot with a single opening answer.
        assertTrue(waitFor { messages(page).none { it is CustomPlotEndingMessageBean } && replies(page).size == 1 })
        assertEquals(View.GONE, tryAgain.visibility)
    }

    @Test
    fun longPictureIsMadeFromTheChosenMessages() {
        val page = page(openHome())
        send(page, "陪我聊天")
        assertTrue(waitFor { replies(page).size == 2 })
        // The share button is on the parent fragment's view; after it, tapping rows selects them.
        click(page.parentFragment!!.requireView(), R.id.tv_btn_chat_share)
        // The user's message and the last answer are selected.
        row(page, messages(page).first { it.v2TIMMessage.textElem?.text == "陪我聊天" }).performClick()
        row(page, replies(page).last()).performClick()
        click(page.requireView(), R.id.forward_merge_button)
        // The merge button starts the share screen; its intent is taken from the app's started
        // activities and used to build that screen.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ShareForwardActivity::class.java.name, started.component!!.className)

        val share = Robolectric.buildActivity(ShareForwardActivity::class.java, started).also { opened.add(it) }.setup().visible().get()
        val list = share.findViewById<RecyclerView>(R.id.rv_list)!!
        // Exactly the two chosen messages.
        assertEquals(2, list.adapter!!.itemCount)
        // Two seconds of the looper's clock let the share screen's delayed steps finish before
        // saving.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Saving to the gallery needs the image-read permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES)
        // The gallery takes the picture.
        Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
        val saved = ByteArrayOutputStream()
        // Whatever the app writes to PICTURE, the Uri that Gallery's insert returns, lands in
        // saved.
        shadowOf(share.contentResolver).registerOutputStream(Gallery.PICTURE, saved)
        share.findViewById<View>(R.id.stv_btn_save)!!.performClick()
        // The screen reports a finished save with this toast.
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == "保存成功" })
        // One picture: the head, both messages and the code, as wide as the list.
        val picture = BitmapFactory.decodeByteArray(saved.toByteArray(), 0, saved.size())
        // The picture is as wide as the list and taller than it, since it also holds the head and
        // the code.
        assertEquals(list.width, picture.width)
        assertTrue(picture.height > list.height)
    }

    /**
     * A MediaStore provider for the save: insert always hands back PICTURE so the bytes go to the
     * registered stream, queries find nothing, and updates and deletes change no rows.
     */
    class Gallery : ContentProvider() {
        companion object {
            /**
             * Fixed id 1 under the external images Uri; the test registers its output stream for
             * exactly this Uri.
             */
            val PICTURE: Uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")
        }

        override fun onCreate() = true
        override fun insert(uri: Uri, values: ContentValues?) = PICTURE
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
        override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 0
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun getType(uri: Uri) = "image/png"
    }

    /** The floating ball's mode dialog: a ball that slid aside comes back on the first tap; a tap on it then opens the modes. */
    private fun openModes(home: HomeActivity) {
        // Two tries at most: the first tap may only bring the ball back, so a second tap comes
        // only if the dialog with mode 2's button isn't showing yet.
        repeat(2) {
            if (ShadowDialog.getShownDialogs().none { it.isShowing && it.findViewById<View>(R.id.fl_btn_select_2) != null }) {
                click(home.window.decorView, R.id.ab_heartbeat_mode_switch)
            }
        }
        // Lets the mode dialog's delayed steps finish before a mode is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /**
     * True once a message dialog shows, which is how a refused mode offers a purchase.
     */
    private fun offered() = waitFor { ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<View>(R.id.tv_message_message) != null } }

    /**
     * A mode without card or count is refused, buying it with love offered; the daily card bought from the mode
     * dialog unlocks it, and a mode bought with love is saved.
     */
    @Test
    fun modeSwitchIsUnlockedByADailyCardOrBoughtWithLove() {
        val home = openHome()
        page(home)
        // Love is bought first, so the later offer can be paid.
        buyLove()
        openModes(home)
        // Mode 3 is tapped with no card, so it is refused and an offer is shown.
        dialogView(R.id.fl_btn_select_3).performClick()
        assertTrue(offered())
        // The refused mode isn't saved.
        assertFalse(SaveDataHelper.getChatModel() == 3)
        // The offer dialogs are dismissed, so the mode dialog is left on top.
        ShadowDialog.getShownDialogs().filter { it.findViewById<View>(R.id.tv_message_message) != null }.forEach { it.dismiss() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The mode dialog's card button opens the VIP card screen.
        dialogView(R.id.tvBtnToCard).performClick()
        val cards = home.opened(VipChatCardActivity::class.java, opened)
        // The card A tab's list is in before the tab switches, so it can't come in over card B's.
        assertTrue(waitFor { !(cards.findViewById<RecyclerView>(R.id.rvList)!!.adapter as RechargeVipCardAdapter).data.isNullOrEmpty() })
        click(cards.window.decorView, R.id.tvCardTitleTab2)
        // The card B tab lists its own card (category 12).
        assertTrue(waitFor { (cards.findViewById<RecyclerView>(R.id.rvList)!!.adapter as RechargeVipCardAdapter).data?.firstOrNull()?.categoryId == 12 })
        // Confirms the purchase, then the confirm dialog that follows.
        click(cards.window.decorView, R.id.tvBtnConfirm)
        dialogView(R.id.tv_ui_confirm).performClick()
        // A free_chat row appears on the server once the card is bought.
        assertTrue(waitFor { backend.server.rows("free_chat").isNotEmpty() })
        // The newest screen in opened is closed and taken off the list, so closeScreens doesn't
        // destroy it a second time.
        opened.removeAt(opened.size - 1).pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        dialogView(R.id.fl_btn_select_3).performClick()
        // With the card, mode 3 is saved.
        assertTrue(waitFor { SaveDataHelper.getChatModel() == 3 })

        openModes(home)
        dialogView(R.id.fl_btn_select_2).performClick()
        // Mode 2 has neither card nor count, so it offers a purchase with love.
        assertTrue(offered())
        // Confirming the offer buys mode 2 with the love bought earlier.
        dialogView(R.id.tv_ui_confirm).performClick()
        assertTrue(waitFor { SaveDataHelper.getChatModel() == 2 })
        // The home label shows the new mode's name.
        assertEquals("心动模式", home.findViewById<TextView>(R.id.tv_model)!!.text.toString())
    }
}
