package com.melnenix.liveai.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.melnenix.base.BaseDialog
import com.melnenix.liveai.R
import com.melnenix.liveai.ui.activity.PayStatusActivity
import com.melnenix.liveai.ui.dialog.PlotChapterInfoDialog
import com.melnenix.liveai.ui.popup.CommonMenuPopup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The built layouts inflate through their own screens, dialogs and popups, and show what the code puts in them. */
@RunWith(RobolectricTestRunner::class)
class BuiltLayoutsTest {

    private fun host(): AppCompatActivity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun payStatusShowsSuccessInTitleAndTips() {
        val intent = Intent(RuntimeEnvironment.getApplication(), PayStatusActivity::class.java).putExtra("status", "1")
        val activity = Robolectric.buildActivity(PayStatusActivity::class.java, intent).setup().get()
        val success = activity.getString(R.string.pay_success)
        assertEquals(success, activity.titleBar!!.titleView.text.toString())
        assertEquals(success, activity.findViewById<TextView>(R.id.tv_tips)!!.text.toString())
        assertNotNull(activity.findViewById<ImageView>(R.id.iv_icon)!!.drawable)
    }

    @Test
    fun chapterInfoDialogShowsTheChapterInChinese() {
        PlotChapterInfoDialog.Builder(host()).setChapter(3).setName("Arrival").setContent("It rained.").show()
        val dialog = ShadowDialog.getLatestDialog() as BaseDialog
        assertEquals("第三章", dialog.findViewById<TextView>(R.id.tv_title)!!.text.toString())
        assertEquals("Arrival", dialog.findViewById<TextView>(R.id.tv_name)!!.text.toString())
    }

    @Test
    fun commonMenuListsItsThreeRowsWithDeleteInRed() {
        val activity = host()
        val anchor = FrameLayout(activity).also { activity.setContentView(it) }
        val builder = CommonMenuPopup.CommonMenuBuilder(activity)
        builder.show(anchor)
        shadowOf(Looper.getMainLooper()).idle()
        val list = builder.getRecyclerView()!!
        list.measure(0, 0); list.layout(0, 0, 500, 1000)
        assertEquals(3, list.childCount)
        assertEquals(View.GONE, list.getChildAt(0).findViewById<View>(R.id.v_line)!!.visibility)
        val delete = list.getChildAt(2).findViewById<TextView>(R.id.tv_name)!!
        assertEquals("删除", delete.text.toString())
        assertEquals(ContextCompat.getColor(activity, R.color.cr_db4d), delete.currentTextColor)
    }
}
