/*
 * Drives the signed-in app through Robolectric against the Backend rule's server. Each test first
 * seeds data with backend.post calls, then signs in to reach HomeActivity, taps through the
 * screens, and checks both the views and the server's rows. The helpers share one pattern. idle
 * moves the main looper's clock, layout measures the window at 1080 by 1920 so RecyclerViews bind
 * rows, and rows repeats that layout inside backend.waitFor until the adapter holds enough items.
 * A started activity does not run by itself: opened takes the recorded start intent and builds
 * that activity, so every tap that starts a screen must come before its matching opened call.
 */
package com.melnenix.liveai.ui

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.melnenix.liveai.Backend
import com.melnenix.liveai.R
import com.melnenix.liveai.other.SaveDataHelper
import com.melnenix.liveai.ui.activity.AiPersonalDataActivity
import com.melnenix.liveai.ui.activity.AuthorPersonalDataActivity
import com.melnenix.liveai.ui.activity.BannerInfoActivity
import com.melnenix.liveai.ui.activity.ChatCommonActivity
import com.melnenix.liveai.ui.activity.CommentActivity
import com.melnenix.liveai.ui.activity.CommentMessageActivity
import com.melnenix.liveai.ui.activity.HomeActivity
import com.melnenix.liveai.ui.activity.InviteActivity
import com.melnenix.liveai.ui.activity.InviteListActivity
import com.melnenix.liveai.ui.activity.MineTalkedAndFollowActivity
import com.melnenix.liveai.ui.activity.PlotSettingActivity
import com.melnenix.liveai.ui.activity.PlotSettingAiRoleActivity
import com.melnenix.liveai.ui.activity.PlotSettingAiRoleInfoActivity
import com.melnenix.liveai.ui.activity.RankingsActivity
import com.melnenix.liveai.ui.activity.SearchActivity
import com.melnenix.liveai.ui.activity.SettingStatusActivity
import com.melnenix.liveai.ui.activity.ShareAiActivity
import com.melnenix.liveai.ui.activity.ShareInviteActivity
import com.melnenix.liveai.ui.activity.TextMoreActivity
import com.melnenix.liveai.ui.adapter.MessageListAdapter
import com.melnenix.liveai.widget.ExpandableTextView
import com.melnenix.liveai.widget.comment.ui.CommentAdapter
import com.melnenix.liveai.widget.comment.ui.CommentItem
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Discovery, profiles, plots, comments, invitations and the Me tab's lists, each from the signed-in home screen. */
@RunWith(RobolectricTestRunner::class)
class DiscoveryScreensTest {

    /**
     * The get: target puts the annotation on the generated getter, because JUnit 4 only finds
     * rules on public fields or methods, not on Kotlin properties.
     */
    @get:Rule
    val backend = Backend()
    /**
     * Evaluated on every access, so it always returns the application that Robolectric set up for
     * the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Runs the main looper's queued and delayed tasks while moving its clock forward by the given
     * seconds (one by default). Debounce windows, timers and posted UI work only fire through
     * this.
     */
    private fun idle(seconds: Long = 1) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * Unwraps the data object of a server answer. The test fails here if the answer has no data
     * field or that field is not an object.
     */
    private fun data(answer: JsonObject) = answer["data"].asJsonObject

    /** A returning user starts the app: the home the splash opens. */
    private fun home(phone: String): HomeActivity = backend.signIn(phone).also { idle() }

    /** Lays the window out so that lists bind their rows. */
    private fun layout(activity: Activity) {
        // Drains pending work first, so views added by earlier answers are in the hierarchy before
        // measuring.
        idle()
        // An exact 1080 by 1920 measure and layout pass makes RecyclerViews create and bind
        // holders for the rows that fit. Positions below the screen height get none.
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        // Only after layout does findViewHolderForAdapterPosition return holders for the visible
        // positions.
        root.layout(0, 0, 1080, 1920)
    }

    /** Opens a tab of the home screen by its navigation cell; returns the tab's view. */
    private fun tab(home: HomeActivity, index: Int): View {
        // The navigation list must be laid out before its cell at index has a holder to click.
        layout(home)
        // The non-null assertions fail the test at once if the cell is not bound or the list is
        // absent.
        home.findViewById<RecyclerView>(R.id.rv_home_navigation)!!.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        // Lets the tab switch and the page fragment's creation run before its view is read.
        idle()
        // Reads the home pager's page at the same index as the navigation cell, so the two orders
        // must match. The tests use 1 for Discover, 3 for Messages and 4 for Me.
        return page(home.findViewById(R.id.vp_home_pager)!!, index)
    }

