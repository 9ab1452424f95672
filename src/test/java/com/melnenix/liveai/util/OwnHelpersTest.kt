package com.melnenix.liveai.util

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.melnenix.base.BaseDialog
import com.melnenix.liveai.R
import com.melnenix.liveai.demo.dialog.DatePickerDialog
import com.melnenix.liveai.ui.dialog.GenderPickerDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OwnHelpersTest {

    private fun host(): AppCompatActivity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun downloadFileNamesAreTheMd5OfTheirKey() {
        assertEquals("5d41402abc4b2a76b9719d911017c592", FileNameHelper.getFileName("hello"))
        assertEquals(FileNameHelper.getFileName("12雨声2"), FileNameHelper.toFileName("12雨声2"))
        assertEquals(FileNameHelper.md5("hello"), FileNameHelper.md5Hex("hello"))
    }

    @Test
    fun datePickerReportsThePresetDateAsPersonalDataSetsIt() {
        var picked: Triple<Int, Int, Int>? = null
        val builder = DatePickerDialog.Builder(host())
            .setPositiveText("确定")
            .setDate("2000-02-29")
            .setListener(object : DatePickerDialog.OnDateSelectedListener {
                override fun onDateSelected(dialog: BaseDialog?, year: Int, month: Int, day: Int) {
                    picked = Triple(year, month, day)
                }
            })
        builder.show()
        shadowOf(Looper.getMainLooper()).idle()
        builder.findViewById<TextView>(R.id.tv_ui_confirm).performClick()
        assertEquals(Triple(2000, 2, 29), picked)
    }

    @Test
    fun genderPickerReportsTheTappedEntry() {
        var chosen: Map<Int, String>? = null
        val builder = GenderPickerDialog.ListDialogBuilder(host())
            .setList("男", "女")
            .setSingleSelect()
            .setSelect(0)
            .setListener(object : GenderPickerDialog.OnListDialogListener<String> {
                override fun onConfirm(dialog: BaseDialog?, data: HashMap<Int, String>) {
                    chosen = data
                }
            })
        builder.show()
        shadowOf(Looper.getMainLooper()).idle()
        val list = builder.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_select_list)
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        builder.findViewById<TextView>(R.id.tv_ui_confirm).performClick()
        assertEquals(mapOf(1 to "女"), chosen)
    }
}
