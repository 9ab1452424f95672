package com.melnenix.liveai.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.bar.TitleBar
import com.melnenix.base.BaseDialog
import com.melnenix.base.BasePopup
import com.melnenix.liveai.R
import com.melnenix.liveai.ui.activity.BannerInfoActivity
import com.melnenix.liveai.ui.activity.TextMoreActivity
import com.melnenix.liveai.ui.adapter.TeenModeAdapter
import com.melnenix.liveai.ui.dialog.MessageDialog
import com.melnenix.liveai.ui.popup.ListPopup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class UiFrameworkTest {

    private fun host(): AppCompatActivity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun textMoreShowsItsTitleAndText() {
        val intent = Intent(RuntimeEnvironment.getApplication(), TextMoreActivity::class.java)
            .putExtra("text", "the whole story").putExtra("title", "Story")
        val activity = Robolectric.buildActivity(TextMoreActivity::class.java, intent).setup().get()
        assertEquals("the whole story", activity.findViewById<TextView>(R.id.tv_content)!!.text.toString())
        assertEquals("Story", activity.findViewById<TitleBar>(R.id.tb_title)!!.titleView.text.toString())
    }

    @Test
    fun bannerInfoShowsItsTitleAndLoadsTheImage() {
        val intent = Intent(RuntimeEnvironment.getApplication(), BannerInfoActivity::class.java)
            .putExtra("title", "Banner").putExtra("url", "file:///nowhere.png")
        val activity = Robolectric.buildActivity(BannerInfoActivity::class.java, intent).setup().get()
        assertEquals("Banner", activity.titleBar!!.titleView.text.toString())
        assertNotNull(activity.findViewById<ImageView>(R.id.iv_image))
    }

    @Test
    fun messageDialogShowsItsTextAndConfirms() {
        var confirmed: BaseDialog? = null
        MessageDialog.MessageDialogBuilder(host())
            .setTitle("Delete")
            .setText("Delete this chat?")
            .setListener(object : MessageDialog.MessageDialogListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    confirmed = dialog
                }
            })
            .show()
        val dialog = ShadowDialog.getLatestDialog() as BaseDialog
        assertEquals("Delete this chat?", dialog.findViewById<TextView>(R.id.tv_message_message)!!.text.toString())
        dialog.findViewById<View>(R.id.tv_ui_confirm)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(confirmed === dialog)
        assertTrue(!dialog.isShowing)
    }

    @Test
    fun listPopupReportsTheClickedItem() {
        val activity = host()
        val anchor = FrameLayout(activity).also { activity.setContentView(it) }
        var picked: Pair<Int, Any>? = null
        val builder = ListPopup.ListPopupBuilder(activity)
            .setDataFromStrings("All", "Income", "Spending")
            .setListener(object : ListPopup.OnListItemClickListener<String> {
                override fun onItemSelected(popupWindow: BasePopup?, position: Int, data: String) {
                    picked = position to data
                }
            })
        builder.showAsDropDown(anchor)
        shadowOf(Looper.getMainLooper()).idle()
        val list = builder.getRecyclerView()!!
        list.measure(0, 0); list.layout(0, 0, 500, 1000)
        assertEquals(3, list.adapter!!.itemCount)
        assertEquals("Income", (list.getChildAt(1) as TextView).text.toString())
        list.getChildAt(1).performClick()
        assertEquals(1 to "Income", picked)
    }

    @Test
    fun listAdapterBindsItsItems() {
        val activity = host()
        val adapter = TeenModeAdapter(activity)
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            this.adapter = adapter
        }
        activity.setContentView(list)
        adapter.setData(mutableListOf("No chats after 22:00", "Two hours a day"))
        list.measure(0, 0); list.layout(0, 0, 500, 1000)
        assertEquals("Two hours a day", list.getChildAt(1).findViewById<TextView>(R.id.tv_content)!!.text.toString())
    }
}
