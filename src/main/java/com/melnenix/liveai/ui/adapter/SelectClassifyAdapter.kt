/*
 * Shows SystemDictApi.Data choices in a three-column grid and tracks which ones are selected. The
 * adapter registers itself as its own click listener. Each click adds or removes the position in
 * selectedItems, limited by maxSelect and the single-choice rule. The changed rows are redrawn,
 * and the optional OnItemSelectListener is then notified. Binding colors each cell by whether its
 * position is a key in selectedItems.
 */
package com.melnenix.liveai.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.shape.view.ShapeTextView
import com.hjq.toast.Toaster
import com.melnenix.base.BaseAdapter
import com.melnenix.liveai.R
import com.melnenix.liveai.app.BaseListAdapter
import com.melnenix.liveai.http.api.SystemDictApi

class SelectClassifyAdapter(
    context: Context,
    private val listener: OnItemSelectListener? = null
) : BaseListAdapter<SystemDictApi.Data>(context),
    BaseAdapter.OnItemClickListener {

    /**
     * Keys are adapter positions, and values are the items at the time they were selected. Binding
     * and clicks check only the keys.
     */
    val selectedItems = hashMapOf<Int, Any>()
    /**
     * Defaults to no limit. A value of 1 makes a new selection replace the old one.
     */
    var maxSelect: Int = Int.MAX_VALUE
    var selectMode: Int = 1

    init {
        setOnItemClickListener(this)
    }

    /**
     * Single choice needs both values to be 1. In that case, tapping the selected item again does
     * not deselect it.
     */
    fun isSingleChoice(): Boolean {
        return maxSelect == 1 && selectMode == 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectViewHolder {
        return SelectViewHolder()
    }

    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager {
        return GridLayoutManager(context, 3)
    }

    /***
     * 选中指定位置
     */
    fun selectPositions(vararg positions: Int) {
        // Each position is cast and stored without a limit check, and one full refresh follows the
        // loop.
        for (position in positions) {
            selectedItems[position] = getItem(position) as SystemDictApi.Data
        }
        notifyDataSetChanged()
    }

    fun resetSelection() {
        // Switches to single choice but leaves selectedItems as it is.
        maxSelect = 1
        selectMode = 1
    }

    interface OnItemSelectListener {

        /***
         * 选中或取消选中
         */
        fun onItemSelected(position: Int)
    }

    inner class SelectViewHolder : BaseListAdapter<SystemDictApi.Data>.BaseViewHolder(
        R.layout.sel_role_classify_item
    ){

        private val contentView: ShapeTextView? by lazy { findViewById(R.id.tv_content) }

        override fun onBindView(position: Int) {
            val item = getItem(position)
            if(item == null){
                return
            }

            contentView?.setText(item.nameValue)
            // Selected cells get the cr_f93551 stroke and text color with a cr_f93551_10 fill.
            // Unselected cells use cr_2a2b2e, cr_414347 and cr_a5a5a6.
            contentView?.shapeDrawableBuilder
                ?.setStrokeColor(if (selectedItems.containsKey(position)) ContextCompat.getColor(context, R.color.cr_f93551) else ContextCompat.getColor(context, R.color.cr_2a2b2e))
                ?.setSolidColor(if (selectedItems.containsKey(position)) ContextCompat.getColor(context, R.color.cr_f93551_10) else ContextCompat.getColor(context, R.color.cr_414347))
                ?.intoBackground()
            contentView?.setTextColor(if (selectedItems.containsKey(position)) ContextCompat.getColor(context, R.color.cr_f93551) else ContextCompat.getColor(context, R.color.cr_a5a5a6))
        }
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        if(selectedItems.containsKey(position)){
            if(!isSingleChoice()){
                selectedItems.remove(position)
                notifyItemChanged(position)
            }
        } else {
            // With maxSelect 1 the map is emptied first, so its size of 0 is below 1 and the
            // tapped item replaces the previous one. With maxSelect 3 and three items already
            // selected, the tap only shows select_max_hint formatted with 3.
            if (maxSelect == 1) { // 仅能选择一个
                selectedItems.clear()
                notifyDataSetChanged()
            }
            if (selectedItems.size < maxSelect){
                selectedItems[position] = getItem(position) as SystemDictApi.Data
                notifyItemChanged(position)
            } else {
                Toaster.show(String.format(getString(R.string.select_max_hint), maxSelect))
            }
        }

        // Runs after every click, including ones that changed nothing or hit the limit.
        listener?.onItemSelected(position)
    }
}
