/*
 * Shows a list of image URLs. Each row's item view is the image itself, and Glide loads it as a
 * bitmap with 8dp rounded corners.
 */
package com.melnenix.liveai.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import com.melnenix.liveai.R
import com.melnenix.liveai.app.BaseListAdapter
import com.melnenix.liveai.http.glide.GlideImageLoader

class ImageAdapter(context: Context) : BaseListAdapter<String>(context) {

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        return ImageViewHolder()
    }

    inner class ImageViewHolder : BaseViewHolder(R.layout.generate_image_item) {
        /**
         * The cast assumes the root view of generate_image_item is an ImageView. Any other root
         * type throws ClassCastException the first time avatar is used.
         */
        val avatar: ImageView by lazy { itemView as ImageView }
        override fun onBindView(position: Int) {
            val item = getItem(position)

            // A null entry leaves the row as it is and starts no image load.
            if (item == null) {
                return
            }

            GlideImageLoader.loadBitmapCornerTransform(context, avatar, item, resources.getDimension(R.dimen.dp_8).toInt())
        }
    }
}
