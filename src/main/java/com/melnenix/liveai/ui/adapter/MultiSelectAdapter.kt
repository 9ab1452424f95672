/*
 * Shows a list of strings that the user can pick from, by tapping, up to a limit. Selections are
 * kept in selectedItems, keyed by position. The adapter registers itself as its own click
 * listener. Each tap updates that map, refreshes the affected rows and then reports the position
 * to the optional OnSelectListener. The holder reads the same map when binding to show or hide the
 * check icon.
 */
package com.melnenix.liveai.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.hjq.shape.view.ShapeView
import com.hjq.toast.Toaster
import com.melnenix.base.BaseAdapter
import com.melnenix.liveai.R
import com.melnenix.liveai.app.BaseListAdapter

class MultiSelectAdapter @JvmOverloads constructor(context: Context, val listener: OnSelectListener? = null) : BaseListAdapter<String>(context), BaseAdapter.OnItemClickListener {

    var selectMode = 1

    var maxCount = Int.MAX_VALUE

    /**
     * Keys are adapter positions and values are the item strings, so a selection follows a
     * position rather than the string if the list changes.
     */
    val selectedItems = HashMap<Int, Any>()

    init {
        setOnItemClickListener(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return SettingStatusViewHolder()
    }

    /**
     * Single choice needs both maxCount 1 and selectMode 1; with the defaults (mode 1, no limit)
     * it is false.
     */
    fun isSingleChoice() : Boolean {
        return maxCount == 1 && selectMode == 1
    }

    /**
     * Positions are added without checking maxCount or clearing earlier picks.
     */
    fun selectPositions( vararg positions: Int) {
        for (i in positions) {
            selectedItems[i] = getItem(i) as String
        }
        notifyDataSetChanged()
    }

    /**
     * This switches to single choice but leaves selectedItems as it is.
     */
    fun resetSelection() {
        selectMode = 1
        maxCount = 1
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        val identifier = position
        // In single choice, tapping the selected row does nothing, so one row always stays
        // selected.
        if (selectedItems.contains(identifier)) {
            // 取消选中
            if (!isSingleChoice()) {
                selectedItems.remove(identifier)
                notifyItemChanged(position)
            }
        } else {
            // This branch checks only maxCount, so any selectMode with a limit of 1 replaces the
            // old pick. After the clear the size is 0 and the new item is always added.
            if (maxCount == 1) { // 单选的情况，先都取消选择
                selectedItems.clear()
                notifyDataSetChanged()
            }
            // With maxCount 3 and three rows picked, a fourth tap shows the hint with 3 in it and
            // selects nothing.
            if (selectedItems.size >= maxCount) {
                Toaster.show(String.format(getString(R.string.select_max_hint)!!, maxCount))
            } else {
                selectedItems[identifier] = getItem(position) as String
                notifyItemChanged(position)
            }
        }
        // The listener is called on every tap, even when the selection did not change.
        listener?.onSelect(position)
    }

    inner class SettingStatusViewHolder : BaseViewHolder(R.layout.setting_status_item) {

        private val nameView: TextView? by lazy { findViewById(R.id.tv_name) }
        private val lineView: View? by lazy { findViewById(R.id.v_line) }
        private val checkedIcon: ImageView? by lazy { findViewById(R.id.iv_checked) }
        private val statusView: ShapeView? by lazy { findViewById(R.id.sv_show_status) }


        override fun onBindView(position: Int) {
            val item = getItem(position) ?: return
            val lineView = lineView
            // The first row hides its divider and gets a different solid colour on statusView.
            if (position == 0) {
                lineView?.visibility = View.GONE
                statusView?.shapeDrawableBuilder
                        ?.setSolidColor(ContextCompat.getColor(context, R.color.cr_15BB69))
                        ?.intoBackground()
            } else {
                lineView?.visibility = View.VISIBLE
                statusView?.shapeDrawableBuilder
                        ?.setSolidColor(ContextCompat.getColor(context, R.color.white60))
                        ?.intoBackground()
            }
            nameView?.text = item
            if (selectedItems.contains(position)) {
                checkedIcon?.visibility = View.VISIBLE
            } else {
                // INVISIBLE keeps the icon's space, so row layouts do not shift when selection
                // changes.
                checkedIcon?.visibility = View.INVISIBLE
            }
        }
    }

    interface OnSelectListener {

        fun onSelect(position: Int)
    }
}