    /** The view of a pager's page. */
    private fun page(pager: androidx.viewpager.widget.ViewPager, index: Int = pager.currentItem): View =
        (pager.adapter as com.melnenix.base.AppFragmentPagerAdapter<*>).getFragment(index).requireView()

    /** Taps a view past the fast-click window of an earlier tap. */
    private fun tap(view: View) {
        // Idling a second first moves the clock past the debounce window of any earlier tap, so
        // this click is not dropped as too fast.
        idle()
        view.performClick()
        // Lets the click's handler, activity starts and posted answers settle before the caller
        // checks results.
        idle()
    }

    /** Opens the activity that the app started last, checking its class. */
    private inline fun <reified T : Activity> opened(): T {
        // nextStartedActivity consumes the recorded start, so each call takes a different intent.
        // When nothing was started, the non-null Intent type makes this line fail.
        val intent: Intent = shadowOf(app).nextStartedActivity
        // Compares class names before building, so a tap that started some other screen fails here
        // rather than later.
        assertEquals(T::class.java.name, intent.component!!.className)
        // Builds a fresh instance from that very intent, so it reads the same extras the app
        // passed, and brings it through start-up to a visible window.
        return Robolectric.buildActivity(T::class.java, intent).setup().visible().get()
    }

    /** The row views of a list whose adapter holds at least `count` items once the server answered. */
    private fun rows(activity: Activity, list: () -> RecyclerView, count: Int = 1): List<View> {
        // The list may stand in a pager whose pages come with an answer too.
        assertTrue(backend.waitFor { layout(activity); (runCatching { list() }.getOrNull()?.adapter?.itemCount ?: 0) >= count })
        // One more pass after the wait, so holders exist for the items that just arrived.
        layout(activity)
        val view = list()
        // Only positions that got a holder in the 1080 by 1920 window are returned, so the result
        // can be shorter than itemCount when rows fall below the screen.
        return (0 until view.adapter!!.itemCount).mapNotNull { view.findViewHolderForAdapterPosition(it)?.itemView }
    }

    /**
     * A missing view throws here, so a wrong id fails the test instead of reading empty text.
     */
    private fun text(root: View, id: Int) = root.findViewById<TextView>(id)!!.text.toString()

    /**
     * Searches the activity's whole window, bars included.
     */
    private fun text(activity: Activity, id: Int) = text(activity.window.decorView, id)

    /**
     * Every row must have a tv_name view; a row without one fails the test.
     */
    private fun names(rows: List<View>) = rows.map { text(it, R.id.tv_name) }

    /**
     * Creates an AI on the server and returns its id as a string. Extra fields such as tag_ids,
     * introduction or settings are spread into the same post.
     */
    private fun createAi(token: String, name: String, vararg fields: Pair<String, String>) =
        data(backend.post("ai/create", "token" to token, "nickname" to name, *fields))["id"].asString

