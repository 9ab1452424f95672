/*
 * Shows style dictionary entries as image tiles with a name and tracks which tiles are selected.
 * The adapter registers itself as its own click listener. `onItemClick` adds or removes positions
 * in `selectedItems` within the `maxCount` limit, and `onBindView` colors each tile's stroke by
 * whether its position is in that map. Selection is keyed by adapter position, so the map must be
 * kept in step with the data.
 */
package com.melnenix.liveai.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hjq.shape.view.ShapeImageView
import com.hjq.toast.Toaster
import com.melnenix.base.BaseAdapter
import com.melnenix.liveai.R
import com.melnenix.liveai.app.BaseListAdapter
import com.melnenix.liveai.http.api.SystemDictApi
import com.melnenix.liveai.http.glide.GlideImageLoader
import compat.ColorUtils
import android.view.View

class StyleSelectAdapter(context: Context, private val listener: OnSelectListener? = null) : BaseListAdapter<SystemDictApi.Data>(context), BaseAdapter.OnItemClickListener {

    /**
     * This field is read only by `isSingleSelection`.
     */
    var selectMode = 1

    /**
     * The limit starts unlimited; `resetSelection` lowers it to 1.
     */
    var maxCount = Int.MAX_VALUE

    /**
     * This map goes from adapter position to the item that was at that position when it was
     * selected.
     */
    val selectedItems = HashMap<Int, Any>()

    init {
        setOnItemClickListener(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StyleViewHolder {
        return StyleViewHolder()
    }

    /**
     * When this is true, clicking an already selected tile does not deselect it.
     */
    fun isSingleSelection() = maxCount == 1 && selectMode == 1

    /**
     * These indices are added without checking `maxCount`. An index already in the map just has
     * its entry replaced.
     */
    fun selectItems(vararg indices: Int) {
        indices.forEach { index ->
            selectedItems[index] = getItem(index) as SystemDictApi.Data
        }
        notifyDataSetChanged()
    }

    // 重置多选配置
    fun resetSelection() {
        // This changes only the limits; `selectedItems` keeps its entries.
        selectMode = 1
        maxCount = 1
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        if (selectedItems.containsKey(position)) {
            if (!isSingleSelection()) {
                selectedItems.remove(position)
                notifyItemChanged(position)
            }
        } else {
            // With a limit of 1, a click on a new tile first clears the old selection, so the size
            // check below passes and the selection moves to the new tile.
            if (maxCount == 1) {
                selectedItems.clear()
                notifyDataSetChanged()
            }
            // For example, with `maxCount` 3 and three tiles selected, a fourth click shows the
            // hint formatted with 3 and selects nothing.
            if (selectedItems.size >= maxCount) {
                Toaster.show(getString(R.string.select_max_hint)!!.format(maxCount))
            } else {
                selectedItems[position] = getItem(position) as SystemDictApi.Data
                notifyItemChanged(position)
            }
        }
        // The listener is called on every click, including clicks that were rejected or changed
        // nothing.
        listener?.onItemSelected( position)
    }

    interface OnSelectListener {
        fun onItemSelected( position: Int)
    }

    inner class StyleViewHolder : BaseViewHolder(R.layout.sel_style_item) {

        val ivImage: ShapeImageView? by lazy { findViewById(R.id.iv_image) }
        val tvName: TextView? by lazy { findViewById(R.id.tv_name) }

        override fun onBindView(position: Int) {
            getItem(position)?.let { data ->
                tvName?.text = data.nameValue
                ivImage?.let {
                    GlideImageLoader.loadRoundedCorners(
                        context,
                        it,
                        data.useUrlValue,
                        context.resources.getDimension(R.dimen.dp_4).toInt()
                    )
                    // The stroke is drawn in `cr_f93551` for a selected position and in
                    // `cr_2a2b2e` otherwise. Rows are refreshed through the `notify` calls in
                    // `onItemClick`.
                    it.shapeDrawableBuilder.setStrokeColor(
                        if (selectedItems.containsKey(position)) ColorUtils.getColor(context, R.color.cr_f93551)
                        else ColorUtils.getColor(context, R.color.cr_2a2b2e)
                    ).intoBackground()
                }
            }
        }
    }
}
