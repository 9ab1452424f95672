/*
 * Shows string options in a three-column grid and tracks which ones are selected by their
 * position. The adapter registers itself as its own click listener, so every tap goes through
 * onItemClick. That method adds or removes positions in selectedItems while enforcing the maximum
 * count and the mode, then refreshes the affected rows. Each bind reads selectedItems to choose
 * between the highlighted and the plain style. After every tap the optional listener is told the
 * tapped position.
 */
package com.melnenix.liveai.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.shape.view.ShapeTextView
import com.hjq.toast.Toaster
import com.melnenix.base.BaseAdapter
import com.melnenix.liveai.R
import com.melnenix.liveai.app.BaseListAdapter

/**
 * 多选Adapter实现
 */
class SelectSexAdapter(context: Context, private val listener: OnItemSelectListener ?= null) : BaseListAdapter<String>(context),BaseAdapter.OnItemClickListener{

    /**
     * Mode 1 together with a maximum of 1 makes single-select, where tapping the chosen item again
     * does not clear it.
     */
    private var mode = 1
    private var maxSelectCount = Integer.MAX_VALUE
    /**
     * Keys are adapter positions and values are the items at those positions, so the selection
     * follows positions rather than item values.
     */
    val selectedItems = HashMap<Int,Any>()
    init {
        setOnItemClickListener(this)
    }

    /**
     * This is true only when both conditions hold. For example, a maximum of 1 with mode 2 still
     * replaces the selection on each tap but allows deselecting.
     */
    val isSingleSelect: Boolean
        get() = maxSelectCount == 1 && mode == 1

    fun getSelectMode(): Int = mode

    fun setMaxCount(count: Int) {
        maxSelectCount = count
    }

    fun setSelectMode(selectMode: Int) {
        mode = selectMode
    }

    /**
     * This adds positions without checking maxSelectCount and without clearing earlier selections,
     * then redraws every row.
     */
    fun selectPositions(vararg positions: Int){
        for (pos in positions){
            selectedItems[pos] = getItem(pos)
        }
        notifyDataSetChanged()
    }

    /**
     * Restores the single-select defaults, but positions already in selectedItems stay selected.
     */
    fun reset() {
        setMaxCount(1)
        setSelectMode(1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return SelectSexViewHolder()
    }

    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager {
        return GridLayoutManager(context, 3)
    }

    inner class SelectSexViewHolder : BaseViewHolder(R.layout.sel_sex_item){

        private val tvContent by lazy { findViewById<ShapeTextView>(R.id.tv_content) }
        private val ivImage by lazy { findViewById<ImageView>(R.id.iv_image) }

        override fun onBindView(position: Int) {
            val name = getItem(position)
            val context = this@SelectSexAdapter.context
            tvContent?.text = name
            tvContent?.apply {
                // Both branches set the stroke, fill, text colour and check icon, so a recycled
                // row never keeps the other state's styling.
                if (selectedItems.containsKey(position)){
                    shapeDrawableBuilder.setStrokeColor(ContextCompat.getColor(context,R.color.cr_f93551))
                        .setSolidColor(ContextCompat.getColor(context,R.color.cr_f93551_10))
                        .intoBackground()
                    setTextColor(ContextCompat.getColor(context,R.color.cr_f93551))
                    ivImage?.visibility = View.VISIBLE
                }else{
                    shapeDrawableBuilder.setStrokeColor(ContextCompat.getColor(context,R.color.cr_1e1f21))
                        .setSolidColor(ContextCompat.getColor(context,R.color.cr_2a2b2e))
                        .intoBackground()
                    setTextColor(ContextCompat.getColor(context,R.color.white))
                    ivImage?.visibility = View.GONE
                }
            }
        }
    }

    interface OnItemSelectListener {
        fun onItemSelected(position: Int)
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        if (selectedItems.containsKey(position)){
            // In single-select, tapping the selected item changes nothing, so a choice can be
            // switched but never cleared.
            if (!isSingleSelect){
                selectedItems.remove(position)
                notifyItemChanged(position)
            }
        }else{
            // With a maximum of 1, the old choice is dropped first, so the size becomes 0 and the
            // new position always fits. For example, with {0} selected, tapping 2 leaves {2}.
            if (maxSelectCount == 1) {
                selectedItems.clear()
                notifyDataSetChanged()
            }
            // With a maximum of 3 and three items already selected, a fourth tap shows the hint
            // filled in with 3 and adds nothing.
            if (selectedItems.size >= maxSelectCount) {
                Toaster.show(String.format(getString(R.string.select_max_hint)!!, maxSelectCount))
            }else{
                selectedItems[position] = getItem(position)
                notifyItemChanged(position)
            }
        }
        // This runs even when nothing changed, such as a tap on the single-selected item or a tap
        // refused by the limit.
        listener?.onItemSelected(position)
    }
}
