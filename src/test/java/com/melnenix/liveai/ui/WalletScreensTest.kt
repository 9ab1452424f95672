/*
 * Runs the Me tab and the screens it opens under Robolectric against the Backend rule, signed in
 * as a user. Tests seed data with backend.post under a token, sign in through openMeTab, then
 * click views. Robolectric only records the activities a screen launches, so open and next build
 * each recorded launch into a live activity. Answers arrive asynchronously and are awaited with
 * backend.waitFor, and server effects are checked through backend.server.rows. token must be set
 * before buyLove or user() runs, and returnResult passes results back up a chain of screens.
 */
package com.melnenix.liveai.ui

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.android.onexpay.wxpay.WXPayResultActivity
import com.melnenix.base.BaseDialog
import com.melnenix.liveai.Backend
import com.melnenix.liveai.R
import com.melnenix.liveai.other.SaveDataHelper
import com.melnenix.liveai.ui.activity.ChatCommonActivity
import com.melnenix.liveai.ui.fragment.HomeChatAiFragment
import com.melnenix.liveai.ui.activity.DivinationActivity
import com.melnenix.liveai.ui.activity.SoulmatesActivity
import com.melnenix.liveai.ui.activity.MineLoveBillDetailsActivity
import com.melnenix.liveai.ui.activity.MineWalletActivity
import com.melnenix.liveai.ui.activity.MyEarningsActivity
import com.melnenix.liveai.ui.activity.PayoutsActivity
import com.melnenix.liveai.ui.activity.PayoutsStatusActivity
import com.melnenix.liveai.ui.activity.SelBankActivity
import com.melnenix.liveai.ui.activity.SelUpdateBankActivity
import com.melnenix.liveai.ui.adapter.BankSelectAdapter
import com.melnenix.liveai.ui.activity.BindBankCardActivity
import com.melnenix.liveai.ui.activity.VipChatCardActivity
import app.callkit.ChatGlobalState
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.qcloud.tuikit.tuichat.component.audio.MusicsPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The Me tab and the screens it opens (wallet, cards, earnings, payouts, divination), as a signed-in user. */
@RunWith(RobolectricTestRunner::class)
class WalletScreensTest {

    /**
     * The get target puts the annotation on the property's getter, a public method that JUnit can
     * see as a rule.
     */
    @get:Rule
    val backend = Backend()
    /**
     * Set either by backend.login or by openMeTab. buyLove and user() read it, so calling them
     * before either one throws UninitializedPropertyAccessException.
     */
    private lateinit var token: String
    /**
     * Evaluated on each access, so it always returns the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * setup() takes the activity through create, start and resume, so its views exist before the
     * test reads them. A given intent becomes the activity's own intent.
     */
    private fun <T : Activity> build(type: Class<T>, intent: Intent? = null): ActivityController<T> =
        Robolectric.buildActivity(type, intent).setup().visible()

    /** Love bought through an order that the test itself pays. */
    private fun buyLove(categoryId: String) {
        // The recharge order is created and paid on the server, with no payment screen involved.
        // In the first test, category 1 makes the Me tab's balance read 60.
        val order = backend.post("user_recharge/rechargeLove", "token" to token, "category_id" to categoryId,
            "pay_type" to "12")["data"].asJsonObject
        // payOrder reports success as a boolean, so a failed payment stops the test here.
        assertTrue(backend.server.payOrder(order["order_sn"].asString))
    }

    /**
     * Fetched anew on each call, so values such as love_number reflect purchases made earlier in
     * the test.
     */
    private fun user() = backend.post("user/info", "token" to token)["data"].asJsonObject

    /** Clicks a view past the fast-click window of an earlier click. */
    private fun click(view: View) {
        // Advancing the main looper's clock also runs any posted work that falls due within that
        // second, before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
        idle()
    }

    /**
     * The !! makes an id missing from the layout fail at once with a NullPointerException.
     */
    private fun click(activity: Activity, id: Int) = click(activity.findViewById<View>(id)!!)

    /**
     * Only the most recently shown dialog is returned, so call this right after the click that
     * opens the wanted dialog. A dialog that is not a BaseDialog fails the cast.
     */
    private fun latestDialog() = ShadowDialog.getLatestDialog() as BaseDialog

