/*
 * Runs the creation flows on Robolectric with native graphics on a 393 × 851 dp xxhdpi screen: the
 * AI wizard and its draft, the AI editor, plots and their drafts, picked and cropped pictures, and
 * heartbeat cards drawn, sold, bought and grouped. Each test seeds accounts, AIs, cards and paid
 * love orders by posting to the Backend rule, signs in to HomeActivity, then works the UI and
 * checks the rows the server stored. Screens the app starts are built by hand from the caller's
 * next started intent, and those started for a result go through forResult, which returns their
 * result to the caller. Taps go through click(), which idles a second on each side, and rows come
 * from row(), which lays a list out so its children exist; DeviceImages and the companion picture
 * give the image picker one real PNG.
 */
package com.melnenix.liveai.ui

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.melnenix.base.BaseDialog
import com.melnenix.liveai.Backend
import com.melnenix.liveai.R
import com.melnenix.liveai.demo.activity.ImagePreviewActivity
import com.melnenix.liveai.demo.activity.ImageSelectActivity
import com.melnenix.liveai.other.SaveDataHelper
import com.melnenix.liveai.ui.activity.AddMusicsActivity
import com.melnenix.liveai.ui.activity.AddSoundActivity
import com.melnenix.liveai.ui.activity.CreateImagesActivity
import com.melnenix.liveai.ui.activity.EditAiActivity
import com.melnenix.liveai.ui.activity.HeartbeatCardsInfoActivity
import com.melnenix.liveai.ui.activity.HomeActivity
import com.melnenix.liveai.ui.activity.MineHeartbeatCardsActivity
import com.melnenix.liveai.ui.activity.PlotSettingActivity
import com.melnenix.liveai.ui.activity.PlotSettingUserPersonalDataActivity
import com.melnenix.liveai.ui.fragment.AddMusicsListFragment
import com.melnenix.liveai.ui.fragment.AddSoundListFragment
import com.melnenix.liveai.ui.fragment.CommonGenerateImageBottomSheetDialogFragment
import com.melnenix.liveai.ui.fragment.CreateAgentBottomSheetDialogFragment
import com.melnenix.liveai.ui.fragment.CreateAgentImageSettingsFragment
import com.melnenix.liveai.ui.fragment.CreateImageFragment
import com.melnenix.liveai.ui.fragment.GenerateImageBottomSheetDialogFragment
import com.melnenix.liveai.ui.fragment.ImageCropBottomSheetDialogFragment
import com.melnenix.liveai.ui.fragment.MineFragment
import com.tencent.qcloud.tuikit.tuichat.component.audio.AudioPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * The creation jobs, each from the signed-in home (the create tab, the Me tab): the AI wizard, editing an AI,
 * plots, pictures and heartbeat cards, against the backend stand-in. Native graphics: pictures are decoded
 * and cropped for real.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w393dp-h851dp-xxhdpi")
class CreationScreensTest {

    /**
     * JUnit makes a new instance for each test, so every test starts with its own Backend rule and
     * an empty server.
     */
    @get:Rule
    val backend = Backend()

    /**
     * Moves the main looper's clock on by the given seconds, one by default, running every task
     * that falls due on the way, delayed posts included.
     */
    private fun idle(seconds: Long = 1) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Waits for the condition while HTTP answers come in and the screens' delayed steps run. */
    private fun until(condition: () -> Boolean) = backend.waitFor(step = Duration.ofMillis(100), condition = condition)

    /** Tops the user's love balance up by a paid 60-love order (a test's own payment). */
    private fun topUp(token: String) {
        // Category 1 is the 60-love order (the wizard test reads 60 as the balance); the order
        // number it returns is paid at once on the server.
        val sn = backend.post("user_recharge/rechargeLove", "token" to token, "category_id" to "1")["data"].asJsonObject["order_sn"].asString
        // payOrder must report success, or the test stops here with no love on the account.
        assertTrue(backend.server.payOrder(sn))
    }

    /** A user with one AI place bought (through the stand-in). */
    private fun buyAPlace(phone: String) {
        val token = backend.login(phone)
        topUp(token)
        // Category 5 spends that love on one AI place; the response isn't checked.
        backend.post("user_recharge/aiNumber", "token" to token, "category_id" to "5")
    }

    /** An AI of the user's, created as the wizard creates one. */
    private fun createAi(token: String, name: String): String =
        backend.post("ai/create", "token" to token, "nickname" to name, "sex" to "女", "introduction" to "图书管理员",
            "open_remark" to "你好", "tag_ids" to "601", "tags" to "恋爱", "timbre_id" to "3", "style_code" to "动漫",
            "head_image_base" to backend.baseUrl + "files/1", "bg_image_base" to backend.baseUrl + "files/1")["data"].asJsonObject["id"].asString

    /** The app's start for a returning user: the home the splash opens. */
    private fun home(phone: String): HomeActivity = backend.signIn(phone).also { idle() }

    /** Taps a tab of home's navigation bar. */
    private fun tab(home: HomeActivity, position: Int) = clickRow(home.findViewById(R.id.rv_home_navigation)!!, position)

