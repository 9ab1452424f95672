/*
 * Shows a plot's AI roles as a grid of cells, each with a circular avatar and nickname. The
 * adapter supplies its own GridLayoutManager, and the holder fills its views from the
 * PlotInfoApi.Ai at its position.
 */
package com.melnenix.liveai.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melnenix.liveai.R
import com.melnenix.liveai.app.BaseListAdapter
import com.melnenix.liveai.http.api.PlotInfoApi
import com.melnenix.liveai.http.glide.GlideImageLoader

class PlotRoleAdapter(context: Context) : BaseListAdapter<PlotInfoApi.Ai>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return PlotRoleViewHolder()
    }

    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager {
        // Four cells per row whatever the screen width.
        return GridLayoutManager(context, 4)
    }

    inner class PlotRoleViewHolder : BaseViewHolder(R.layout.plot_role_item) {
        val ivAvatar: ImageView? by lazy { findViewById<ImageView>(R.id.iv_avatar) }
        val tvName: TextView? by lazy { findViewById<TextView>(R.id.tv_name) }

        override fun onBindView(position: Int) {
            val item = getItem(position)
            // A null item leaves the cell's views as they were last bound.
            if (item != null) {
                tvName?.text = item.nickname
                GlideImageLoader.loadCircle(context, ivAvatar, item.avatar)
            }
        }
    }
}
