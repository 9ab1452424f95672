package com.melnenix.liveai.ui

import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.melnenix.base.BaseDialog
import com.melnenix.liveai.R
import com.melnenix.liveai.ui.dialog.InputDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** InputDialog shows in its frame, takes typed text and hands it to its listener on confirm or on the IME Done action. */
@RunWith(RobolectricTestRunner::class)
class InputDialogTest {

    private var confirmed: Pair<BaseDialog?, String>? = null

    private fun show(counter: Int = 0): BaseDialog {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        InputDialog.Builder(host)
            .setTitle("请输入姓名")
            .setConfirm(host.getString(R.string.common_confirm))
            .showCounter(counter)
            .setListener(object : InputDialog.InputDialogListener {
                override fun onConfirm(dialog: BaseDialog?, content: String) {
                    confirmed = dialog to content
                }
            })
            .show()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as BaseDialog
        assertTrue(dialog.isShowing)
        assertEquals("请输入姓名", dialog.findViewById<TextView>(R.id.tv_ui_title)!!.text.toString())
        return dialog
    }

    @Test
    fun confirmHandsTheTypedTextToTheListenerAndCloses() {
        val dialog = show()
        dialog.findViewById<EditText>(R.id.tv_input_message)!!.setText("张三")
        dialog.findViewById<View>(R.id.tv_ui_confirm)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("张三", confirmed!!.second)
        assertTrue(confirmed!!.first === dialog)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun imeDoneConfirmsTheTextCutToTheCounterLimit() {
        val dialog = show(counter = 5)
        val input = dialog.findViewById<EditText>(R.id.tv_input_message)!!
        input.setText("自定义标签太长")
        assertEquals("5/5", dialog.findViewById<TextView>(R.id.tv_input_num)!!.text.toString())
        input.onEditorAction(EditorInfo.IME_ACTION_DONE)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("自定义标签", confirmed!!.second)
        assertFalse(dialog.isShowing)
    }
}