    private fun list(root: View, id: Int) = root.findViewById<RecyclerView>(id)!!

    /**
     * A list with no adapter yet counts as empty, so waitFor can poll before the screen binds its
     * data.
     */
    private fun items(list: RecyclerView) = list.adapter?.itemCount ?: 0

    /** The app's start for a returning user, on the 我的 tab of the home it opens. */
    private fun openMeTab(phone: String): FragmentActivity {
        // The token is read back from what the app saved at sign-in. Later backend.post calls then
        // act in the same session the UI uses.
        val home = backend.signIn(phone)
        token = SaveDataHelper.getToken()
        home.tab(4)
        // The name text stays empty until the profile answer arrives, so a non-empty name means
        // the tab has loaded.
        assertTrue(backend.waitFor { home.findViewById<TextView>(R.id.tv_mine_name)?.text?.isNotEmpty() == true })
        return home
    }

    /** Starts the activity that the host last started, as the system would; its controller. */
    private fun <T : Activity> open(host: Activity, type: Class<T>): ActivityController<T> {
        // nextStartedActivity removes the launch from the host's queue, so each launch can be
        // opened only once. The explicit Intent type makes a missing launch fail here.
        val intent: Intent = shadowOf(host).nextStartedActivity
        // Checking the class before building makes a launch of the wrong screen fail with a clear
        // message.
        assertEquals(type.name, intent.component!!.className)
        return build(type, intent)
    }

    /**
     * Use this when the test needs the activity but no lifecycle control. The wallet test keeps
     * the controller instead so it can pause and resume.
     */
    private fun <T : Activity> next(host: Activity, type: Class<T>): T = open(host, type).get()

    /** Hands what the finished screen set as its result back to the host that started it for one. */
    private fun returnResult(host: Activity, finished: Activity) {
        val shadow = shadowOf(finished)
        // Robolectric finds the request code from the intent the host started, which is the
        // finished activity's own intent. The result then reaches the host's onActivityResult.
        shadowOf(host).receiveResult(finished.intent, shadow.resultCode, shadow.resultIntent)
        idle()
    }

    /** Taps an entry of the drop-down list or menu shown last. */
    private fun pickFromPopup(position: Int) {
        // The popup's content view is expected to hold a RecyclerView with id rv_list.
        val menu = list(shadowOf(app).latestPopupWindow.contentView, R.id.rv_list)
        // A popup's content is never laid out here, so it is measured and laid out by hand at 400
        // by 400 to create view holders. An entry outside that area has no holder, and the !!
        // below throws.
        menu.measure(0, 0); menu.layout(0, 0, 400, 400)
        click(menu.findViewHolderForAdapterPosition(position)!!.itemView)
    }

    private fun holder(list: RecyclerView, position: Int): View {
        // The same manual layout, at 1000 by 1000. Only positions inside that area get holders,
        // which is why the bank list is scrolled before its entry is read.
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id)!!.text.toString()

