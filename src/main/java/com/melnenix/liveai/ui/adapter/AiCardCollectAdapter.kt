/*
 * Shows the collect list as a ranking: each row gets the entry's avatar, nickname and count with
 * its unit, plus a rank marker taken from the row's position. The holder looks up its views lazily
 * and fills them in onBindView, which reads the item through getItem.
 */
package com.melnenix.liveai.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.hjq.shape.view.ShapeTextView
import com.melnenix.liveai.R
import com.melnenix.liveai.app.BaseListAdapter
import com.melnenix.liveai.http.api.AiCardCollectListApi
import com.melnenix.liveai.http.glide.GlideImageLoader

/**
 * 收藏列表
 */
class AiCardCollectAdapter(context: Context) : BaseListAdapter<AiCardCollectListApi.BeanItem>(context) {

    /**
     * A new holder is returned for every viewType, so every row uses the same collect_list_item
     * layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AiCardCollectViewHolder {
        return AiCardCollectViewHolder()
    }

    inner class AiCardCollectViewHolder : BaseViewHolder(R.layout.collect_list_item) {

        private val avatarView: ImageView? by lazy { findViewById(R.id.iv_avatar) }
        private val rankIconView: ImageView? by lazy { findViewById(R.id.iv_rank)}
        private val rankTextView: ShapeTextView? by lazy { findViewById(R.id.iv_rank2)}
        private val numView: TextView? by lazy { findViewById(R.id.tv_num)}
        val tvName: TextView? by lazy { findViewById(R.id.tv_name)}

        override fun onBindView(position: Int) {
            val item = getItem(position)
            // With no item at this position, the method returns before anything is bound.
            if (item == null) return
            GlideImageLoader.loadAvatarPlaceholder(context, avatarView, item.headImage)
            tvName?.text = item.nickname
            // Count and unit are joined with no separator, so a count of 12 with unit "pcs" shows
            // "12pcs".
            numView?.text = "${item.count}${item.unit}"
            // The rank comes from the adapter position, not from the item, so the list must
            // already be in ranking order. Each branch sets the visibility of both rank views
            // because a reused holder may still show the other one.
            when (position) {
                0 -> {
                    rankIconView?.setImageResource(R.mipmap.ranking_icon_1_ic)
                    rankIconView?.visibility = View.VISIBLE
                    rankTextView?.visibility = View.GONE
                }
                1 -> {
                    rankIconView?.setImageResource(R.mipmap.ranking_icon_2_ic)
                    rankIconView?.visibility = View.VISIBLE
                    rankTextView?.visibility = View.GONE
                }
                2 -> {
                    rankIconView?.setImageResource(R.mipmap.ranking_icon_3_ic)
                    rankIconView?.visibility = View.VISIBLE
                    rankTextView?.visibility = View.GONE
                }
                else ->{
                    rankIconView?.visibility = View.GONE
                    rankTextView?.visibility = View.VISIBLE
                    rankTextView?.text = "${position + 1}"
                }
            }
        }
    }
}
