package com.melnenix.liveai.ui

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.google.gson.Gson
import androidx.recyclerview.widget.RecyclerView
import com.melnenix.liveai.Backend
import com.melnenix.liveai.R
import com.melnenix.liveai.http.api.UserInfoApi
import com.melnenix.liveai.demo.activity.ImageCropActivity
import com.melnenix.liveai.demo.activity.ImageSelectActivity
import com.melnenix.liveai.other.SaveDataHelper
import com.melnenix.liveai.ui.activity.AccountCancelActivity
import com.melnenix.liveai.ui.activity.AccountManagementActivity
import com.melnenix.liveai.ui.activity.AuthenticationActivity
import com.melnenix.liveai.ui.activity.HomeActivity
import com.melnenix.liveai.ui.activity.LoginPhoneCodeActivity
import com.melnenix.liveai.ui.activity.PasswordTeenModeActivity
import com.melnenix.liveai.ui.activity.PersonalDataActivity
import com.melnenix.liveai.ui.activity.SettingActivity
import com.melnenix.liveai.ui.activity.SplashActivity
import com.melnenix.liveai.ui.activity.TeenModeActivity
import com.melnenix.liveai.ui.fragment.MineFragment
import com.melnenix.liveai.widget.passwordlayout.PassWordLayout
import com.melnenix.widget.layout.SettingBar
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import java.util.Base64

/**
 * Runs every main-looper task that is already due.
 */
internal fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Taps a view past the fast-click window of an earlier tap. */
internal fun tap(view: View) {
    // One second of looper time also lets the previous tap's delayed posts run before this click.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    view.performClick()
    idle()
}

/**
 * Fails on a missing view instead of silently tapping nothing.
 */
internal fun tap(activity: Activity, id: Int) = tap(activity.findViewById<View>(id)!!)

internal fun tap(dialog: Dialog, id: Int) = tap(dialog.findViewById<View>(id)!!)

/**
 * The dialog shown most recently in the test, whether or not it is still showing.
 */
internal fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

/** The screen this one started last (its type checked), created and resumed (its controller added to screens). */
internal fun <T : Activity> Activity.opened(type: Class<T>, screens: MutableList<ActivityController<*>>? = null): T {
    // Pops the next started intent, so a second call looks at the one after it.
    val intent = shadowOf(this).nextStartedActivity
    assertEquals(type.name, intent?.component?.className)
    // Built from the real intent, so the screen reads the extras the caller sent.
    return Robolectric.buildActivity(type, intent).also { screens?.add(it) }.setup().visible().get()
}

/**
 * The app's start for a returning user: what an earlier sign-in left is stored (the consent, the token of a login by
 * phone or e-mail, the user's info), and the home screen that the splash opens is returned once it signed in to the
 * IM (its controller added to screens, to be closed).
 */
internal fun Backend.signIn(account: String, screens: MutableList<ActivityController<*>>? = null): HomeActivity {
    // Consent is stored in advance, as an earlier first start would have left it.
    SaveDataHelper.saveAgreePrivacyPolicy(true)
    val token = login(account)
    // The token goes under kv_token, where the tests' token() also reads it.
    MMKV.defaultMMKV()!!.putString("kv_token", token)
    SaveDataHelper.saveUserInfo(Gson().fromJson(post("user/info", "token" to token)["data"], UserInfoApi.Bean::class.java))
    val home = Robolectric.buildActivity(SplashActivity::class.java).setup().get().opened(HomeActivity::class.java, screens)
    // The IM login is asynchronous; within the default ten-second wait the status must become
    // logged in, or the test fails.
    assertTrue(waitFor { V2TIMManager.getInstance().loginStatus == V2TIMManager.V2TIM_STATUS_LOGINED })
    return home
}

/** Taps a tab of the home screen's bottom bar (0 首页 … 4 我的). */
internal fun HomeActivity.tab(position: Int) =
    tap(findViewById<RecyclerView>(R.id.rv_home_navigation)!!.findViewHolderForAdapterPosition(position)!!.itemView)