    @Test
    fun discoverShowsBannersCategoriesAndPagesOfTheList() {
        val author = backend.login("13800000101")
        // Eleven plain AIs plus Mia make twelve, two more than the first page of ten, so loading
        // more has something to bring.
        for (i in 1..11) createAi(author, "Ai$i")
        // Only Mia carries tag 301, so the category tapped below should list her alone.
        createAi(author, "Mia", "tag_ids" to "301")
        // A second user browses, not the author.
        val home = home("13800000102")
        val find = tab(home, 1)

        // Waits for at least six category tabs. The check below skips the first three and reads
        // the next three titles.
        val tabs = rows(home, { find.findViewById(R.id.rv_home_tab)!! }, 6)
        assertEquals(listOf("恋人", "朋友", "冒险"), tabs.drop(3).map { text(it, R.id.tv_tab_design_title) })
        // The Discover page holds its own pager, whose current item follows the category tabs.
        val pager = find.findViewById<androidx.viewpager.widget.ViewPager>(R.id.vp_home_pager)!!
        // Looked up again on each call, since the current page changes when a tab is tapped.
        fun list() = page(pager).findViewById<RecyclerView>(R.id.rv_list)!!
        fun cards() = rows(home, { list() })

        // The first page shows 10 of the 12 AIs; loading more brings the rest.
        assertEquals(10, cards().size)
        // autoLoadMore triggers the refresh layout's load-more as if the user had scrolled to the
        // end.
        page(pager).findViewById<SmartRefreshLayout>(R.id.rl_refresh)!!.autoLoadMore()
        // Polled every 100 ms until the adapter holds all 12: 10 from the first page and 2 from
        // the next.
        assertTrue(backend.waitFor(step = Duration.ofMillis(100)) { list().adapter!!.itemCount == 12 })

        // A category shows the AIs filed under it.
        tap(tabs[3])
        // Both the pager switch and the category's answer must land before a single card is
        // expected.
        assertTrue(backend.waitFor { layout(home); pager.currentItem == 3 && cards().size == 1 })
        assertEquals(listOf("Mia"), names(cards()))

        // Each banner opens what its type says: a picture page (type 1), the invite page (type 2).
        val banner = find.findViewById<Banner<*, *>>(R.id.banner_top)!!
        // realCount is the number of banner items itself, here two.
        assertEquals(2, banner.realCount)
        // It turns by itself every few seconds of the clock that the waits above moved on: it stays where it is set.
        banner.stop()
        // Each of positions 1 and 2 is shown without animation, laid out and tapped, and the
        // intent that tap started is kept.
        val opened = (1..2).map { position ->
            banner.setCurrentItem(position, false)
            layout(home)
            // ViewPager2's first child is its internal RecyclerView, which holds the page views.
            val pages = banner.viewPager2.getChildAt(0) as RecyclerView
            tap(pages.findViewHolderForAdapterPosition(position)!!.itemView)
            // Read from the shadow rather than through opened, because the two banners start
            // different activities and only the set of them is asserted.
            shadowOf(app).nextStartedActivity
        }
        assertEquals(setOf(BannerInfoActivity::class.java.name, InviteActivity::class.java.name),
            opened.map { it.component!!.className }.toSet())
        val picture = opened.first { it.component!!.className == BannerInfoActivity::class.java.name }
        // The picture page gets a url extra that points at the test server's base address.
        assertTrue(picture.getStringExtra("url")!!.startsWith(backend.baseUrl))
    }

