package com.melnenix.base

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.chatadapter.AppChatAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** An AppChatAdapter list lays out its items, and a tap on an item reaches the item listener with its position. */
@RunWith(RobolectricTestRunner::class)
class BaseAdapterTest {

    @Test
    fun itemClickReportsPosition() {
        val context = RuntimeEnvironment.getApplication()
        val adapter = object : AppChatAdapter<String>(context) {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder =
                object : AppViewHolder(TextView(getContext())) {
                    override fun onBindView(position: Int) {
                        (itemView as TextView).text = getItem(position)
                    }
                }
        }
        adapter.setData(mutableListOf("a", "b", "c"))
        val clicks = mutableListOf<Int>()
        adapter.setOnItemClickListener { _, _, position -> clicks += position }

        val list = RecyclerView(context)
        list.adapter = adapter
        assertTrue(list.layoutManager is LinearLayoutManager)
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)

        assertEquals(3, list.childCount)
        assertEquals("c", (list.getChildAt(2) as TextView).text.toString())
        list.getChildAt(2).performClick()
        assertEquals(listOf(2), clicks)
    }
}
