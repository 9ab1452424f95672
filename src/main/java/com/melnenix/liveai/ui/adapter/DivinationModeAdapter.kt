/*
 * Shows divination modes as a two-column grid of icons. Each cell's image comes from a local
 * drawable id on the mode item, not from a URL.
 */
package com.melnenix.liveai.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melnenix.liveai.R
import com.melnenix.liveai.app.BaseListAdapter
import com.melnenix.liveai.http.api.ModeListApi

class DivinationModeAdapter(context: Context) : BaseListAdapter<ModeListApi.BeanItem>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DivinationViewHolder {
        return DivinationViewHolder()
    }

    /**
     * Replaces the base adapter's default layout manager so each grid row has exactly two columns.
     */
    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager {
        return GridLayoutManager(context, 2)
    }

    inner class DivinationViewHolder : BaseViewHolder(R.layout.home_divination_fragment_item) {
        val ivIcon: ImageView? by lazy { findViewById(R.id.ivIcon) }
        override fun onBindView(position: Int) {
            val itemData = getItem(position)

            // imageResId goes straight to setImageResource, so it must be a valid drawable id.
            ivIcon?.setImageResource(itemData.imageResId)
        }
    }
}
