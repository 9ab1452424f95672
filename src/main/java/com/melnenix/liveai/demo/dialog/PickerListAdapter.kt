/*
 * Keeps one selected index over a list of strings: select clamps and stores it, repaints all rows
 * so only that row is bright, and scrolls the given list to it. Taps reach onItemClick, registered
 * in init, which selects without scrolling and then passes the raw tapped position to onPicked.
 */
package com.melnenix.liveai.demo.dialog

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.melnenix.base.BaseAdapter
import com.melnenix.liveai.R
import com.melnenix.liveai.app.BaseListAdapter

/**
 * One column of the picker dialogs: a vertical list of picker_item rows in which one row is
 * selected (shown bright). A tap selects a row and reports its position.
 */
class PickerListAdapter(context: Context, private val onPicked: (Int) -> Unit = {}) :
    BaseListAdapter<String>(context), BaseAdapter.OnItemClickListener {

    var selectedPosition = 0
        private set

    init {
        setOnItemClickListener(this)
    }

    /** Selects a row (clamped to the list) and scrolls it into view, without reporting it. */
    fun select(position: Int, list: RecyclerView?) {
        // With 24 rows, select(30) stores 23 and select(-1) stores 0; with no rows the upper bound
        // becomes 0, since coerceIn(0, -1) would throw.
        selectedPosition = position.coerceIn(0, (count - 1).coerceAtLeast(0))
        // Rebinds every row so the old and the new selection both repaint.
        notifyDataSetChanged()
        list?.scrollToPosition(selectedPosition)
    }

    // On an empty list selectedPosition is still 0 but there is no item, so this returns null.
    fun selectedItem(): String? = if (selectedPosition < count) getItem(selectedPosition) else null

    override fun onItemClick(recyclerView: RecyclerView?, itemView: android.view.View?, position: Int) {
        select(position, null)
        onPicked(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder = ViewHolder()

    private inner class ViewHolder : BaseViewHolder(R.layout.picker_item) {
        private val nameView: TextView? = findViewById(R.id.tv_picker_name)

        override fun onBindView(position: Int) {
            val selected = position == selectedPosition
            nameView?.text = getItem(position)
            nameView?.setTextColor(
                ContextCompat.getColor(context, if (selected) R.color.white else R.color.white60)
            )
        }
    }
}