    @Test
    fun searchBoxOpensTheSearchAndAnEmptySearchSendsNothing() {
        val author = backend.login("13800000111")
        createAi(author, "Mia")
        // Leo does not contain the keyword Mi, so a one-row result shows the filter at work.
        createAi(author, "Leo")
        val home = home("13800000112")
        val find = tab(home, 1)

        // A tap on the box reaches its frame through the disabled input.
        layout(home)
        val box = find.findViewById<View>(R.id.sfl_search)!!
        // Idles before touching, so the box is past any debounce window left by the tab switch.
        idle()
        // Both events share the down time. The up comes 50 ms after the down, inside the box at
        // (50, 20), so the pair reads as a short tap.
        val time = SystemClock.uptimeMillis()
        box.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50f, 20f, 0))
        box.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 50f, 20f, 0))
        // Lets the click start the search screen.
        idle()
        val search = opened<SearchActivity>()
        val list = { search.findViewById<RecyclerView>(R.id.rv_list)!! }

        val input = search.findViewById<EditText>(R.id.edt_search)!!
        // Typing alone starts the search; rows then waits for its answer.
        input.setText("Mi")
        assertEquals(listOf("Mia"), names(rows(search, list)))

        // Emptied, the box clears the list and asks for nothing (an empty keyword would list both AIs).
        input.setText("")
        // waitFor must report false, meaning no row appeared within the 1500 passed to it.
        assertTrue(!backend.waitFor(1500) { list().adapter!!.itemCount > 0 })
    }

    @Test
    fun rankingsShowTheRoleAndCardTabsAndTheCardRule() {
        val author = backend.login("13800000121")
        val mia = createAi(author, "Mia")
        createAi(author, "Leo")
        val fan = backend.login("13800000122")
        backend.post("ai/followAi", "token" to fan, "id" to mia)
        // A recharge order for the fan, which must be paid before the fan can open a card.
        val order = data(backend.post("user_recharge/rechargeLove", "token" to fan, "category_id" to "1"))["order_sn"].asString
        // The order is marked paid on the server, and the test stops here if that fails.
        assertTrue(backend.server.payOrder(order))
        // Opening one of Mia's cards is what puts her on the card ranking with a count of 1.
        backend.post("ai_card/open", "token" to fan, "id" to mia, "open_num" to "1")
        // A third user views the rankings.
        val home = home("13800000123")
        tap(tab(home, 1).findViewById(R.id.iv_btn_rankings)!!)
        val rankings = opened<RankingsActivity>()

        // Each ranking tab has its own pager page with its own list.
        fun pageList(index: Int) = page(rankings.findViewById(R.id.vp_pager)!!, index).findViewById<RecyclerView>(R.id.rv_list)!!
        // Both AIs appear on the first tab, Mia first.
        assertEquals(listOf("Mia", "Leo"), names(rows(rankings, { pageList(0) }, 2)))

        val tabs = rows(rankings, { rankings.findViewById(R.id.rv_tab)!! }, 2)
        // The second tab is the card ranking, which lists only Mia with her one opened card.
        tap(tabs[1])
        assertEquals(listOf("Mia"), names(rows(rankings, { pageList(1) })))
        assertEquals("1", text(rows(rankings, { pageList(1) })[0], R.id.tv_num))

        // The question icon shows the rule in a dialog; getLatestDialog returns the one just
        // shown.
        tap(rankings.findViewById(R.id.iv_btn_questions)!!)
        val rule = ShadowDialog.getLatestDialog()
        assertEquals("按智能体被开启的卡牌数排名。", text(rule.window!!.decorView, R.id.tv_message_message))
    }

    @Test
    fun invitePageShowsTheInviteCodeTheInviteesAndThePoster() {
        // The first user's invite code, read from the server's user info.
        val code = data(backend.post("user/info", "token" to backend.login("13800000131")))["code"].asString
        // A second user enters that code, which gives the first user one invitee.
        backend.post("user/enterInviteCode", "token" to backend.login("13800000132"), "invite_code" to code)
        val home = home("13800000131")
        tap(tab(home, 4).findViewById(R.id.iv_btn_invite)!!)
        val invite = opened<InviteActivity>()

        // The count arrives with the server's answer. This wait's result is not checked; the next
        // line asserts the text instead.
        backend.waitFor { text(invite, R.id.tv_num) == "1个" }
        assertEquals("1个", text(invite, R.id.tv_num))
        assertEquals(code, text(invite, R.id.tv_code))
        // Tapping the code copies it to the clipboard, whose first item is compared below.
        tap(invite.findViewById(R.id.tv_code)!!)
        val clip = app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!
        assertEquals(code, clip.getItemAt(0).text.toString())

        // The list page should show exactly the one invitee.
        tap(invite.findViewById(R.id.ll_btn_list)!!)
        val list = opened<InviteListActivity>()
        assertEquals(1, rows(list, { list.findViewById(R.id.rv_list)!! }).size)

        // The poster page prints the same code behind its label.
        tap(invite.findViewById(R.id.iv_btn_invite)!!)
        val poster = opened<ShareInviteActivity>()
        assertEquals("邀请码：$code", text(poster, R.id.tv_code))
    }

    /**
     * From the Discover list to the AI's profile: the tabs (closed cards refused), text-more, follow, share, author,
     * chat. Native graphics measure the text, so the long introduction ends in its "more" link.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aiProfileFollowsSharesAndOpensItsAuthorAndChat() {
        val author = backend.login("13800000141")
        // The author's nickname, compared later with the author page's title.
        val authorName = data(backend.post("user/info", "token" to author))["nickname"].asString
        val about = "Mia loves long walks, old films and quiet bookshops, and talks about them late into the night. "
        // Ten repetitions make the introduction long enough for the expandable view to cut it and
        // add its more link.
        createAi(author, "Mia", "introduction" to about.repeat(10))
        val home = home("13800000142")
        val find = tab(home, 1)
        // Opens the first Discover card; Mia is the only AI.
        tap(rows(home, { page(find.findViewById(R.id.vp_home_pager)!!).findViewById(R.id.rv_list)!! })[0])
        val profile = opened<AiPersonalDataActivity>()
        // Waits for the profile's answer to fill in the name.
        assertTrue(backend.waitFor { profile.findViewById<TextView>(R.id.tv_name)?.text.toString() == "Mia" })
        layout(profile)

        // The second tab needs an open card. Since none is open, the tap gets a refusal toast
        // instead of a tab switch.
        tap(rows(profile, { profile.findViewById(R.id.rv_tab)!! }, 2)[1])
        assertEquals("本智能体暂未开放，请到广场选择已开放心动卡牌的智能体", ShadowToast.getTextOfLatestToast())

        val intro = profile.findViewById<ExpandableTextView>(R.id.tv_content)!!
        (intro.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).single().onClick(intro) }
        // The full-text page shows all ten repetitions, not the cut text.
        assertEquals(about.repeat(10), opened<TextMoreActivity>().findViewById<TextView>(R.id.tv_content)!!.text.toString())

        // Follow and unfollow swap two buttons. Each tap is checked in the view and as a follow
        // row on the server: one row, then none.
        tap(profile.findViewById(R.id.stv_btn_follower)!!)
        assertTrue(backend.waitFor { profile.findViewById<View>(R.id.stv_btn_followered)!!.visibility == View.VISIBLE })
        assertEquals(1, backend.server.rows("follow").size)
        tap(profile.findViewById(R.id.stv_btn_followered)!!)
        assertTrue(backend.waitFor { profile.findViewById<View>(R.id.stv_btn_follower)!!.visibility == View.VISIBLE })
        assertEquals(0, backend.server.rows("follow").size)

        tap(profile.findViewById(R.id.iv_btn_share)!!)
        val poster = opened<ShareAiActivity>()
        assertTrue(backend.waitFor { text(poster, R.id.tv_name) == "Mia" })
        // The share poster carries the signed-in user's own invite code, as saved in the stored
        // user info.
        assertEquals("邀请码：" + SaveDataHelper.getUserInfo()!!.code, text(poster, R.id.tv_code))

        tap(profile.findViewById(R.id.ll_btn_author)!!)
        val authorPage = opened<AuthorPersonalDataActivity>()
        assertTrue(backend.waitFor { text(authorPage, R.id.tv_name) == authorName })
        // The author page's first pager page lists the author's AIs.
        val ais = page(authorPage.findViewById(R.id.vp_pager)!!, 0)
        assertEquals(listOf("Mia"), names(rows(authorPage, { ais.findViewById(R.id.rv_list)!! })))

        tap(profile.findViewById(R.id.stv_btn_go_chat)!!)
        // The chat start is only checked by class and is not built.
        assertEquals(ChatCommonActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    /** From an AI's author page to the author's plot: its roles, chapters with their info, and urging an update. */
    @Test
    fun plotProfileShowsRolesAndChaptersAndUrgesAnUpdate() {
        val author = backend.login("13800000151")
        val mia = createAi(author, "Mia")
        // The plot has Mia as its role and two chapters, and only the first chapter has an ending
        // text.
        val plot = data(backend.post("plot/create", "token" to author, "title" to "Castle", "ai_ids" to mia,
            "chapters" to """[{"title":"Arrival","show_ending":"They reach the castle."},{"title":"Night"}]"""))["id"].asString
        val home = home("13800000152")
        val find = tab(home, 1)
        tap(rows(home, { page(find.findViewById(R.id.vp_home_pager)!!).findViewById(R.id.rv_list)!! })[0])
        val profile = opened<AiPersonalDataActivity>()
        // Waits for the profile's answer to add the author row.
        assertTrue(backend.waitFor { profile.findViewById<View>(R.id.ll_btn_author) != null })
        tap(profile.findViewById(R.id.ll_btn_author)!!)
        val authorPage = opened<AuthorPersonalDataActivity>()
        // The second author tab lists the plots.
        tap(rows(authorPage, { authorPage.findViewById(R.id.rv_tab)!! }, 2)[1])
        val plots = page(authorPage.findViewById(R.id.vp_pager)!!, 1)
        tap(rows(authorPage, { plots.findViewById(R.id.rv_list)!! })[0])

        // A plot opens in the same profile activity class as an AI and shows the plot's title as
        // its name.
        val plotPage = opened<AiPersonalDataActivity>()
        assertTrue(backend.waitFor { plotPage.findViewById<TextView>(R.id.tv_name)?.text.toString() == "Castle" })
        assertEquals("2章", text(plotPage, R.id.tv_plot_chapter_num))
        val roles = page(plotPage.findViewById(R.id.vp_pager)!!)
        assertEquals(listOf("Mia"), names(rows(plotPage, { roles.findViewById(R.id.rv_ai_list)!! })))
        // Waits for at least three rows: the two chapters and a row after them, which is tapped
        // later to urge an update.
        val chapters = rows(plotPage, { roles.findViewById(R.id.rv_chapter_list)!! }, 3)
        // Each chapter row shows its ordinal in tv_title and its title in tv_name, read here as
        // one string.
        assertEquals(listOf("第一章/Arrival", "第二章/Night"),
            chapters.take(2).map { text(it, R.id.tv_title) + text(it, R.id.tv_name) })

        tap(chapters[0].findViewById(R.id.siv_btn_info)!!)
        val info = ShadowDialog.getLatestDialog().window!!.decorView
        assertEquals("Arrival", text(info, R.id.tv_name))
        // endsWith allows for text the dialog puts before the ending.
        assertTrue(text(info, R.id.tv_content).endsWith("They reach the castle."))
        // Closes the info dialog before the next taps on the page.
        ShadowDialog.getLatestDialog().dismiss()

        tap(chapters[2])
        // The single plot row's urge_count on the server goes from nothing to 1.
        assertTrue(backend.waitFor { backend.server.rows("plot").single()["urge_count"] == 1L })

        tap(rows(plotPage, { roles.findViewById(R.id.rv_ai_list)!! })[0])
        val role = shadowOf(app).nextStartedActivity
        assertEquals(AiPersonalDataActivity::class.java.name, role.component!!.className)
        // The role row passes Mia's id as the id extra.
        assertEquals(mia, role.getStringExtra("id"))
        // The id returned for the created plot must not be empty.
        assertTrue(plot.isNotEmpty())
    }

    /**
     * A reply notice in the Messages tab opens the list of replies, and a reply there opens the thread of the AI:
     * expand the replies, like (the server's count), pin (the AI's owner) and reply.
     */
    @Test
    fun commentNoticeOpensTheThreadToExpandLikePinAndReply() {
        val me = backend.login("13800000161")
        val mia = createAi(me, "Mia")
        val fan = backend.login("13800000162")
        // Posts a type 1 comment on Mia and returns its id. pid puts it under that top comment,
        // and reply_id names the comment it answers.
        fun comment(token: String, content: String, vararg more: Pair<String, String>) = data(backend.post("comment/add",
            "token" to token, "type" to "1", "relation_id" to mia, "content" to content, *more))["id"].asString
        comment(fan, "Hi")
        // Lovely is the top comment that the replies below sit under.
        val lovely = comment(fan, "Lovely")
        // The AI's owner replies to Lovely. The fan's answer to this reply is what the notice
        // below comes from.
        val thanks = comment(me, "Thanks", "pid" to lovely)
        comment(fan, "You're welcome", "pid" to lovely, "reply_id" to thanks)
        comment(fan, "Bye", "pid" to lovely, "reply_id" to lovely)
        // The reply to the user's comment brought a notice.
        val home = home("13800000161")

        // Index 3 of the navigation is the Messages tab.
        val messages = tab(home, 3)
        // Two seconds give the conversation list time to load.
        idle(2)
        val conversations = { page(messages.findViewById(R.id.vp_pager)!!, 0).findViewById<RecyclerView>(R.id.rv_list)!! }
        // Keeps the bound row whose adapter item has the id comment_notice, and single fails if
        // there is none or more than one. Row indexes match adapter positions only while every
        // earlier row is bound.
        val notice = rows(home, conversations).filterIndexed { index, _ ->
            (conversations().adapter as MessageListAdapter).getItem(index)?.id == "comment_notice" }.single()
        tap(notice)
        val replies = opened<CommentMessageActivity>()
        val toMe = page(replies.findViewById(R.id.vp_pager)!!, 0)
        // The first reply in the first (to-me) tab opens the AI's thread.
        tap(rows(replies, { toMe.findViewById(R.id.rv_list)!! })[0])
        val thread = opened<CommentActivity>()

        val list = thread.findViewById<RecyclerView>(R.id.rv_comments)!!
        val adapter = list.adapter as CommentAdapter
        // Only primary and group items carry content. Folding rows and other items give null and
        // are dropped by items().
        fun content(item: CommentItem) = (item as? CommentItem.PrimaryItem)?.content ?: (item as? CommentItem.CommentGroupItem)?.content
        fun items() = adapter.currentList.filter { content(it) != null }
        // At first there are three items: the two top comments and Lovely's first reply, Thanks.
        // The other two replies are folded.
        assertTrue(backend.waitFor { items().size == 3 })
        assertEquals("Mia", text(thread, R.id.tv_name))
        // The total counts all five comments, folded ones included.
        assertEquals("5条评论", text(thread, R.id.tv_total_comment_num))
        assertEquals(listOf("Lovely", "Thanks", "Hi"), items().map { content(it) })

        // Lays out and finds the holder for the item with that content. The index is computed
        // again on each call because positions shift as replies expand.
        fun row(text: String): View {
            layout(thread)
            val index = adapter.currentList.indexOfFirst { content(it) == text }
            return list.findViewHolderForAdapterPosition(index)!!.itemView
        }
        layout(thread)
        val folding = adapter.currentList.indexOfFirst { it is CommentItem.FoldingComment }
        // The folding row's expand button asks for the rest of Lovely's replies.
        tap(list.findViewHolderForAdapterPosition(folding)!!.itemView.findViewById(R.id.ll_btn_expand)!!)
        assertTrue(backend.waitFor { items().size == 5 })
        // The expanded replies sit under Lovely in the order they were posted, before Hi.
        assertEquals(listOf("Lovely", "Thanks", "You're welcome", "Bye", "Hi"), items().map { content(it) })

        tap(row("Lovely").findViewById(R.id.ll_btn_liked)!!)
        assertTrue(backend.waitFor { (items()[0] as CommentItem.PrimaryItem).isLike == "1" })
        // After one like, the shown count is 1.
        assertEquals("1", text(row("Lovely"), R.id.tv_like_num))

        // A long press on a top comment, made by the AI's owner, offers to pin it.
        row("Hi").performLongClick()
        // The pin reducer asks from its own thread.
        assertTrue(backend.waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv_ui_confirm) != null })
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ui_confirm)!!.performClick()
        // Hi stays last in the list but its top flag becomes 1.
        assertTrue(backend.waitFor { (items().last() as CommentItem.PrimaryItem).top == "1" })
        assertEquals(View.VISIBLE, row("Hi").findViewById<View>(R.id.tv_tag_top)!!.visibility)
        // Hi is the first comment row on the server, and its is_top becomes 1.
        assertEquals("1", backend.server.rows("comment")[0]["is_top"])

        // Tapping a comment opens the reply input dialog.
        tap(row("Hi"))
        assertTrue(backend.waitFor { ShadowDialog.getLatestDialog()?.findViewById<EditText>(R.id.edt_input) != null })
        val input = ShadowDialog.getLatestDialog()
        input.findViewById<EditText>(R.id.edt_input)!!.setText("Welcome!")
        input.findViewById<View>(R.id.iv_btn_send)!!.performClick()
        assertTrue(backend.waitFor { items().any { content(it) == "Welcome!" } })
        // The new reply's pid is 1, the id of the server's first comment, Hi.
        assertEquals("1", backend.server.rows("comment").last()["pid"].toString())
    }

    /** The Me tab's status row: a price out of range is refused, then the status and a price are saved. */
    @Test
    fun statusScreenSavesTheOnlineStatusAndTheChatPrice() {
        // The user owns one AI, so the status screen lists it.
        createAi(backend.login("13800000171"), "MyAi")
        val home = home("13800000171")
        tap(tab(home, 4).findViewById(R.id.sll_user_show_status)!!)
        val status = opened<SettingStatusActivity>()
        val ais = rows(status, { status.findViewById(R.id.rv_ai_list)!! })
        assertEquals("MyAi", text(ais[0], R.id.tv_title))

        // The chat-count row reveals the price input.
        tap(ais[0].findViewById(R.id.ll_btn_chat_num)!!)
        val price = ais[0].findViewById<EditText>(R.id.set_chat_use_num)!!
        assertEquals(View.VISIBLE, price.visibility)
        // 25 is above the 1 to 20 range, so the input is cleared and a toast refuses it.
        price.setText("25")
        assertEquals("", price.text.toString())
        assertEquals("请输入1-20的数字", ShadowToast.getTextOfLatestToast())
        // 5 is within the range and stays in the input.
        price.setText("5")

        // Picking the second status hides the AI list.
        tap(rows(status, { status.findViewById(R.id.rv_list)!! }, 2)[1])
        assertEquals(View.GONE, status.findViewById<View>(R.id.ll_ai_list)!!.visibility)
        // The title bar's right button saves, and the screen finishing marks the save as done.
        status.titleBar!!.rightView.performClick()
        assertTrue(backend.waitFor { status.isFinishing })
        val user = backend.server.rows("user").single()
        // The chosen status is stored as 0, and the AI's price is stored as the 5 typed above.
        assertEquals("0", user["show_status"].toString())
        assertEquals(5L, backend.server.rows("ai").single()["chat_use_num"])
    }

    /** The Me tab's talked and following lists open the plot and the AI they show. */
    @Test
    fun talkedAndFollowingListsOpenTheirPlotAndAi() {
        val author = backend.login("13800000181")
        val mia = createAi(author, "Mia")
        // A plot with only a title.
        val castle = data(backend.post("plot/create", "token" to author, "title" to "Castle"))["id"].asString
        val me = backend.login("13800000182")
        backend.post("ai/followAi", "token" to me, "id" to mia)
        // Following Mia and adding the plot fill the following list and the talked list.
        backend.post("plot/addFriends", "token" to me, "id" to castle)
        val home = home("13800000182")
        tap(tab(home, 4).findViewById(R.id.ll_btn_talked_num)!!)
        val lists = opened<MineTalkedAndFollowActivity>()
        val pager = lists.findViewById<androidx.viewpager.widget.ViewPager>(R.id.vp_pager)!!

        // The first pager page is the talked list, which shows the plot.
        tap(rows(lists, { page(pager, 0).findViewById(R.id.rv_list)!! })[0])
        val plot = opened<AiPersonalDataActivity>()
        assertTrue(backend.waitFor { plot.findViewById<TextView>(R.id.tv_name)?.text.toString() == "Castle" })

        // The second tab switches to the following list, which shows Mia.
        tap(rows(lists, { lists.findViewById(R.id.rv_tab)!! }, 2)[1])
        tap(rows(lists, { page(pager, 1).findViewById(R.id.rv_list)!! })[0])
        val ai = opened<AiPersonalDataActivity>()
        assertTrue(backend.waitFor { ai.findViewById<TextView>(R.id.tv_name)?.text.toString() == "Mia" })
    }

    /**
     * 创建 → 创建剧情: the role grid's add slot opens the user's AIs, a role's info shows its name and settings, a
     * sixth pick is refused (the user takes one of six places), and the five picks fill the grid.
     */
    @Test
    fun plotEditorRoleGridPicksTheUsersAis() {
        val me = backend.login("13800000191")
        // Six AIs, each with settings text and voice id 3: one more than the grid accepts.
        for (i in 1..6) createAi(me, "Ai$i", "settings" to "设定$i", "timbre_id" to "3")
        repeat(2) {
            // Each recharge order is marked paid on the server, and the test fails if one cannot
            // be.
            val order = data(backend.post("user_recharge/rechargeLove", "token" to me, "category_id" to "1"))["order_sn"].asString
            assertTrue(backend.server.payOrder(order))
        }
        repeat(7) { backend.post("user_recharge/aiNumber", "token" to me, "category_id" to "5") }
        val home = home("13800000191")
        layout(home)
        // Index 2 of the navigation opens the create choices in a dialog rather than a tab.
        tap(home.findViewById<RecyclerView>(R.id.rv_home_navigation)!!.findViewHolderForAdapterPosition(2)!!.itemView)
        // Other dialogs of the home screen may show after it.
        fun create() = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.sll_btn_create_plot) != null }
        // Waits for a showing dialog that has the create-plot button.
        assertTrue(backend.waitFor { create() != null })
        tap(create()!!.findViewById(R.id.sll_btn_create_plot)!!)
        val plot = opened<PlotSettingActivity>()
        // Waits for at least two grid cells: the user's own slot and the add slot.
        fun grid() = rows(plot, { plot.findViewById(R.id.rv_grid_view)!! }, 2)
        tap(grid()[1].findViewById(R.id.fl_avatar)!!)
        // Taken from the plot screen's shadow as a for-result start, so the reply can be fed back
        // below.
        val started = shadowOf(plot).nextStartedActivityForResult.intent
        // Built straight from that intent, because opened reads the application's plain starts.
        val picker = Robolectric.buildActivity(PlotSettingAiRoleActivity::class.java, started).setup().visible().get()
        val ais = rows(picker, { picker.findViewById(R.id.rv_list)!! }, 6)
        // The picker lists the user's AIs newest first, from Ai6 down to Ai1.
        assertEquals((6 downTo 1).map { "Ai$it" }, names(ais))

        // The first row's more button opens the info for Ai6.
        tap(ais[0].findViewById(R.id.iv_btn_more)!!)
        val info = opened<PlotSettingAiRoleInfoActivity>()
        assertEquals(listOf("Ai6", "设定6"), listOf(text(info, R.id.tv_name), text(info, R.id.tv_settings)))
        // The voice name arrives with a later answer for timbre 3.
        assertTrue(backend.waitFor { text(info, R.id.tv_sound_name) == "甜美少女" })

        // Tapping all six rows in list order picks Ai6, Ai5, Ai4, Ai3 and Ai2; the sixth tap, on
        // Ai1, is refused with a toast.
        ais.forEach { tap(it) }
        assertEquals("最多只能选择5项", ShadowToast.getTextOfLatestToast())
        // Confirm sets the picker's result.
        tap(picker.findViewById(R.id.tv_btn_confirm)!!)
        // Hands that result to the plot screen as if the picker had returned. With picks Ai6, Ai5,
        // Ai4, Ai3, each placed right after the user, the grid reads Ai3 to Ai6, and the last
        // pick, Ai2, ends the grid.
        shadowOf(plot).receiveResult(started, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        // Each pick but the last goes in after the user, the last takes the add slot's place.
        assertEquals(listOf("用户", "Ai3", "Ai4", "Ai5", "Ai6", "Ai2"), names(grid()))
    }
}