    @Test
    fun meTabShowsProfileBalanceAndListsAndDeletesAPlot() {
        // Logging in through the backend first lets the data be seeded under this phone's account.
        // openMeTab later signs the same phone in through the UI and replaces the token.
        token = backend.login("13900000001")
        buyLove("1")
        backend.post("ai/create", "token" to token, "nickname" to "小美")
        backend.post("plot/create", "token" to token, "title" to "星夜")
        // The AI and plot exist before the tab loads, so its first answers already include them.
        val home = openMeTab("13900000001")
        // The AI list and the user's info come in their own answers.
        assertTrue(backend.waitFor { items(list(home.window.decorView, R.id.rv_my_ai_list)) == 1
                && home.findViewById<TextView>(R.id.tvMyWalletNum)!!.text.toString() == "60" })
        // The UID label shows the user's code as stored on the server.
        assertEquals("UID:" + user()["code"].asString, home.findViewById<TextView>(R.id.tv_mine_user_id)!!.text.toString())
        // The plot section stays hidden until its tab is picked.
        assertEquals(View.GONE, home.findViewById<View>(R.id.fl_my_plot_list)!!.visibility)
        click(home, R.id.iv_btn_mine_copy)
        val clip = app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!
        assertEquals(user()["code"].asString, clip.getItemAt(0).text.toString())

        // Tab position 1 switches the list to the user's plots.
        click(list(home.window.decorView, R.id.rv_tab).findViewHolderForAdapterPosition(1)!!.itemView)
        val plots = list(home.window.decorView, R.id.rl_list)
        assertTrue(backend.waitFor { items(plots) == 1 })
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.fl_my_plot_list)!!.visibility)
        click(holder(plots, 0).findViewById<View>(R.id.v_btn_more)!!)
        // Menu entry 1 acts as delete, which the check below confirms by the plot row
        // disappearing.
        pickFromPopup(1)
        click(latestDialog().findViewById<View>(R.id.tv_ui_confirm)!!)
        // Both the server row and the list entry must be gone, so the list is known to refresh
        // after deleting.
        assertTrue(backend.waitFor { backend.server.rows("plot").isEmpty() && items(plots) == 0 })
        // An empty list shows the empty-state text.
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.tv_my_list_empty)!!.visibility)
    }

    @Test
    fun walletRechargesTheMarkedTierOnlyOnceTheOrderIsPaidAndListsTheBill() {
        val home = openMeTab("13900000002")
        click(home, R.id.rlBtnMyWallet)
        val walletController = open(home, MineWalletActivity::class.java)
        val wallet = walletController.get()
        val tiers = list(wallet.window.decorView, R.id.rv_list)
        // The wallet shows two recharge tiers, with the first marked by default.
        assertTrue(backend.waitFor { items(tiers) == 2 })
        assertEquals(View.VISIBLE, holder(tiers, 0).findViewById<View>(R.id.iv_checked)!!.visibility)
        // Tapping the second tier moves the mark, so only one tier is marked at a time.
        click(holder(tiers, 1))
        assertEquals(View.INVISIBLE, holder(tiers, 0).findViewById<View>(R.id.iv_checked)!!.visibility)
        assertEquals(View.VISIBLE, holder(tiers, 1).findViewById<View>(R.id.iv_checked)!!.visibility)

        click(wallet, R.id.tv_btn_recharge)
        val pay = latestDialog()
        assertTrue(backend.waitFor { items(list(pay.window!!.decorView, R.id.rv_pay_list)) > 0 })
        click(pay.findViewById<View>(R.id.tv_btn_pay)!!)
        click(latestDialog().findViewById<View>(R.id.tv_ui_confirm)!!)
        // Confirming creates the order and then opens a viewer. Both must have happened before the
        // order is read.
        assertTrue(backend.waitFor { backend.server.rows("order").isNotEmpty() && shadowOf(wallet).peekNextStartedActivity() != null })
        val order = backend.server.rows("order").single()
        // Category 2 belongs to the second tier, the one marked before paying.
        assertEquals("2", order["category_id"].toString())
        assertEquals(Intent.ACTION_VIEW, shadowOf(wallet).nextStartedActivity.action)
        // Pausing imitates the user leaving for the browser. Three seconds of looper time and real
        // time pass while the order is still unpaid.
        walletController.pause()
        repeat(3) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); Thread.sleep(300) }
        // While the order is unpaid, the pay dialog stays open and no love is credited.
        assertTrue(pay.isShowing)
        assertEquals("0", user()["love_number"].asString)

        // Paid in the browser; the order is checked once the user is back.
        assertTrue(backend.server.payOrder(order["order_sn"].toString()))
        // Resuming is what makes the screen check the order, now that it has been paid.
        walletController.resume()
        // Polling once a second leaves time for the order check to finish.
        assertTrue(backend.waitFor(step = Duration.ofSeconds(1)) { !pay.isShowing })
        // Status 1 marks a paid result. The WeChat test sees 0 for a cancelled one.
        assertEquals("1", shadowOf(wallet).nextStartedActivity.getStringExtra("status"))
        // The second tier credits 300 love.
        assertTrue(backend.waitFor { text(wallet, R.id.tv_love_num) == "300" })

        click(wallet, R.id.stv_love_bill_details)
        val bills = next(wallet, MineLoveBillDetailsActivity::class.java)
        assertTrue(backend.waitFor { items(list(bills.window.decorView, R.id.rv_list)) == 1 })
        // The bill is the single +300 recharge.
        assertEquals("+300", holder(list(bills.window.decorView, R.id.rv_list), 0).findViewById<TextView>(R.id.tv_num)!!.text.toString())
        click(bills, R.id.ll_btn_filter)
        // Filter entry 2 selects spending only. The only bill is income, so the list empties.
        pickFromPopup(2)
        assertTrue(backend.waitFor { text(bills, R.id.tv_filter) == "支出" && bills.findViewById<View>(R.id.rv_list)!!.let { items(it as RecyclerView) == 0 } })
    }

    @Test
    fun chatCardsSendAUserWithoutLoveToTheTopUpAndAreBoughtAndListedWithLove() {
        val home = openMeTab("13900000003")
        click(home, R.id.rlBtnMyCard)
        var cards = next(home, VipChatCardActivity::class.java)
        assertTrue(backend.waitFor { items(list(cards.window.decorView, R.id.rvList)) == 1 })
        assertEquals("1日卡", holder(list(cards.window.decorView, R.id.rvList), 0).findViewById<TextView>(R.id.tvTitle)!!.text.toString())
        // With no love, confirming opens a top-up dialog instead of buying.
        click(cards, R.id.tvBtnConfirm)
        val topUp = latestDialog()
        assertTrue(topUp.findViewById<View>(R.id.tv_btn_recharge) != null)
        assertTrue(backend.waitFor { items(list(topUp.window!!.decorView, R.id.rv_list)) > 0 })
        // No free_chat row means nothing was bought.
        assertTrue(backend.server.rows("free_chat").isEmpty())

        buyLove("1")
        // Closing every dialog and finishing the screen makes latestDialog and next refer to the
        // screens opened after the purchase.
        ShadowDialog.getShownDialogs().forEach { it.dismiss() }
        cards.finish()
        click(home, R.id.rlBtnMyCard)
        cards = next(home, VipChatCardActivity::class.java)
        // The balance comes with the screen's own answer, with the card to buy.
        assertTrue(backend.waitFor { text(cards, R.id.tvNumLove) == "60" && items(list(cards.window.decorView, R.id.rvList)) == 1 })
        // This time the confirmation dialog buys the card.
        click(cards, R.id.tvBtnConfirm)
        click(latestDialog().findViewById<View>(R.id.tv_ui_confirm)!!)
        assertTrue(backend.waitFor { ChatGlobalState.getUserChatList().size == 1 })
        // The balance drops from 60 to 50, so the card costs 10 love.
        assertEquals("50", user()["love_number"].asString)
        assertEquals(1, ChatGlobalState.getUserChatList()[0].statusValue)
    }

    @Test
    fun earningsArePaidOutToAnAccountAfterABankCardIsBoundAndPicked() {
        token = backend.login("13900000004")
        // Verifying the real name lets the bind screen prefill the account holder.
        backend.post("user/authRealName", "token" to token, "real_name" to "张三", "id_card_number" to "110101199003074514")
        val ai = backend.post("ai/create", "token" to token, "nickname" to "小美")["data"].asJsonObject["id"].asString
        // Another user rewards this user's AI: its price becomes this user's earnings.
        backend.post("user/captcha", "mobile" to "13900000005")
        // The second user signs in with the code the server recorded for that phone.
        val fan = backend.post("user/login", "phone" to "13900000005", "code" to backend.server.codeSentTo("13900000005"))["data"].asJsonObject["token"].asString
        val order = backend.post("user_recharge/rechargeLove", "token" to fan, "category_id" to "1", "pay_type" to "12")["data"].asJsonObject
        assertTrue(backend.server.payOrder(order["order_sn"].asString))
        // This reward, category 4, shows up below as earnings of +¥1 for the AI's owner.
        backend.post("user_recharge/rewardLove", "token" to fan, "from_ai_id" to ai, "category_id" to "4")

        val home = openMeTab("13900000004")
        click(home, R.id.tv_btn_heart_moon_card)
        val earnings = next(home, MyEarningsActivity::class.java)
        assertTrue(backend.waitFor { items(list(earnings.window.decorView, R.id.rv_list)) == 1 })
        assertEquals("+¥1", holder(list(earnings.window.decorView, R.id.rv_list), 0).findViewById<TextView>(R.id.tv_num)!!.text.toString())
        assertEquals("提现", text(earnings, R.id.tv_btn_payouts))
        click(earnings, R.id.tv_btn_payouts)
        val payouts = next(earnings, PayoutsActivity::class.java)
        // The bank row stays hidden while no card is bound.
        assertTrue(backend.waitFor { payouts.findViewById<View>(R.id.ll_bank)!!.visibility == View.GONE })

        click(payouts, R.id.sb_bank)
        val picker = next(payouts, SelUpdateBankActivity::class.java)
        click(picker, R.id.tv_btn_add)
        val bind = next(picker, BindBankCardActivity::class.java)
        assertEquals("张三", text(bind, R.id.et_account_name))
        bind.findViewById<android.widget.EditText>(R.id.et_bank_card_number)!!.setText("6222021100001234")
        // Typed digits are grouped in fours, so 6222021100001234 shows as 6222 0211 0000 1234.
        assertEquals("6222 0211 0000 1234", text(bind, R.id.et_bank_card_number))
        click(bind, R.id.tv_bank)
        val banks = next(bind, SelBankActivity::class.java)
        val bankList = list(banks.window.decorView, R.id.rv_list)
        // The bank is found by name rather than by an assumed position in the list.
        val beijing = (0 until items(bankList)).first { (bankList.adapter as BankSelectAdapter).getItem(it).text == "北京银行" }
        // Scrolling first brings the entry inside the manual layout area, so holder can bind it.
        bankList.scrollToPosition(beijing)
        click(holder(bankList, beijing))
        // Picking a bank finishes the screen with a result, which returnResult then delivers to
        // the bind screen.
        assertTrue(banks.isFinishing)
        returnResult(bind, banks)
        assertEquals("北京银行", text(bind, R.id.tv_bank))
        // The checkbox is ticked before binding.
        bind.findViewById<android.widget.CheckBox>(R.id.tv_checkbox)!!.isChecked = true
        click(bind, R.id.tv_btn_bind)
        assertTrue(backend.waitFor { bind.isFinishing })
        val card = backend.server.rows("bank").single()
        // The server stores the card number without the display spaces.
        assertEquals("6222021100001234", card["card"])
        assertEquals("BJBANK", card["eng_bank"])
        returnResult(picker, bind)
        val cards = list(picker.window.decorView, R.id.rv_list)
        assertTrue(backend.waitFor { items(cards) == 1 })
        click(holder(cards, 0))
        assertTrue(picker.isFinishing)
        returnResult(payouts, picker)
        // The payout label combines the bank name with the card's first four digits, here
        // 北京银行(6222).
        assertEquals("北京银行(6222)", text(payouts, R.id.tv_bank_name))

        payouts.findViewById<android.widget.EditText>(R.id.et_ali_pay_number)!!.setText("pay@example.com")
        payouts.findViewById<android.widget.EditText>(R.id.ret_num)!!.setText("5")
        // Resetting means only a toast raised by the next click can satisfy the wait.
        ShadowToast.reset()
        click(payouts, R.id.tv_btn_confirm)
        // An amount of 5 against earnings of 1 is refused with a toast, and no withdrawal row is
        // created.
        assertTrue(backend.waitFor { ShadowToast.getTextOfLatestToast() != null })
        assertTrue(backend.server.rows("withdrawal").isEmpty())
        payouts.findViewById<android.widget.EditText>(R.id.ret_num)!!.setText("1")
        // An amount of 1, the whole of the earnings, is accepted.
        click(payouts, R.id.tv_btn_confirm)
        assertTrue(backend.waitFor { payouts.isFinishing })
        val status = next(payouts, PayoutsStatusActivity::class.java)
        assertTrue(backend.waitFor { text(status, R.id.tv_update_name) == "等待人工处理" })
        // The account is shown only up to its @ sign.
        assertEquals("支付宝(pay@)", text(status, R.id.tv_account_name))
        // Withdrawing the 1 leaves no diamonds.
        assertEquals("0", user()["diamond_num"].asString)
    }

    @Test
    fun soulmatesStayLockedUntilTheProfileIsCompleteThenAPortraitIsBoughtAndGenerated() {
        val home = openMeTab("13900000007")
        click(home, R.id.ivBtnStar)
        var divination = next(home, DivinationActivity::class.java)
        // With an incomplete profile, the lock over the soulmates entry is shown.
        assertTrue(backend.waitFor { divination.findViewById<View>(R.id.flBtnLock)!!.visibility == View.VISIBLE })
        click(divination, R.id.ivBtnSoulmates)
        // Tapping the locked entry asks the user to fill in the profile and starts no screen.
        assertEquals("填写", latestDialog().findViewById<TextView>(R.id.tv_ui_confirm)!!.text.toString())
        assertTrue(shadowOf(divination).nextStartedActivity == null)

        // Birthday, gender and place complete the profile, and the love pays for the portrait.
        backend.post("user/update", "token" to token, "birthday" to "2000-01-01 08:00:00", "gender" to "1",
            "province" to "北京市", "city" to "北京市")
        buyLove("1")
        ShadowDialog.getShownDialogs().forEach { it.dismiss() }
        // The screen is reopened so it reloads the profile and drops the lock.
        divination.finish()
        click(home, R.id.ivBtnStar)
        divination = next(home, DivinationActivity::class.java)
        assertTrue(backend.waitFor { divination.findViewById<View>(R.id.flBtnLock)!!.visibility == View.GONE })
        click(divination, R.id.ivBtnSoulmates)
        val soulmates = next(divination, SoulmatesActivity::class.java)
        assertTrue(backend.waitFor { text(soulmates, R.id.stvBtnConfirm) == "立即解锁灵魂伴侣画像" })
        click(soulmates, R.id.stvBtnConfirm)
        // The purchase dialog may appear after an answer, so the wait checks both that it is
        // showing and its button text.
        assertTrue(backend.waitFor { latestDialog().isShowing && latestDialog().findViewById<TextView>(R.id.tv_ui_confirm)?.text == "购买" })
        click(latestDialog().findViewById<View>(R.id.tv_ui_confirm)!!)
        // The portrait task is polled until drawn, then its video task until the video plays.
        assertTrue(backend.waitFor(step = Duration.ofSeconds(1)) { soulmates.findViewById<View>(R.id.flBtnLock)!!.visibility == View.GONE })
        assertEquals(View.VISIBLE, soulmates.findViewById<View>(R.id.ivPortrait)!!.visibility)
        // The portrait costs 10 love, taking 60 down to 50.
        assertEquals("50", user()["love_number"].asString)
        assertTrue(backend.waitFor(step = Duration.ofSeconds(1)) {
            text(soulmates, R.id.stvBtnConfirm) == "重新寻找新的伴侣...?" && soulmates.findViewById<View>(R.id.pvPortrait)!!.isShown
        })
        // A birthday of 2000-01-01 falls under 摩羯座.
        assertEquals("摩羯座", text(soulmates, R.id.tvConstellation3))
    }

    /** The prepay order that the WeChat SDK handed to WeChat last. */
    private fun sentToWeChat(): Intent = shadowOf(app).nextStartedActivity.also {
        // Checking the package makes a launch aimed anywhere other than WeChat fail.
        assertEquals("com.tencent.mm", it.component!!.packageName)
    }

    /** WeChat answers an order as it does: to <applicationId>.wxapi.WXPayEntryActivity, which the system starts. */
    private fun weChatAnswers(order: Intent, errCode: Int) {
        // The answer carries the prepay id taken from the request, so the app can match it to its
        // order.
        val resp = PayResp().apply { this.errCode = errCode; prepayId = order.getStringExtra("_wxapi_payreq_prepayid") }
        // The SDK's sender starts the target activity with the response bundle. Under Robolectric,
        // that start is only recorded.
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = app.packageName + ".wxapi.WXPayEntryActivity"
            bundle = Bundle().also(resp::toBundle)
        })
        // The recorded start becomes the answer, with the token extra added before it is
        // delivered.
        val answer = shadowOf(app).nextStartedActivity.putExtra("wx_token_key", "com.tencent.mm.openapi.token")
        // The entry class in the app package resolves to an alias whose target is
        // WXPayResultActivity.
        assertEquals(WXPayResultActivity::class.java.name, app.packageManager.resolveActivity(answer, 0)!!.activityInfo.targetActivity)
        // The result activity handles the answer and finishes at once.
        assertTrue(build(WXPayResultActivity::class.java, answer).get().isFinishing)
    }

    @Test
    fun weChatPayIsAnsweredThroughItsEntryActivityUnpaidThenPaid() {
        // WeChat is on the phone (its version and pay screen as it declares them).
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            applicationInfo = ApplicationInfo().apply {
                packageName = "com.tencent.mm"
                metaData = Bundle().apply {
                    putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 638067200)
                    putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.wallet_index.ui.OrderHandlerUI")
                }
            }
        })
        val home = openMeTab("13900000008")
        click(home, R.id.rlBtnMyWallet)
        val wallet = next(home, MineWalletActivity::class.java)
        assertTrue(backend.waitFor { items(list(wallet.window.decorView, R.id.rv_list)) == 2 })
        click(wallet, R.id.tv_btn_recharge)
        val pay = latestDialog()
        val types = list(pay.window!!.decorView, R.id.rv_pay_list)
        // Five payment types are listed, with WeChat at position 1.
        assertTrue(backend.waitFor { items(types) == 5 })
        assertEquals("微信支付", holder(types, 1).findViewById<TextView>(R.id.tv_name)!!.text.toString())
        click(holder(types, 1))
        // Each round repeats pay and confirm, then waits until a launch is recorded on the
        // application.
        fun payWithWeChat() {
            click(pay.findViewById<View>(R.id.tv_btn_pay)!!)
            click(latestDialog().findViewById<View>(R.id.tv_ui_confirm)!!)
            assertTrue(backend.waitFor { shadowOf(app).peekNextStartedActivity() != null })
        }

        payWithWeChat()
        weChatAnswers(sentToWeChat(), BaseResp.ErrCode.ERR_USER_CANCEL)
        // A cancelled payment reports status 0, leaves the dialog open and credits nothing.
        assertEquals("0", shadowOf(app).nextStartedActivity.getStringExtra("status"))
        assertTrue(pay.isShowing)
        assertEquals("0", user()["love_number"].asString)

        payWithWeChat()
        // WeChat's server tells the backend first (here the test's own call), then WeChat answers the app.
        val order = sentToWeChat()
        // The server marks the order paid under its prepay id before WeChat answers the app.
        assertTrue(backend.server.payOrder(order.getStringExtra("_wxapi_payreq_prepayid")!!))
        weChatAnswers(order, BaseResp.ErrCode.ERR_OK)
        assertEquals("1", shadowOf(app).nextStartedActivity.getStringExtra("status"))
        // The paid answer closes the dialog, and the default first tier credits 60.
        assertTrue(backend.waitFor { !pay.isShowing && text(wallet, R.id.tv_love_num) == "60" })
    }

    @Test
    fun divinationPlaysItsMusicAndOpensTheChatOfTheModeTapped() {
        // Any tune the stand-in serves plays (Robolectric's player decodes nothing).
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(2000, 0) }
        val home = openMeTab("13900000009")
        click(home, R.id.ivBtnStar)
        val divination = next(home, DivinationActivity::class.java)
        val modes = list(divination.window.decorView, R.id.rvList)
        // The screen counts as ready once four modes are listed and music is playing.
        assertTrue(backend.waitFor { items(modes) == 4 && MusicsPlayer.getInstance().isPlaying })
        // The playlist holds the URLs of the server's files whose names start with music, in the
        // server's order.
        assertEquals(backend.server.rows("file").filter { it["name"].toString().startsWith("music") }.map { it["url"] },
            MusicsPlayer.getInstance().musicList)
        // Each tap on the music button toggles playback.
        click(divination, R.id.ivMusic)
        assertTrue(!MusicsPlayer.getInstance().isPlaying)
        click(divination, R.id.ivMusic)
        assertTrue(MusicsPlayer.getInstance().isPlaying)

        // Mode position 1 opens the chat with the AI whose ai_mode is 2.
        click(holder(modes, 1))
        val chat = open(divination, ChatCommonActivity::class.java)
        val star = backend.server.rows("ai").single { it["ai_mode"] == "2" }
        assertEquals(star["id"].toString(), chat.intent.getStringExtra("from_ai_id"))
        // The chat fragment has loaded once it shows that AI's nickname.
        assertTrue(backend.waitFor { chat.get().supportFragmentManager.fragments.any { it is HomeChatAiFragment && it.mBean?.nicknameAlt == "星座运势" } })
    }
}
