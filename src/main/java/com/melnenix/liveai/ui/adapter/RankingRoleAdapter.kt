/*
 * Binds AiHotListListApi.BeanItem entries into ranking rows with an avatar, a name, a count and a
 * rank marker. Each row sets its medal icon and its numbered badge to opposite visibilities, based
 * only on the adapter position. The rank therefore follows list order, and no field of the item is
 * consulted for it.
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
import com.melnenix.liveai.http.api.AiHotListListApi
import com.melnenix.liveai.http.glide.GlideImageLoader

/**
 *    desc   : 排行榜-角色列表
 */
class RankingRoleAdapter(context: Context) : BaseListAdapter<AiHotListListApi.BeanItem>(context)  {

    /**
     * Returns one holder type for every row, whatever the viewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoleViewHolder {
        return RoleViewHolder()
    }

    /**
     * The child views are resolved lazily once per holder and reused across recycled binds.
     */
    inner class RoleViewHolder() : BaseListAdapter<AiHotListListApi.BeanItem>.BaseViewHolder(R.layout.rankings_role_list_item) {

        val avatarView by lazy { findViewById<ImageView>(R.id.iv_avatar) }
        val tvName by lazy { findViewById<TextView>(R.id.tv_name) }
        val numView by lazy { findViewById<TextView>(R.id.tv_num) }
        val rankIconView by lazy { findViewById<ImageView>(R.id.iv_rank) }
        val rankBadgeView by lazy { findViewById<ShapeTextView>(R.id.iv_rank2) }

        override fun onBindView(position: Int) {
            getItem(position)?.let { rankObj ->
                GlideImageLoader.loadAvatarPlaceholder(context,avatarView,rankObj.avatar)
                tvName?.text = rankObj.name
                // The count text is the item's num with its numSuffix appended.
                numView?.text = rankObj.num + rankObj.numSuffix

                // The top three show a medal icon, the rest a numbered badge
                with(rankIconView) {
                    // Position is zero-based, so positions 0, 1 and 2 map to ranks one to three.
                    // Each branch sets both views, so a recycled row cannot show a medal and a
                    // badge at the same time.
                    when (position) {
                        0 -> {
                            this?.setImageResource(R.mipmap.ranking_icon_1_ic)
                            this?.visibility = View.VISIBLE
                            rankBadgeView?.visibility = View.GONE
                        }
                        1 -> {
                            this?.setImageResource(R.mipmap.ranking_icon_2_ic)
                            this?.visibility = View.VISIBLE
                            rankBadgeView?.visibility = View.GONE
                        }
                        2 -> {
                            this?.setImageResource(R.mipmap.ranking_icon_3_ic)
                            this?.visibility = View.VISIBLE
                            rankBadgeView?.visibility = View.GONE
                        }
                        else -> {
                            // Rows from the fourth onward hide the medal and show the badge. For
                            // example, position 3 yields the text "4" and position 9 yields "10".
                            this?.visibility = View.GONE
                            rankBadgeView?.visibility = View.VISIBLE
                            rankBadgeView?.text = (position + 1).toString()
                        }
                    }
                }
            }
        }
    }
}
