/*
 * Renders plot entries from MyPlotListApi.Data, one PlotViewHolder per row. Each bind loads the
 * cover image, writes the title and a joined counts line, and then uses the status string to
 * choose between showing the counts line and showing a colored status badge.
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
import com.melnenix.liveai.http.api.MyPlotListApi
import com.melnenix.liveai.http.glide.GlideImageLoader
import compat.ColorUtils

class PlotListAdapter(context: Context) : BaseListAdapter<MyPlotListApi.Data>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return PlotViewHolder()
    }


    /**
     * Child views are looked up lazily and cached per holder, so a recycled holder reuses them.
     * Every write uses ?., so an id missing from the layout is skipped without failing.
     */
    inner class PlotViewHolder : BaseViewHolder(R.layout.mine_plot_list_item) {
        private val avatar: ImageView? by lazy { findViewById(R.id.iv_mine_ai_list_avatar) }
        private val title: TextView? by lazy { findViewById(R.id.tv_title) }
        private val tvContent: TextView? by lazy { findViewById(R.id.tv_content) }
        private val status: ShapeTextView? by lazy { findViewById(R.id.stv_status) }
        private val moreButton: ImageView? by lazy { findViewById(R.id.iv_btn_more) }
        private val unread: TextView? by lazy { findViewById(R.id.tv_unread) }

        override fun onBindView(position: Int) {
            val item = getItem(position)
            // A null item leaves the row exactly as its previous bind left it.
            item?.let {
                GlideImageLoader.loadAvatarPlaceholder(getContext(), avatar, item.bgImageValue)
                title?.text = item.titleValue
                // Joins the three counts with fixed labels; for example, 12, 3 and 5 give "12粉丝 ｜
                // 3消息数 ｜ 5人聊过".
                tvContent?.text =
                    item.followedNumValue + "粉丝 ｜ " + item.commentNumValue + "消息数 ｜ " + item.friendsNumValue + "人聊过"
                // Status "1" hides the badge and shows the counts line. Statuses "2" and "0" do
                // the reverse, with a red or grey badge. The more button is shown in all three
                // cases.
                if (item.statusValue == "1") {
                    status?.visibility = View.GONE
                    tvContent?.visibility = View.VISIBLE
                    moreButton?.visibility = View.VISIBLE
                } else if (item.statusValue == "2") {
                    status?.shapeDrawableBuilder
                        ?.setSolidColor(ColorUtils.getColor(getContext(), R.color.cr_fa31_20))
                        ?.intoBackground()
                    // A null or empty server label falls back to the built-in text; the "0" branch
                    // below does the same.
                    if (item.statusCnValue.isNullOrEmpty()) {
                        status?.text = "审核不通过"
                    } else
                        status?.text = item.statusCnValue
                    status?.setTextColor(ColorUtils.getColor(getContext(), R.color.cr_fa31))
                    status?.visibility = View.VISIBLE
                    tvContent?.visibility = View.GONE
                    moreButton?.visibility = View.VISIBLE
                } else if (item.statusValue == "0") {
                    status?.shapeDrawableBuilder
                        ?.setSolidColor(ColorUtils.getColor(getContext(), R.color.cr_be_20))
                        ?.intoBackground()
                    if (item.statusCnValue.isNullOrEmpty()) {
                        status?.text = "审核中"
                    } else
                        status?.text = item.statusCnValue
                    status?.setTextColor(ColorUtils.getColor(getContext(), R.color.white50))
                    status?.visibility = View.VISIBLE
                    tvContent?.visibility = View.GONE
                    moreButton?.visibility = View.VISIBLE
                }
                // The unread counter is hidden on every row that has an item.
                unread?.visibility = View.GONE
            }
        }
    }
}