/** 我的, and its view. */
internal fun HomeActivity.meTab(): View {
    tab(4)
    // requireView fails if the tap did not leave the fragment with a created view.
    return supportFragmentManager.fragments.first { it is MineFragment }.requireView()
}

/** 我的 → the settings icon. */
internal fun HomeActivity.settings(): SettingActivity {
    tap(meTab().findViewById<View>(R.id.iv_btn_setting)!!)
    return opened(SettingActivity::class.java)
}

/** The user row as user/info answers it. */
internal fun Backend.info(): com.google.gson.JsonObject =
    post("user/info", "token" to MMKV.defaultMMKV()!!.getString("kv_token", "")!!)["data"].asJsonObject

/** A 1×1 PNG in the app's cache, as a picked picture. */
internal fun picture(name: String): File = File(RuntimeEnvironment.getApplication().cacheDir, name).apply {
    // The file is rewritten on every call, so a name can be reused.
    writeBytes(Base64.getDecoder().decode(
        "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg=="))
}

/** The image picker that a tap opened from this screen hands these paths back. */
internal fun Activity.pick(vararg paths: String) {
    // Takes the pending start-for-result and checks that it went to the image picker. It then
    // answers it with these paths in the imageList extra.
    val picker = shadowOf(this).nextStartedActivityForResult
    assertEquals(ImageSelectActivity::class.java.name, picker.intent.component!!.className)
    shadowOf(this).receiveResult(picker.intent, Activity.RESULT_OK,
        Intent().putStringArrayListExtra("imageList", arrayListOf(*paths)))
    idle()
}

