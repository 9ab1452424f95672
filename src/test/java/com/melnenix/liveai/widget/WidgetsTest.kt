package com.melnenix.liveai.widget

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melnenix.liveai.R
import com.melnenix.liveai.widget.passwordlayout.PassWordLayout
import com.melnenix.widget.layout.WrapRecyclerView
import com.melnenix.widget.view.CountdownView
import com.melnenix.widget.view.RegexEditText
import com.melnenix.widget.view.SwitchButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import status.StatusHost
import java.time.Duration

/** The widgets as their screens use them. */
@RunWith(RobolectricTestRunner::class)
class WidgetsTest {

    private val context: Context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    private fun attach(view: View) {
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(view)
    }

    @Test
    fun passwordLayoutReportsTheFinishedPassword() {
        val layout = PassWordLayout(context)
        val events = ArrayList<String>()
        layout.setPasswordListener(object : PassWordLayout.PasswordListener {
            override fun onStart() { events.add("start") }
            override fun onChange(s: String?) { events.add("change $s") }
            override fun onFinished(s: String?) { events.add("finished $s") }
        })
        val input = layout.onCreateInputConnection(EditorInfo())
        input.commitText("12345", 1)
        input.commitText("67", 1)
        assertEquals("finished 123456", events.last())
        assertEquals("123456", layout.getPassword())

        layout.reset()
        assertEquals("start", events.last())
        assertEquals("", layout.getPassword())
    }

    @Test
    fun statusHostShowsErrorAndRetries() {
        val statusLayout = StatusLayout(context)
        val host = object : StatusHost {
            override fun getStatusLayout() = statusLayout
        }
        var retries = 0
        host.showError { retries++ }
        val statusView = statusLayout.getChildAt(statusLayout.childCount - 1)
        assertEquals(View.VISIBLE, statusView.visibility)
        assertEquals(context.getString(R.string.status_layout_error_request),
            statusView.findViewById<TextView>(R.id.tv_status_text)!!.text.toString())
        statusView.performClick()
        assertEquals(1, retries)

        host.showComplete()
        assertFalse(statusLayout.isShow())
    }

    @Test
    fun countdownViewCountsDownAndRestoresItsText() {
        val view = CountdownView(context)
        attach(view)
        view.text = "重新发送"
        view.start()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(view.isEnabled)
        assertEquals(context.getString(R.string.countdown_seconds, 60), view.text.toString())

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertTrue(view.isEnabled)
        assertEquals("重新发送", view.text.toString())
    }

    @Test
    fun switchButtonReportsTaps() {
        val button = SwitchButton(context)
        val changes = ArrayList<Boolean>()
        button.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: SwitchButton, checked: Boolean) { changes.add(checked) }
        })
        button.performClick()
        button.setChecked(true)
        button.performClick()
        assertEquals(listOf(true, false), changes)
    }

    @Test
    fun wrapRecyclerViewShowsHeaderBeforeItems() {
        val recyclerView = WrapRecyclerView(context)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.setAdapter(object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = 2
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(TextView(parent.context)) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as TextView).text = "item $position"
            }
        })
        val header = recyclerView.getHeaderView(R.layout.widget_status_layout)
        assertTrue(header === recyclerView.getHeaderView(R.layout.widget_status_layout))
        attach(recyclerView)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, recyclerView.adapter!!.itemCount)
        assertTrue(recyclerView.getChildAt(0) === header)
        assertEquals(0, recyclerView.getChildAdapterPosition(header))
    }

    @Test
    fun regexEditTextRefusesNonMatchingInput() {
        val editText = RegexEditText(context)
        editText.regex = "[0-9]*"
        editText.setText("12")
        editText.text?.append("a3")
        editText.text?.append("4")
        assertEquals("124", editText.text.toString())
    }
}
