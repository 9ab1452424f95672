/*
 * Tracks which bank rows are selected and lets the user toggle them by tapping, within a minimum
 * and maximum count. Taps come in through the base adapter's item-click callback, which is
 * registered when the adapter is built. Each tap updates the position-keyed selection map,
 * refreshes the affected rows and then reports the tapped position to the optional listener. Each
 * row's check mark is drawn from that map.
 */
package com.melnenix.liveai.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hjq.toast.Toaster
import com.melnenix.base.BaseAdapter
import com.melnenix.liveai.R
import com.melnenix.liveai.app.BaseListAdapter
import com.melnenix.liveai.bean.BankBean

class BankSelectAdapter(context: Context, private val listener: OnSelectListener? = null) :
    BaseListAdapter<BankBean.Data>(context), BaseAdapter.OnItemClickListener {

    private var minCount: Int = 1
    private var maxCount: Int = Int.MAX_VALUE
    /**
     * Keys are adapter positions and values are the items at those positions. A selection
     * therefore stays with the position, not the item, if the list changes.
     */
    private val selectedItems: HashMap<Int, Any> = HashMap()

    init {
        setOnItemClickListener(this)
    }

    fun getSelectedItems(): HashMap<Int, Any> = selectedItems

    fun getMinCount(): Int = minCount

    fun setMaxCount(count: Int) {
        maxCount = count
    }

    fun setMinCount(count: Int) {
        minCount = count
    }

    /**
     * Adds the given positions without checking maxCount or clearing earlier selections, then
     * redraws all rows.
     */
    fun selectPositions(vararg positions: Int) {
        for (pos in positions) {
            selectedItems[pos] = getItem(pos)
        }
        notifyDataSetChanged()
    }

    fun setSingleSelect() {
        setMaxCount(1)
        setMinCount(1)
    }

    // In single-select mode the chosen item cannot be deselected by tapping it again
    fun isSelectionLocked(): Boolean = (maxCount == 1 && minCount == 1)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BankItemHolder()
    }

    override fun onItemClick(recyclerView: RecyclerView?, view: View?, position: Int) {
        if (selectedItems.containsKey(position)) {
            if (!isSelectionLocked()) {
                selectedItems.remove(position)
                notifyItemChanged(position)
            }
        } else {
            // With a maximum of one, any earlier pick is dropped first, so a new tap moves the
            // single selection instead of hitting the limit.
            if (maxCount == 1) {
                selectedItems.clear()
                notifyDataSetChanged()
            }
            // For example, with maxCount 3 and three rows already picked, a fourth tap shows the
            // hint formatted with 3 and adds nothing.
            if (selectedItems.size >= maxCount) {
                Toaster.show(String.format(this.getString(R.string.select_max_hint)!!, maxCount))
            } else {
                selectedItems[position] = getItem(position)
                notifyItemChanged(position)
            }
        }
        // Runs after every tap, including taps ignored because of the lock or the limit.
        listener?.onSelected(position)
    }

    interface OnSelectListener {
        fun onSelected(position: Int)
    }

    inner class BankItemHolder : BaseViewHolder(R.layout.sel_bank_list_item) {
        val nameView: TextView? by lazy { findViewById(R.id.tv_name) }
        val iconView: ImageView? by lazy { findViewById(R.id.iv_icon) }
        val checkedView: ImageView? by lazy { findViewById(R.id.iv_checked) }

        override fun onBindView(position: Int) {
            val item = getItem(position)
            nameView?.text = item.text
            item.drawableResId?.let { iconView?.setImageResource(it) }
            if (selectedItems.containsKey(position)) {
                checkedView?.visibility = View.VISIBLE
            } else {
                checkedView?.visibility = View.GONE
            }
        }
    }
}