/** Account, logout, real-name verification, profile and teen mode, each from the app's start as a signed-in user. */
@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {

    @get:Rule
    val backend = Backend()
    private val app get() = RuntimeEnvironment.getApplication()

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id)!!.text.toString()

    private fun SettingBar.right() = rightText.toString()

    /** The hint that the row shows on its right. */
    private fun View.hint(): String? = when (this) {
        is TextView -> hint?.toString()
        is android.view.ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).hint() }
        else -> null
    }

    @Test
    fun accountManagementShowsTheAddressAndCancellingRemovesTheAccount() {
        // Signs in by e-mail, so the account screen shows the address and no phone number.
        val settings = backend.signIn("ann@example.com").settings()
        tap(settings, R.id.sb_setting_account_management)
        val account = settings.opened(AccountManagementActivity::class.java)
        assertEquals("ann@example.com", account.findViewById<SettingBar>(R.id.sb_email)!!.right())
        assertEquals("无", account.findViewById<SettingBar>(R.id.sb_phone)!!.right())

        tap(account, R.id.sb_account_cancellation)
        val cancel = account.opened(AccountCancelActivity::class.java)
        tap(cancel, R.id.tv_btn_cancel_account)
        // Cancelling the confirmation must leave the user's row on the server.
        tap(latestDialog(), R.id.tv_ui_cancel)
        assertEquals(1, backend.server.rows("user").size)

        tap(cancel, R.id.tv_btn_cancel_account)
        tap(latestDialog(), R.id.tv_ui_confirm)
        // The deleted row and the cleared stored token both depend on request answers, so the
        // check waits for both.
        assertTrue(backend.waitFor { backend.server.rows("user").isEmpty() && token() == "" })
        assertEquals(LoginPhoneCodeActivity::class.java.name, shadowOf(cancel).nextStartedActivity.component!!.className)
    }

    @Test
    fun logoutClearsTheSessionAndOpensTheLoginScreen() {
        val settings = backend.signIn("ben@example.com").settings()
        tap(settings, R.id.tv_btn_setting_exit)
        tap(latestDialog(), R.id.tv_ui_confirm)
        assertTrue(backend.waitFor { token() == "" })
        assertEquals(LoginPhoneCodeActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
        // Logging out keeps the account: the single user row is still there.
        assertEquals(1, backend.server.rows("user").size)
    }

    private fun token() = MMKV.defaultMMKV()!!.getString("kv_token", "")

    /** Types into the input dialog that the row opens and confirms it. */
    private fun enter(activity: Activity, row: Int, text: String?) {
        tap(activity, row)
        val dialog = latestDialog()
        // With null nothing is typed, and the dialog is confirmed as it opened.
        if (text != null) dialog.findViewById<EditText>(R.id.tv_input_message)!!.setText(text)
        tap(dialog, R.id.tv_ui_confirm)
    }

    private fun refused(activity: Activity, message: String) {
        // Cleared first, so a toast left over from an earlier step cannot satisfy the check.
        ShadowToast.reset()
        tap(activity, R.id.stv_btn_submit)
        assertEquals(message, ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun realNameVerificationRefusesEmptyRowsAndShowsTheStoredResultMasked() {
        val settings = backend.signIn("cai@example.com").settings()
        tap(settings, R.id.sb_setting_authentication)
        val first = settings.opened(AuthenticationActivity::class.java)
        // The tips text changes to the not-verified string once the screen's status request has
        // been answered.
        assertTrue(backend.waitFor { text(first, R.id.tv_tips) == app.getString(R.string.authentication_off) })

        // The checks run in the order name, document type, number, and each refusal names the
        // first row that is still empty.
        refused(first, "未输入姓名")
        enter(first, R.id.sb_name, "张三")
        refused(first, "未选择证件类型")
        // The type row's dialog is confirmed with its initial choice.
        enter(first, R.id.sb_type, null)
        refused(first, "未输入证件号码")
        enter(first, R.id.sb_number, "110101199003074514")
        tap(first, R.id.stv_btn_submit)
        // The screen finishes only after the server has accepted the submission.
        assertTrue(backend.waitFor { first.isFinishing })
        assertEquals("张三", backend.info()["real_name"].asString)
        assertEquals("110101199003074514", backend.info()["id_card_number"].asString)

        tap(settings, R.id.sb_setting_authentication)
        val again = settings.opened(AuthenticationActivity::class.java)
        assertTrue(backend.waitFor { text(again, R.id.tv_tips) == app.getString(R.string.authentication_on) })
        // The stored name is shown with every character but the last masked. The number keeps only
        // its first and last digits, so 18 digits show as one digit, sixteen stars and one digit.
        assertEquals("*三", again.findViewById<SettingBar>(R.id.sb_name)!!.hint())
        assertEquals("1****************4", again.findViewById<SettingBar>(R.id.sb_number)!!.hint())
        // A verified user has no submit button.
        assertEquals(View.GONE, again.findViewById<View>(R.id.stv_btn_submit)!!.visibility)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the crop screen previews its result
    fun profileEditorEditsTheUsersOwnNicknameAndHeadImage() {
        val home = backend.signIn("dan@example.com")
        val nickname = backend.info()["nickname"].asString
        tap(home.meTab().findViewById<View>(R.id.fl_btn_edit_personal_data)!!)
        val editor = home.opened(PersonalDataActivity::class.java)
        assertEquals(nickname, text(editor, R.id.edt_name))

        tap(editor, R.id.iv_avatar_camera)
        // The picked file goes to the crop screen, which is started for a result.
        editor.pick(picture("face.png").path)
        val crop = shadowOf(editor).nextStartedActivityForResult
        val cropper = Robolectric.buildActivity(ImageCropActivity::class.java, crop.intent).setup().get()
        // The crop screen finishes by itself; its result code and intent are then passed back to
        // the editor, as the system would do.
        assertTrue(backend.waitFor { cropper.isFinishing })
        shadowOf(editor).receiveResult(crop.intent, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)
        // The cropped picture (the stand-in also keeps its own banner and captcha images) is uploaded.
        val upload = { backend.server.rows("file").singleOrNull { it["user_id"] != null } }
        assertTrue(backend.waitFor { upload() != null })
        // Only the cropped file is uploaded, under a name that starts with crop_.
        assertTrue((upload()!!["name"] as String).startsWith("crop_"))

        editor.findViewById<EditText>(R.id.edt_name)!!.setText("Mia")
        tap(editor, R.id.sbSettingSex)
        // The sex dialog is confirmed with its initial choice, which the server later shows as
        // gender 1.
        tap(latestDialog(), R.id.tv_ui_confirm)
        tap(editor, R.id.tv_btn_confirm)
        assertTrue(backend.waitFor { editor.isFinishing })
        val info = backend.info()
        assertEquals("Mia", info["nickname"].asString)
        // The head image is the URL that the upload produced.
        assertEquals(upload()!!["url"], info["head_image"].asString)
        assertEquals("1", info["gender"].asString)
        // Neither birth date nor time was set: none is sent.
        assertEquals("", info["birthday"].asString)
    }

    private fun PasswordTeenModeActivity.type(password: String) {
        // Types through the view's input connection, as a keyboard would. Up to six earlier
        // characters are deleted first so each attempt starts empty, then the password is
        // committed and next is tapped.
        findViewById<PassWordLayout>(R.id.passLayout)!!.onCreateInputConnection(EditorInfo()).apply {
            deleteSurroundingText(6, 0)
            commitText(password, 1)
        }
        tap(this, R.id.tv_btn_steps_next)
    }

    /** Settings → 青少年模式 → its button → the password screen. */
    private fun SettingActivity.teenModePassword(button: Int): PasswordTeenModeActivity {
        tap(this, R.id.sb_setting_teen_mode)
        val teen = opened(TeenModeActivity::class.java)
        // The rules come from the server's settings.
        assertEquals(3, teen.findViewById<RecyclerView>(R.id.rv_list)!!.adapter!!.itemCount)
        tap(teen, button)
        return teen.opened(PasswordTeenModeActivity::class.java)
    }

    /** The home screen that the password screen returns to once the mode switched. */
    private fun PasswordTeenModeActivity.home(): HomeActivity {
        // The switch goes through the server, so the home screen is opened only once the password
        // screen has started it.
        assertTrue(backend.waitFor { shadowOf(this).peekNextStartedActivity() != null })
        return opened(HomeActivity::class.java)
    }

    @Test
    fun teenModeTurnsOnWithAPasswordLimitsTheTabsAndTurnsOffWithTheRightOne() {
        val on = backend.signIn("eve@example.com").settings().teenModePassword(R.id.tv_btn_confirm)
        // The first entry sets the password and moves on to the confirm step.
        on.type("123456")
        assertEquals("确认密码", text(on, R.id.tv_title))
        ShadowToast.reset()
        on.type("654321")
        assertEquals("密码不一致，请重新输入", ShadowToast.getTextOfLatestToast())
        // A matching entry switches the mode on, and the server then stores user_model 2.
        on.type("123456")
        val home = on.home()
        assertEquals(2, backend.info()["user_model"].asInt)

        home.tab(1)
        // In teen mode the tab is refused with a dialog, and the pager stays on its first page.
        assertTrue(latestDialog().isShowing)
        assertEquals(0, home.findViewById<androidx.viewpager.widget.ViewPager>(R.id.vp_home_pager)!!.currentItem)
        latestDialog().dismiss()
        home.tab(4)
        // In teen mode the 我的 tab starts the settings screen directly, which opened checks.
        val off = home.opened(SettingActivity::class.java).teenModePassword(R.id.tv_btn_cancel)
        assertEquals("输入密码", text(off, R.id.tv_title))
        assertEquals("关闭青少年模式需要输入密码", text(off, R.id.tv_content))
        off.type("000000")
        // The server refuses the wrong password, its message appears as a toast, and the mode
        // stays on.
        assertTrue(backend.waitFor { ShadowToast.getTextOfLatestToast() == "wrong teenage-mode password" })
        assertEquals(2, backend.info()["user_model"].asInt)
        off.type("123456")
        val after = off.home()
        assertEquals(1, backend.info()["user_model"].asInt)
        after.tab(4)
        // With the mode off, the 我的 tab shows its page again and starts no screen.
        assertEquals(null, shadowOf(after).nextStartedActivity)
    }
}
