/*
 * Shows dictionary entries in a two-column grid and tracks which ones are picked. Selection lives
 * in selectedItems, keyed by adapter position. onItemClick, which the adapter registers for
 * itself, updates that map, and binding reads it to draw each chip as selected or not. maxCount
 * caps the number of picks, and a cap of 1 makes a click replace the current choice.
 */
package com.melnenix.liveai.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.shape.view.ShapeTextView
import com.hjq.toast.Toaster
import com.melnenix.base.BaseAdapter
import com.melnenix.liveai.R
import com.melnenix.liveai.app.BaseListAdapter
import com.melnenix.liveai.http.api.SystemDictApi
import compat.ColorUtils

class SelectQuestionAdapter(context: Context, private val listener: OnSelectListener? = null) :
    BaseListAdapter<SystemDictApi.Data>(context),
    BaseAdapter.OnItemClickListener {

    // 1 = single select
    private var selectionMode = 1
    /**
     * Defaults to no limit, so any number of picks is allowed until setMaxCount is called.
     */
    private var maxCount = Int.MAX_VALUE
    private val selectedItems = HashMap<Int, Any>()

    init {
        setOnItemClickListener(this)
    }

    interface OnSelectListener {

        fun onSelect(position: Int)
    }

    fun getSelectionMode(): Int {
        return selectionMode
    }

    /**
     * Returns the live map, so a caller's changes show up on the next bind.
     */
    fun getSelectedItems(): HashMap<Int, Any> {
        return selectedItems
    }

    /**
     * Both conditions must hold; with maxCount 1 but mode 2, clicking a selected entry deselects
     * it.
     */
    fun isSingleSelect(): Boolean {
        return maxCount == 1 && selectionMode == 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return SelectViewHolder()
    }

    /**
     * 设置可选最大数
     *
     */
    fun setMaxCount(count: Int) {
        maxCount = count
    }

    /**
     * 设置单选或者多选
     *
     */
    fun setSelectionMode(mode: Int) {
        selectionMode = mode
    }

    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager {
        return GridLayoutManager(context, 2)
    }

    /**
     * 设置默认选中
     *
     */
    fun selectPositions(vararg positions: Int) {
        for (position: Int in positions) {
            // Each position must hold a non-null item, or the cast throws. maxCount is not checked
            // here, so defaults can exceed it.
            selectedItems[position] = getItem(position) as SystemDictApi.Data
        }
        notifyDataSetChanged()
    }

    /**
     * Switches to single-select but keeps the existing selections.
     */
    fun resetSelection() {
        this@SelectQuestionAdapter.setMaxCount(1)
        this@SelectQuestionAdapter.setSelectionMode(1)
    }

    inner class SelectViewHolder : BaseViewHolder(R.layout.sel_questions_item) {
        private val tvContent: ShapeTextView? by lazy { findViewById(R.id.tv_content) }
        private val ivChecked: ImageView? by lazy { findViewById(R.id.iv_checked) }

        override fun onBindView(position: Int) {
            val item = getItem(position)
            item?.let {
                tvContent?.setText(item.nameValue)
                val isSelected = selectedItems.containsKey(position)
                tvContent?.let { view ->
                    view.shapeDrawableBuilder
                        .setStrokeColor(if (isSelected) ColorUtils.getColor(getContext(), R.color.cr_f93551) else ColorUtils.getColor(getContext(), R.color.transparent))
                        .setSolidColor(if (isSelected) ColorUtils.getColor(getContext(), R.color.cr_f93551_10) else ColorUtils.getColor(getContext(), R.color.cr_2a2b2e)).intoBackground()
                    view.setTextColor(if (isSelected) ColorUtils.getColor(getContext(), R.color.cr_f93551) else ColorUtils.getColor(getContext(), R.color.white))
                }
                ivChecked?.visibility = if (isSelected) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * With maxCount 3 and three picks, clicking a fourth entry shows the hint formatted with 3 and
     * changes nothing. With maxCount 1, clicking another entry drops the old choice and selects
     * the new one.
     */
    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        if (selectedItems.containsKey(position)) {
            if (!isSingleSelect()) {
                selectedItems.remove(position)
                notifyItemChanged(position)
            }
        } else {
            // Clearing first lets the size check below pass, so a single-choice click always
            // replaces.
            if (maxCount == 1) {
                selectedItems.clear()
                notifyDataSetChanged()
            }

            if (selectedItems.size >= maxCount) {
                Toaster.show(String.format(getString(R.string.select_max_hint)!!, maxCount))
            } else {
                selectedItems[position] = getItem(position) as SystemDictApi.Data
                notifyItemChanged(position)
            }
        }

        // Called on every click, including ones that changed nothing.
        listener?.onSelect(position)
    }
}
