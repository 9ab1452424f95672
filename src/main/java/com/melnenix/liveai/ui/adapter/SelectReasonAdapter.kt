/*
 * Shows reason entries from a system dictionary in a two-column grid, with a selection limit and
 * single-select mode. Clicks change selectedItems, which is keyed by adapter position. onBindView
 * restyles each chip's border, fill, text color and check icon from that map, and each click is
 * then reported to the optional SelectListener.
 */
package com.melnenix.liveai.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat.getColor
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.shape.view.ShapeTextView
import com.hjq.toast.Toaster
import com.melnenix.base.BaseAdapter
import com.melnenix.liveai.R
import com.melnenix.liveai.app.BaseListAdapter
import com.melnenix.liveai.http.api.SystemDictApi

class SelectReasonAdapter constructor(context: Context, val selectListener: SelectListener? = null) : BaseListAdapter<SystemDictApi.Data>(context), BaseAdapter.OnItemClickListener {
    init {
        setOnItemClickListener(this)
    }
    interface SelectListener{
        fun onItemSelected(position: Int)
    }

    inner class SelectReasonViewHolder : BaseViewHolder(R.layout.sel_reason_item) {
        val checkedIcon by lazy { findViewById<ImageView>(R.id.iv_checked) }
        val contentText by lazy { findViewById<ShapeTextView>(R.id.tv_content) }
        override fun onBindView(position: Int) {
            val data = getItem(position)
            if (null != data) {
                this.contentText?.text = data.nameValue
                // Selected chips get one stroke and fill color pair; unselected chips get a
                // transparent stroke over another fill. intoBackground applies the rebuilt
                // drawable to the view.
                this.contentText?.getShapeDrawableBuilder()?.setStrokeColor(if (selectedItems.containsKey(position)) getColor(context, R.color.cr_f93551) else getColor(context,R.color.transparent))
                    ?.setSolidColor(if (selectedItems.containsKey(position)) getColor(context, R.color.cr_f93551_10) else getColor(context,R.color.cr_2a2b2e))
                    ?.intoBackground()
                this.contentText?.setTextColor(if (selectedItems.containsKey(position)) getColor(context, R.color.cr_f93551) else getColor(context,R.color.white))
                this.checkedIcon?.visibility = if (selectedItems.containsKey(position)) View.VISIBLE else View.GONE
            }
        }
    }

    private var selectMode: Int = 1
    private var maxCount: Int = Int.MAX_VALUE//最大可选数量

    private val selectedItems = HashMap<Int,Any>()//已选中项
    fun getSelectMode(): Int = selectMode
    fun getSelectedItems() = selectedItems
    /**
     * When this is true, tapping the chosen chip does not unselect it.
     */
    fun isSingleSelect() = maxCount == 1 && selectMode==1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return SelectReasonViewHolder()
    }


    fun setMaxCount(max: Int) {
        maxCount = max
    }

    fun setSelectMode(mode: Int) {
        selectMode = mode
    }

    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager {
        return GridLayoutManager(context,2)
    }

    /**
     * Fills selectedItems without checking maxCount, then redraws every row.
     */
    fun selectPositions(vararg positions: Int){
        positions.forEach {
            selectedItems[it] = getItem(it)!!
        }
        notifyDataSetChanged()
    }

    /**
     * Current selections are left in place.
     */
    fun resetSelection() {
        setMaxCount(1)
        setSelectMode(1)
    }
    /**
     * The listener at the end runs after every click, including taps refused by the limit or ones
     * that leave the selection unchanged.
     */
    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        if (selectedItems.containsKey(position)) {
            if(!isSingleSelect()){
                selectedItems.remove(position)
                notifyItemChanged(position)
            }
        } else {
            // For example, with a limit of one, tapping a new chip clears the old one before the
            // size check, so the new chip is accepted.
            if(maxCount == 1){//最多只能选一项时，先清除其它选中项
                selectedItems.clear()
                notifyDataSetChanged()
            }
            // 只有在已选中项未达到最大值时才允许选择
            if (selectedItems.size >= maxCount) {
                // For example, with maxCount 2 and two chips chosen, a third tap only shows the
                // hint.
                Toaster.show(getString(R.string.select_max_hint).format(maxCount))
            } else {
                selectedItems[position] = getItem(position)!!
                notifyItemChanged(position)
            }
        }
        (selectListener)?.onItemSelected(position)
    }
}
