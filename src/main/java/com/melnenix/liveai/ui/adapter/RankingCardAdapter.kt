package com.melnenix.liveai.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.shape.view.ShapeTextView
import com.melnenix.liveai.R
import com.melnenix.liveai.app.BaseListAdapter
import com.melnenix.liveai.http.api.AiCardHotListApi
import com.melnenix.liveai.http.glide.GlideImageLoader

/**
 *    desc   : 排行榜-卡牌列表
 */
class RankingCardAdapter(context: Context) : BaseListAdapter<AiCardHotListApi.BeanItem>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        return CardViewHolder()
    }

    /** Cards sit two to a row. */
    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager {
        return GridLayoutManager(context, 2)
    }

    /**
     * One card: its background image with the rank (a medal for the first three), the owner's
     * avatar and nickname, and the heat sum.
     */
    inner class CardViewHolder : BaseListAdapter<AiCardHotListApi.BeanItem>.BaseViewHolder(R.layout.rankings_card_list_item) {

        private val bgView by lazy { findViewById<ImageView>(R.id.iv_image) }
        private val avatarView by lazy { findViewById<ImageView>(R.id.iv_avatar) }
        private val tvName by lazy { findViewById<TextView>(R.id.tv_name) }
        private val numView by lazy { findViewById<TextView>(R.id.tv_num) }
        private val rankIconView by lazy { findViewById<ImageView>(R.id.iv_rank) }
        private val rankBadgeView by lazy { findViewById<ShapeTextView>(R.id.iv_rank2) }

        override fun onBindView(position: Int) {
            val item = getItem(position) ?: return
            GlideImageLoader.loadRoundedCorners(context, bgView, item.bg_image,
                context.resources.getDimensionPixelSize(R.dimen.dp_12))
            GlideImageLoader.loadAvatarPlaceholder(context, avatarView, item.head_image)
            tvName?.text = item.nickname
            numView?.text = item.sum ?: "0"

            // Every branch sets both views, since a holder may be rebound from a medal row.
            val medal = when (position) {
                0 -> R.mipmap.ranking_icon_1_ic
                1 -> R.mipmap.ranking_icon_2_ic
                2 -> R.mipmap.ranking_icon_3_ic
                else -> 0
            }
            if (medal != 0) {
                rankIconView?.setImageResource(medal)
                rankIconView?.visibility = View.VISIBLE
                rankBadgeView?.visibility = View.GONE
            } else {
                rankIconView?.visibility = View.GONE
                rankBadgeView?.visibility = View.VISIBLE
                rankBadgeView?.text = (position + 1).toString()
            }
        }
    }
}