    /**
     * Looks only at home's top-level fragments; first() throws if none of that type is attached.
     */
    private fun <T> fragment(home: HomeActivity, type: Class<T>): T = home.supportFragmentManager.fragments.filterIsInstance(type).first()

    /** The shown dialog that holds the view, once it shows. */
    private fun dialogWith(id: Int): BaseDialog {
        var found: BaseDialog? = null
        // The lambda stores the newest showing BaseDialog that holds the view into found, so the
        // same poll that decides also does the lookup.
        assertTrue(until { found = ShadowDialog.getShownDialogs().filterIsInstance<BaseDialog>().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }; found != null })
        // Non-null here, because the assertTrue above fails otherwise.
        return found!!
    }

    /** Clicks a view (past the fast-click window of an earlier click) and runs what it started. */
    private fun click(view: View?) {
        idle()
        view!!.performClick()
        // The second idle lets what the tap posted, and anything delayed up to a second, run
        // before the caller checks.
        idle()
    }

    /** A row of a list, laid out as the screen shows it. */
    private fun row(list: RecyclerView, position: Int): View {
        // The width is exactly 1000 and the height may grow to 4000 to fit the rows; a
        // RecyclerView makes child views only during layout.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1000, list.measuredHeight)
        // getChildAt counts laid-out children from the top, so it matches the adapter position
        // only while the list starts at its first row.
        return list.getChildAt(position)
    }

    private fun clickRow(list: RecyclerView, position: Int) = click(row(list, position))

    /**
     * A missing list or adapter counts as empty.
     */
    private fun filled(list: RecyclerView?) = (list?.adapter?.itemCount ?: 0) > 0

    /** Runs the screen a caller started for a result: act on it, then hand its result back to the caller. */
    private fun <T : Activity> forResult(caller: Activity, type: Class<T>, act: (T) -> Unit) {
        // Takes, and so removes, the caller's newest started-for-result intent; the next call gets
        // the one before it or none.
        val started = shadowOf(caller).nextStartedActivityForResult.intent
        assertEquals(type.name, started.component!!.className)
        // Built from that same intent, so the screen sees the caller's extras.
        val controller = Robolectric.buildActivity(type, started).setup().visible()
        val screen = controller.get()
        act(screen)
        // Hands back the finished screen's result code and intent as the caller's result for that
        // intent's request.
        shadowOf(caller).receiveResult(started, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        // The system then destroys the finished screen, so the caller is on top again.
        if (screen.isFinishing) controller.pause().stop().destroy()
        // Lets the caller act on the result before the test goes on.
        idle()
    }

    /** Picks the first entry of the voice or music picker that the caller started, and adds it. */
    private fun <T : androidx.fragment.app.FragmentActivity> pickFirst(caller: Activity, type: Class<T>, page: Class<*>) = forResult(caller, type) { picker ->
        assertTrue(until { (picker.findViewById<ViewPager>(R.id.vp_pager)?.adapter?.count ?: 0) > 0 })
        // After the pager has pages, one more second lets the page's list fill before its first
        // row is tapped.
        idle()
        // The page is the first fragment of the given type among the picker's top-level fragments.
        val fragment = picker.supportFragmentManager.fragments.first { page.isInstance(it) }
        clickRow(fragment.requireView().findViewById(R.id.rv_list)!!, 0)
        // Confirming finishes the picker with the chosen entry as its result.
        click(picker.findViewById(R.id.tv_btn_confirm))
    }

    private fun openWizard(home: HomeActivity): CreateAgentBottomSheetDialogFragment {
        // Tab 2 is the create tab; for a user who has a place it shows the dialog with the
        // create-AI button.
        tab(home, 2)
        click(dialogWith(R.id.sll_btn_create_ai).findViewById(R.id.sll_btn_create_ai))
        // The sheet is found by its tag; if the tag is missing, the cast of null throws.
        val sheet = home.supportFragmentManager.findFragmentByTag("CreateAgentBottomSheetDialogFragment") as CreateAgentBottomSheetDialogFragment
        // The wizard's first step is ready once the role classification list has items.
        assertTrue(until { filled(sheet.view?.findViewById(R.id.rv_create_agent_basic_information_sel_role_classify_list)) })
        return sheet
    }

    @Test
    fun createsAnAiThroughTheWizardAfterBuyingAPlace() {
        // The love is bought before sign-in, so the balance already reads 60 when home opens.
        topUp(backend.login("13800001301"))
        val home = home("13800001301")
        tab(home, 4)
        // Tab 4 is Me; the test waits until ChatGlobalState.pageSize reads 60 before going on.
        assertTrue(until { app.callkit.ChatGlobalState.pageSize == 60 })
        tab(home, 2)
        // With no place bought, the create tab offers one for love instead of showing the create
        // dialog.
        val buy = dialogWith(R.id.tv_love_num)
        assertEquals("60余额", buy.findViewById<TextView>(R.id.tv_num)!!.text.toString())
        click(buy.findViewById(R.id.tv_ui_confirm))
        // Confirming buys one AI place, which the saved user info then counts.
        assertTrue(until { SaveDataHelper.getUserInfo()?.aiNumber == 1 })

        val sheet = openWizard(home)
        val page = sheet.requireView()
        page.findViewById<EditText>(R.id.edt_create_agent_basic_information_name)!!.setText("小林")
        clickRow(page.findViewById(R.id.rv_create_agent_basic_information_sel_role_classify_list)!!, 0)
        page.findViewById<EditText>(R.id.edt_create_agent_basic_information_introduction)!!.setText("喜欢下雨天的图书管理员")
        page.findViewById<EditText>(R.id.edt_create_agent_basic_information_prologue)!!.setText("你好，今天想读什么书？")
        val next = page.findViewById<TextView>(R.id.tv_btn_steps_next)!!
        // Name, classification, introduction and greeting aren't enough: Next stays off until a
        // voice is picked.
        assertFalse(next.isEnabled)
        click(page.findViewById(R.id.fl_btn_create_agent_basic_information_add_sound))
        // The voice picker was started for a result; its first voice is taken and is stored later
        // as timbre_id 1.
        pickFirst(home, AddSoundActivity::class.java, AddSoundListFragment::class.java)
        assertTrue(next.isEnabled)
        click(next)
        // Next adds the image settings step as the sheet's second child fragment.
        assertTrue(until { sheet.childFragmentManager.fragments.size == 2 })
        idle()
        val second = sheet.childFragmentManager.fragments.filterIsInstance<CreateAgentImageSettingsFragment>().first().requireView()
        second.findViewById<EditText>(R.id.edt_create_agent_image_setting)!!.setText("短发，戴眼镜")
        click(second.findViewById(R.id.tv_btn_generate_image))
        // The generate sheet opens on home's fragment manager, not on the wizard sheet's.
        val generate = home.supportFragmentManager.findFragmentByTag("GenerateImageBottomSheetDialogFragment") as GenerateImageBottomSheetDialogFragment
        val confirm = generate.requireView().findViewById<TextView>(R.id.tv_btn_confirm)!!
        // Confirm turns on once a picture has been generated.
        assertTrue(until { confirm.isEnabled })
        click(confirm)
        idle(2)
        click(confirm)
        // A last confirm dialog submits the AI.
        click(dialogWith(R.id.tv_ui_confirm).findViewById(R.id.tv_ui_confirm))
        assertTrue(until { backend.server.rows("ai").isNotEmpty() })
        val ai = backend.server.rows("ai")[0]
        // The stored row: the typed name, the tag of classification row 0, voice 1, the style, and
        // the image description typed in step two.
        assertEquals(listOf("小林", "恋爱", 1L, "动漫", "短发，戴眼镜"), listOf(ai["nickname"], ai["tags"], ai["timbre_id"], ai["painting_style"], ai["image_desc"]))
        // The head image is a file that the server serves from its own files path.
        assertTrue(ai["head_image"].toString().startsWith(backend.baseUrl + "files/"))
    }

    @Test
    fun aWizardLeftHalfwayIsKeptAsADraft() {
        // A place is bought first, so the create tab opens the wizard.
        buyAPlace("13800001306")
        val home = home("13800001306")
        val first = openWizard(home)
        first.requireView().findViewById<EditText>(R.id.edt_create_agent_basic_information_name)!!.setText("半成品")
        // Row 0 of the tag list opens the tag picker dialog.
        clickRow(first.requireView().findViewById(R.id.rv_create_agent_basic_information_role_tag_list)!!, 0)
        val tags = dialogWith(R.id.rv_list)
        // Waits until more than one category row is listed, so row 1 exists.
        assertTrue(until { (tags.findViewById<RecyclerView>(R.id.rv_list)!!.adapter?.itemCount ?: 0) > 1 })
        idle(2)
        // A tap on a category row itself, not on one of its tags, opens nothing.
        clickRow(tags.findViewById(R.id.rv_list)!!, 1)
        // Still the newest dialog: the tap on the category row opened nothing over it.
        assertSame(tags, ShadowDialog.getLatestDialog())
        tags.dismiss()
        click(first.requireView().findViewById(R.id.fl_btn_create_agent_basic_information_add_sound))
        pickFirst(home, AddSoundActivity::class.java, AddSoundListFragment::class.java)
        // The title bar's left button asks whether to keep the unfinished AI.
        click(first.getTitleBar()!!.leftView)
        val ask = dialogWith(R.id.tv_ui_confirm)
        click(ask.findViewById(R.id.tv_ui_confirm))
        // Confirming saves the draft, name included.
        assertEquals("半成品", SaveDataHelper.getDraftAiInfo()!!.nickname)

        val again = openWizard(home)
        // A new wizard starts from the draft's values.
        assertEquals("半成品", again.requireView().findViewById<EditText>(R.id.edt_create_agent_basic_information_name)!!.text.toString())
        // The draft's voice plays.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(600_000, 0) }
        click(again.requireView().findViewById(R.id.v_btn_sound_play))
        assertTrue(until { AudioPlayer.getInstance().isPlaying })
    }

    /** Opens the Me tab's menu on its first AI and picks 编辑. */
    private fun openEdit(home: HomeActivity): EditAiActivity {
        tab(home, 4)
        val list = fragment(home, MineFragment::class.java).requireView().findViewById<RecyclerView>(R.id.rv_my_ai_list)!!
        assertTrue(until { filled(list) })
        // The row's more button opens a popup window whose list's row 0 is the edit entry.
        click(row(list, 0).findViewById(R.id.v_btn_more))
        clickRow(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById(R.id.rv_list)!!, 0)
        // The editor is built by hand from the intent home started.
        val edit = Robolectric.buildActivity(EditAiActivity::class.java, shadowOf(home).nextStartedActivity).setup().visible().get()
        // The editor is ready once its classification list has loaded.
        assertTrue(until { filled(edit.findViewById(R.id.rv_create_agent_basic_information_sel_role_classify_list)) })
        return edit
    }

    @Test
    fun editsAnAiFromTheMeTab() {
        // The AI is made on the server with the wizard's fields, so the editor loads a known name
        // and tag.
        createAi(backend.login("13800001302"), "小林")
        val edit = openEdit(home("13800001302"))
        val name = edit.findViewById<EditText>(R.id.edt_create_agent_basic_information_name)!!
        assertEquals("小林", name.text.toString())
        name.setText("林小姐")
        // Next on the editor saves, after its confirm dialog.
        click(edit.findViewById(R.id.tv_btn_steps_next))
        click(dialogWith(R.id.tv_ui_confirm).findViewById(R.id.tv_ui_confirm))
        assertTrue(until { backend.server.rows("ai")[0]["nickname"] == "林小姐" })
        // Fields that weren't touched keep their values.
        assertEquals("恋爱", backend.server.rows("ai")[0]["tags"])
    }

    /** Generates a picture on CreateImagesActivity (started by the caller for a result) and confirms it. */
    private fun generatePicture(caller: Activity) = forResult(caller, CreateImagesActivity::class.java) { images ->
        val page = images.supportFragmentManager.fragments.filterIsInstance<CreateImageFragment>().first().requireView()
        // The screen is ready once its list has items.
        assertTrue(until { filled(page.findViewById(R.id.rv_list)) })
        idle()
        page.findViewById<EditText>(R.id.edt_des)!!.setText("雨夜的图书馆")
        click(page.findViewById(R.id.tv_btn_generate_image))
        // The generate sheet is found by its tag on the images screen's own manager.
        val sheet = images.supportFragmentManager.findFragmentByTag("CommonGenerateImageBottomSheetDialogFragment") as CommonGenerateImageBottomSheetDialogFragment
        val confirm = sheet.requireView().findViewById<TextView>(R.id.tv_btn_confirm)!!
        assertTrue(until { confirm.isEnabled })
        click(confirm)
        // Confirming the picture finishes the screen; forResult then passes its result to the
        // caller.
        assertTrue(until { images.isFinishing })
    }

    private fun openPlot(home: HomeActivity): PlotSettingActivity {
        tab(home, 2)
        // The create dialog's plot button starts the plot screen from home.
        click(dialogWith(R.id.sll_btn_create_plot).findViewById(R.id.sll_btn_create_plot))
        // Built by hand from home's next started intent.
        return Robolectric.buildActivity(PlotSettingActivity::class.java, shadowOf(home).nextStartedActivity).setup().visible().get()
    }

    @Test
    fun createsAPlotFromADraftAndEditsIt() {
        buyAPlace("13800001303")
        val home = home("13800001303")
        // First visit: only the name and the cover, then saved as a draft.
        val draft = openPlot(home)
        draft.findViewById<EditText>(R.id.edt_plot_name)!!.setText("雨夜图书馆")
        // The cover button starts the picture screen for a result, which generatePicture runs.
        click(draft.findViewById(R.id.fl_btn_cover))
        generatePicture(draft)
        click(draft.findViewById(R.id.tv_btn_save_drafts))
        // Saving the draft finishes the screen.
        assertTrue(draft.isFinishing)

        val plot = openPlot(home)
        // The second visit opens with the draft's name.
        assertEquals("雨夜图书馆", plot.findViewById<EditText>(R.id.edt_plot_name)!!.text.toString())
        plot.findViewById<EditText>(R.id.edt_plot_introduction)!!.setText("在图书馆过夜")
        click(plot.findViewById(R.id.rl_btn_add_sound))
        pickFirst(plot, AddSoundActivity::class.java, AddSoundListFragment::class.java)
        // The avatar in the grid's first row starts the user's persona screen for a result.
        click(row(plot.findViewById(R.id.rv_grid_view)!!, 0).findViewById(R.id.fl_avatar))
        forResult(plot, PlotSettingUserPersonalDataActivity::class.java) { user ->
            user.findViewById<EditText>(R.id.edt_name)!!.setText("读者")
            user.findViewById<EditText>(R.id.edt_setting)!!.setText("迷路的学生")
            // Confirming hands the name and setting back to the plot screen.
            click(user.findViewById(R.id.tv_btn_confirm))
        }
        // Row 0 is the first chapter's editor.
        val chapter = row(plot.findViewById(R.id.rv_chapter_list)!!, 0)
        chapter.findViewById<EditText>(R.id.edt_chapter_name)!!.setText("停电")
        chapter.findViewById<EditText>(R.id.edt_chapter_content)!!.setText("灯突然灭了")
        click(chapter.findViewById(R.id.rl_btn_add_musics))
        pickFirst(plot, AddMusicsActivity::class.java, AddMusicsListFragment::class.java)
        // The auth status control opens a choice dialog; its row 1 is stored as "1".
        click(plot.findViewById(R.id.sb_setting_auth_status))
        clickRow(dialogWith(R.id.rv_list).findViewById(R.id.rv_list)!!, 1)
        click(plot.findViewById(R.id.tv_btn_confirm))
        // Confirm submits the plot and finishes the screen.
        assertTrue(until { plot.isFinishing })
        val stored = backend.server.rows("plot")[0]
        // The cover chosen before the draft was saved, and the status picked in the dialog (hidden).
        assertEquals(listOf(backend.baseUrl + "files/" + stored["bg_image_id"], "1"), listOf(stored["bg_image"], stored["auth_status"]))
        assertEquals(listOf("雨夜图书馆", "在图书馆过夜", "读者", "迷路的学生", 1L),
            listOf(stored["title"], stored["introduction"], stored["nickname"], stored["identity"], stored["narration_timbre_id"]))
        // The first chapter keeps its title and the first music, id 1.
        assertEquals(listOf("停电", 1L), ((stored["chapters"] as List<*>)[0] as Map<*, *>).let { listOf(it["title"], it["bg_music_id"]) })

        tab(home, 4)
        val mine = fragment(home, MineFragment::class.java).requireView()
        // Row 1 of the Me tab's tab bar shows the plots list.
        clickRow(mine.findViewById(R.id.rv_tab)!!, 1)
        val plots = mine.findViewById<RecyclerView>(R.id.rl_list)!!
        assertTrue(until { filled(plots) })
        click(row(plots, 0).findViewById(R.id.v_btn_more))
        // Row 0 of the more popup opens the plot for editing.
        clickRow(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById(R.id.rv_list)!!, 0)
        val edit = Robolectric.buildActivity(PlotSettingActivity::class.java, shadowOf(home).nextStartedActivity).setup().visible().get()
        val name = edit.findViewById<EditText>(R.id.edt_plot_name)!!
        // The name loads from the server, so the test waits for it before renaming.
        assertTrue(until { name.text.toString() == "雨夜图书馆" })
        // Lets the screen's remaining delayed steps run before the rename.
        idle()
        name.setText("雨夜图书馆（二）")
        click(edit.findViewById(R.id.tv_btn_update))
        assertTrue(until { backend.server.rows("plot")[0]["title"] == "雨夜图书馆（二）" })
        // The cover survives an update that changed only the title.
        assertEquals(stored["bg_image"], backend.server.rows("plot")[0]["bg_image"])
    }

    /** The device's images as MediaStore lists them: the picture file the test made. */
    class DeviceImages : ContentProvider() {
        override fun onCreate() = true
        /**
         * Every query, whatever its projection, filter or order, gives one DATA column holding the
         * picture's path, or no rows while picture is null.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
            MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { picture?.let { addRow(arrayOf(it.path)) } }
        /**
         * Nothing else is supported: no type, no inserts, and no rows changed by delete or update.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun picksPreviewsAndCropsAnAisPicture() {
        val app = RuntimeEnvironment.getApplication()
        // A 600 × 1100 one-colour PNG in the app's files, taller than wide, so the square avatar
        // crop has to cut it.
        picture = File(app.filesDir, "portrait.png").also { file ->
            val bitmap = Bitmap.createBitmap(600, 1100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(40, 90, 160)) }
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // Registered under the MediaStore authority, so the picker's image query reaches
        // DeviceImages.
        Robolectric.setupContentProvider(DeviceImages::class.java, MediaStore.AUTHORITY)
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES)
        createAi(backend.login("13800001304"), "小林")
        val edit = openEdit(home("13800001304"))
        // The rebuild button opens the image settings step inside the editor.
        click(edit.findViewById(R.id.ll_btn_rebuild))
        val settings = edit.supportFragmentManager.fragments.filterIsInstance<CreateAgentImageSettingsFragment>().first().requireView()
        // Style row 2 is the one saved as the painting style checked at the end.
        clickRow(settings.findViewById(R.id.rv_create_agent_image_settings_sel_style_list)!!, 2)
        click(settings.findViewById(R.id.fl_btn_create_agent_image_settings_add_image))
        // The image picker runs for a result; its first cell is the PNG.
        forResult(edit, ImageSelectActivity::class.java) { select ->
            val grid = select.findViewById<RecyclerView>(R.id.rv_image_select_list)!!
            assertTrue(until { filled(grid) })
            clickRow(grid, 0)
        }
        // Tapping the added image opens a full preview, which has to decode the file.
        click(settings.findViewById(R.id.iv_create_agent_image_settings_add_image))
        val preview = Robolectric.buildActivity(ImagePreviewActivity::class.java, shadowOf(edit).nextStartedActivity).setup().visible().get()
        assertTrue(until { preview.findViewById<android.widget.ImageView>(R.id.iv_image)!!.drawable != null })
        click(settings.findViewById(R.id.tv_btn_generate_image))
        // The avatar opens the crop sheet over the picked picture.
        click(edit.findViewById(R.id.ll_avatar))
        val crop = edit.supportFragmentManager.findFragmentByTag("ImageCropBottomSheetDialogFragment") as ImageCropBottomSheetDialogFragment
        idle(2)
        click(crop.requireView().findViewById(R.id.tv_btn_confirm))
        // The sheet removes itself once the crop is confirmed.
        assertTrue(until { !crop.isAdded })
        click(edit.findViewById(R.id.tv_btn_steps_next))
        click(dialogWith(R.id.tv_ui_confirm).findViewById(R.id.tv_ui_confirm))
        assertTrue(until { backend.server.rows("ai")[0]["painting_style"] == "自定义" })
        val ai = backend.server.rows("ai")[0]
        val files = backend.server.rows("file").associateBy { it["url"] }
        // The background is the picked file, stored under its name.
        assertEquals("portrait.png", files[ai["bg_image"]]!!["name"])
        val avatar = (files[ai["head_image"]]!!["bytes"] as ByteArray).let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        // The crop is square at the picture's width: 600 × 1100 gives 600 × 600.
        assertEquals(listOf(600, 600), listOf(avatar.width, avatar.height))
    }

    /** Cards of the user's AI, opened through the stand-in (paid with love a test's own order bought). */
    private fun openCards(token: String, aiId: String, count: Int) {
        topUp(token)
        // Opens count cards on the AI, paid with the love just bought; a code of 0 means the
        // server accepted it.
        assertEquals(0, backend.post("ai_card/open", "token" to token, "id" to aiId, "open_num" to "$count")["code"].asInt)
    }

    @Test
    fun sellsWithdrawsAndSetsAMyCardAsChatBackground() {
        val token = backend.login("13800001305")
        // One AI with one opened card.
        openCards(token, createAi(token, "小林"), 1)
        val home = home("13800001305")
        tab(home, 4)
        click(fragment(home, MineFragment::class.java).requireView().findViewById(R.id.tv_btn_heartbeat_cards))
        val cards = Robolectric.buildActivity(MineHeartbeatCardsActivity::class.java, shadowOf(home).nextStartedActivity).setup().visible().get()
        val list = cards.findViewById<RecyclerView>(R.id.rv_list)!!
        assertTrue(until { filled(list) })
        // The group's count opens the screen with all of that AI's cards.
        click(row(list, 0).findViewById(R.id.tv_header_num))
        val more = Robolectric.buildActivity(com.melnenix.liveai.ui.activity.MineHeartbeatCardsMoreActivity::class.java, shadowOf(cards).nextStartedActivity).setup().visible().get()
        assertTrue(until { filled(more.findViewById(R.id.rv_list)) })
        assertEquals("小林", more.findViewById<TextView>(R.id.tv_header_name)!!.text.toString())
        // Tapping group row 0 opens it, so row 1 becomes its first card.
        clickRow(list, 0)
        click(row(list, 1).findViewById(R.id.sfl_parent))
        val info = Robolectric.buildActivity(HeartbeatCardsInfoActivity::class.java, shadowOf(cards).nextStartedActivity).setup().visible().get()
        // The info screen offers selling once the card has loaded.
        assertTrue(until { info.findViewById<TextView>(R.id.tv_btn_sell)?.text?.toString() == "出售" })
        val sell = info.findViewById<TextView>(R.id.tv_btn_sell)!!
        click(sell)
        val price = dialogWith(R.id.edt_num)
        // Confirming with no price shows a toast and sells nothing.
        click(price.findViewById(R.id.tv_btn_confirm))
        assertEquals("请输入价格", ShadowToast.getTextOfLatestToast())
        price.findViewById<EditText>(R.id.edt_num)!!.setText("30")
        click(price.findViewById(R.id.tv_btn_confirm))
        // After the sale the same button withdraws the card.
        assertTrue(until { sell.text.toString() == "下架" })
        // The server stores the sell status and the price as strings.
        assertEquals(listOf("1", "30"), backend.server.rows("card")[0].let { listOf(it["sell_status"], it["sell_price"]) })
        click(sell)
        // A second tap withdraws the card and sets the status back.
        assertTrue(until { backend.server.rows("card")[0]["sell_status"] == "0" })
        click(info.findViewById(R.id.tv_btn_setting_bg))
        // Set as background turns the button into restoring the default.
        assertEquals("恢复默认背景", info.findViewById<TextView>(R.id.tv_btn_setting_bg)!!.text.toString())
        click(info.findViewById(R.id.sfl_btn_switch))
        idle(2)
    }

    /** On a screen tall enough to show every group, as at the list's end when it loads more. */
    @Test
    @Config(qualifiers = "h3000dp")
    fun myCardsLoadTheNextPageOfGroupsBelowAnOpenGroup() {
        val token = backend.login("13800001306")
        // Eleven AIs with one card each, so eleven groups.
        repeat(11) { openCards(token, createAi(token, "AI$it"), 1) }
        val home = home("13800001306")
        tab(home, 4)
        click(fragment(home, MineFragment::class.java).requireView().findViewById(R.id.tv_btn_heartbeat_cards))
        val cards = Robolectric.buildActivity(MineHeartbeatCardsActivity::class.java, shadowOf(home).nextStartedActivity).setup().visible().get()
        val list = cards.findViewById<RecyclerView>(R.id.rv_list)!!
        // The first page lists ten groups.
        assertTrue(until { list.adapter?.itemCount == 10 })
        clickRow(list, 0)
        // Opening group 0 adds its one card: 10 groups + 1 card = 11 rows.
        assertEquals(11, list.adapter!!.itemCount)
        // onLoadMore is called directly, as the refresh layout would call it at the list's end.
        cards.onLoadMore(cards.findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.rl_refresh)!!)
        // The second page adds the eleventh group, at row 11.
        assertTrue(until { list.adapter?.itemCount == 12 })
        // That group is AI0, the first AI made, so the groups come newest first.
        assertEquals("AI0", row(list, 11).findViewById<TextView>(R.id.tv_header_name)!!.text.toString())
    }

    /** Another user's AI whose cards are open; the user starts from Discover and opens its profile. */
    private fun openProfileFromDiscover(home: HomeActivity): com.melnenix.liveai.ui.activity.AiPersonalDataActivity {
        // Tab 1 is Discover.
        tab(home, 1)
        val find = fragment(home, com.melnenix.liveai.ui.fragment.FindFragment::class.java).requireView()
        val pager = find.findViewById<ViewPager>(R.id.vp_home_pager)!!
        // Looked up again on each call, since the pager's current page can be made or replaced
        // while the test waits.
        fun list() = (pager.adapter as com.melnenix.base.AppFragmentPagerAdapter<*>).getFragment(pager.currentItem).requireView().findViewById<RecyclerView>(R.id.rv_list)!!
        assertTrue(until { filled(list()) })
        // Row 0 is the seeded AI; its profile is built from the next intent the app recorded.
        clickRow(list(), 0)
        val profile = Robolectric.buildActivity(com.melnenix.liveai.ui.activity.AiPersonalDataActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup().visible().get()
        // Ready once the profile fragment has a view.
        assertTrue(until { profile.supportFragmentManager.fragments.any { it is com.melnenix.liveai.ui.fragment.AiPersonalDataFragment && it.view != null } })
        idle()
        return profile
    }

    @Test
    fun drawsTenAndOneCardsThenRevealsRebuildsAndKeepsIt() {
        val creator = backend.login("13800001307")
        // Made by a first account with cards open, so the second user finds it in Discover.
        backend.post("ai/create", "token" to creator, "nickname" to "小林", "introduction" to "图书管理员", "is_ai_card_open" to "1")
        val token = backend.login("13800001308")
        val profile = openProfileFromDiscover(home("13800001308"))
        val cards = profileTab(profile, 0)
        // Both the total and the remaining count start at 100.
        assertEquals(listOf("100", "100"), listOf(R.id.tv_all_num, R.id.tv_num).map { cards.findViewById<TextView>(it)!!.text.toString() })
        click(cards.findViewById(R.id.stv_btn_rules))
        assertTrue(dialogWith(R.id.tv_ui_confirm).findViewById<TextView>(R.id.tv_ui_title) != null)
        dialogWith(R.id.tv_ui_confirm).dismiss()
        click(cards.findViewById(R.id.stv_btn_open_one))
        // With no love, opening one is refused with the server's message, and no card is made.
        assertTrue(until { ShadowToast.getTextOfLatestToast() == "love number not enough" })
        assertTrue(backend.server.rows("card").isEmpty())

        // Two 60-love orders, 120 in all, pay for the draw of ten and then the draw of one.
        topUp(token)
        topUp(token)
        click(cards.findViewById(R.id.stv_btn_open_ten))
        // Drawing ten shows a result dialog.
        assertTrue(dialogWith(R.id.tv_ui_confirm).isShowing)
        assertTrue(until { backend.server.rows("card").size == 10 })
        click(cards.findViewById(R.id.stv_btn_open_one))
        var opening: android.content.Intent? = null
        // Polled, because the opening screen starts only after the server answers; the lambda
        // keeps the intent it takes.
        assertTrue(until { opening = shadowOf(profile).nextStartedActivity; opening != null })
        val open = Robolectric.buildActivity(com.melnenix.liveai.ui.activity.HeartbeatCardsOpenActivity::class.java, opening).setup().visible().get()
        val video = open.findViewById<android.widget.VideoView>(R.id.vv_player_view_video)!!
        // The effect video plays from the app's raw resource, which must not be empty.
        assertEquals("android.resource://com.melnenix.liveai/" + R.raw.gacha_effects, shadowOf(video).videoPath)
        assertTrue(open.resources.openRawResource(R.raw.gacha_effects).use { it.available() } > 0)
        // Robolectric plays no video, so the completion listener is called by hand with a new
        // MediaPlayer to end the effect.
        shadowOf(video).onCompletionListener.onCompletion(android.media.MediaPlayer())
        idle()
        // After the effect, the card shows.
        assertEquals(View.VISIBLE, open.findViewById<View>(R.id.fragment_container)!!.visibility)
        val rebuild = open.findViewById<TextView>(R.id.tv_rebuild)!!
        // One rebuild is allowed; after it the count reads zero.
        assertEquals("重新生成（剩余1次）", rebuild.text.toString())
        click(open.findViewById(R.id.ll_btn_rebuild))
        assertTrue(until { rebuild.text.toString() == "重新生成（剩余0次）" })
        // Confirm keeps the card and closes the screen.
        click(open.findViewById(R.id.tv_btn_confirm))
        assertTrue(until { open.isFinishing })
        // Index 10 is the eleventh card: ten from the draw of ten, then this one.
        val card = backend.server.rows("card")[10]
        // Kept, with no rebuilds left.
        assertEquals(listOf("1", 0L), listOf(card["received"], card["rebuild_num"]))
        // The card's image is a server file whose id is stored alongside it.
        assertEquals(backend.baseUrl + "files/" + card["fm_image_id"], card["fm_image"])
    }

    /** The profile's pages, opened by their tabs (cards, market, collection). */
    private fun profileTab(profile: Activity, position: Int): View {
        val page = (profile as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments.first { it is com.melnenix.liveai.ui.fragment.AiPersonalDataFragment }
        // The profile's tab rows are 0 cards, 1 market and 2 collection; tapping one moves the
        // pager to that page.
        clickRow(page.requireView().findViewById(R.id.rv_tab)!!, position)
        val pager = page.requireView().findViewById<ViewPager>(R.id.vp_pager)!!
        assertEquals(position, pager.currentItem)
        // The page is taken from the pager's adapter for that position.
        return (pager.adapter as com.melnenix.base.AppFragmentPagerAdapter<*>).getFragment(position).requireView()
    }

    @Test
    fun buysACardFromTheMarketAndTheCollectionListsItsHolder() {
        val seller = backend.login("13800001309")
        // The seller's AI has its cards open.
        val aiId = backend.post("ai/create", "token" to seller, "nickname" to "小林", "is_ai_card_open" to "1")["data"].asJsonObject["id"].asString
        openCards(seller, aiId, 1)
        // card_id 1 is the seller's one card, offered at 30.
        backend.post("ai_card/sell", "token" to seller, "card_id" to "1", "price" to "30")
        // The buyer has 60 love, enough to pay 30.
        topUp(backend.login("13800001310"))
        val profile = openProfileFromDiscover(home("13800001310"))
        val market = profileTab(profile, 1)
        // The market's first sub-page holds the cards on sale; it is looked up again on each call.
        val saleList = { (market.findViewById<ViewPager>(R.id.vp_pager)!!.adapter as com.melnenix.base.AppFragmentPagerAdapter<*>).getFragment(0).requireView().findViewById<RecyclerView>(R.id.rv_list)!! }
        assertTrue(until { filled(saleList()) })
        clickRow(saleList(), 0)
        val info = Robolectric.buildActivity(HeartbeatCardsInfoActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup().visible().get()
        // Buy is offered once the card's details have loaded.
        assertTrue(until { info.findViewById<View>(R.id.tv_btn_confirm)?.visibility == View.VISIBLE })
        click(info.findViewById(R.id.tv_btn_confirm))
        // Buying opens a dialog with the buy button.
        val buy = dialogWith(R.id.tv_btn_buy)
        assertTrue(until { app.callkit.ChatGlobalState.pageSize == 60 })
        click(buy.findViewById(R.id.tv_btn_buy))
        assertTrue(until { info.isFinishing })
        // The card now belongs to user 2, the buyer, and is off sale.
        assertEquals(listOf(2L, "0"), backend.server.rows("card")[0].let { listOf(it["user_id"], it["sell_status"]) })
        // User row 0 is the seller, credited the 30 price as diamonds.
        assertEquals(30L, backend.server.rows("user")[0]["diamond_num"])

        val collection = profileTab(profile, 2)
        val holders = collection.findViewById<RecyclerView>(R.id.rv_list)!!
        assertTrue(until { filled(holders) })
        // The first holder row's number, with everything but digits dropped, is 1.
        assertEquals("1", row(holders, 0).findViewById<TextView>(R.id.tv_num)!!.text.toString().filter { it.isDigit() })
    }

    /**
     * Static, so DeviceImages, which Robolectric makes with no reference to the test, can read the
     * file the test sets.
     */
    companion object {
        /** The one picture DeviceImages lists. */
        var picture: File? = null
    }
}
