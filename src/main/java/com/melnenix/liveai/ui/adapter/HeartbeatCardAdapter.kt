/*
 * Shows the user's card categories as expandable groups, each with a header, its cards as child
 * rows only while expanded, and a footer when the group is large. Item counts and bindings are
 * read straight from the groups list, so each group's expanded flag decides how many child rows
 * exist. The list is swapped or extended through the append, replace and clear methods, which also
 * notify the view. Taps on a header's button, its count and each card go to the listener set with
 * setListener, and they are dropped while none is set.
 */
package com.melnenix.liveai.ui.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.hjq.shape.layout.ShapeFrameLayout
import com.melnenix.liveai.R
import com.melnenix.liveai.http.api.AICardMyCardCategoriesApi
import com.melnenix.liveai.http.glide.GlideImageLoader
import app.callkit.AppConfig
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter
import com.donkingliang.groupedadapter.holder.BaseViewHolder
import compat.ColorUtils

class HeartbeatCardAdapter(context: Context?, private var groups: ArrayList<AICardMyCardCategoriesApi.Data>?) :
    GroupedRecyclerViewAdapter(context) {

    private var listener: OnCardActionListener? = null

    fun getGroups(): ArrayList<AICardMyCardCategoriesApi.Data>? = groups

    fun setGroups(data: ArrayList<AICardMyCardCategoriesApi.Data>?) {
        // Unlike replaceGroups, this stores the list without notifying the view.
        groups = data
    }

    override fun getGroupCount(): Int = groups?.size ?: 0

    override fun getChildCount(groupPosition: Int): Int {
        val group = groups?.get(groupPosition)
        // A collapsed group, or one with no card list, contributes no child rows.
        return if (group?.isExpanded() == true) group.getCards()?.size ?: 0 else 0
    }

    override fun isHeaderVisible(groupPosition: Int): Boolean = true

    // The footer is only shown for an expanded group holding more than four cards
    override fun isFooterVisible(groupPosition: Int): Boolean {
        val group = groups?.get(groupPosition)
        return group?.isExpanded() == true && (group.getCardCount() ?: 0) > 4
    }

    override fun getHeaderLayoutId(viewType: Int): Int = R.layout.mine_heartbeat_card_list_header_item

    override fun getFooterLayoutId(viewType: Int): Int = R.layout.mine_heartbeat_card_list_footer_item

    override fun getChildLayoutId(viewType: Int): Int = R.layout.mine_heartbeat_card_list_child_item

    override fun onBindHeaderView(holder: BaseViewHolder, groupPosition: Int) {
        val group = groups?.get(groupPosition)
        val line = holder.getView(R.id.v_line) as View?
        line?.let {
            // The divider line is hidden above the first group only.
            it.visibility = if (groupPosition == 0) View.GONE else View.VISIBLE
        }
        val arrow = holder.getView(R.id.iv_expandable) as ImageView?
        arrow?.let {
            // A missing group counts as expanded here, since only an explicit false shows the
            // downward arrow.
            if (group?.isExpanded() != false) {
                it.setImageResource(R.drawable.arrows_top_ic)
            } else {
                it.setImageResource(R.drawable.arrows_bottom_ic)
            }
        }
        val name = holder.getView(R.id.tv_header_name) as TextView?
        name?.text = group?.getName()
        val num = holder.getView(R.id.tv_header_num) as TextView?
        num?.text = "${group?.getCardCount()}"
        val icon = holder.getView(R.id.iv_avatar) as ImageView?
        GlideImageLoader.loadCircle(context, icon, group?.getAvatar())
        val button = holder.getView(R.id.dtv_btn_heartbeat_card) as TextView?
        button?.setOnClickListener {
            listener?.onButtonClick(holder, groupPosition)
        }
        num?.setOnClickListener {
            listener?.onCountClick(holder, groupPosition)
        }
    }

    override fun onBindFooterView(holder: BaseViewHolder, groupPosition: Int) {}

    override fun onBindChildView(holder: BaseViewHolder, groupPosition: Int, childPosition: Int) {
        val child = groups?.get(groupPosition)?.getCards()?.get(childPosition)
        val cardBg = holder.getView(R.id.iv_bg) as ImageView?
        val cardParent = holder.getView(R.id.sfl_parent) as ShapeFrameLayout?
        val cardTitle = holder.getView(R.id.tv_title) as TextView?
        val cardSellParent = holder.getView(R.id.sfl_sell) as ShapeFrameLayout?
        val cardSell = holder.getView(R.id.tv_sell) as TextView?
        val cardSellPrice = holder.getView(R.id.tv_sell_price) as TextView?
        val cardLevelBg = holder.getView(R.id.iv_level_bg) as ImageView?
        val cardLevelParent = holder.getView(R.id.sfl_level) as ShapeFrameLayout?
        val cardLevel = holder.getView(R.id.iv_level) as ImageView?
        child?.let {
            // Falls back to 8 pixels when resources are unavailable, and the dimension is
            // truncated to whole pixels.
            val cornerRadius = context.resources?.getDimension(R.dimen.dp_8)?.toInt() ?: 8
            GlideImageLoader.loadRoundedCorners(
                context,
                cardBg,
                it.getImage(),
                cornerRadius
            )
            // Only the four listed levels restyle the card. Any other level sets nothing, so a
            // recycled row keeps the stroke, icon and background of the card it showed before.
            when (it.getLevel()) {
                "R" -> {
                    applyLevelStyle(cardLevelParent, cardLevelBg, cardLevel, R.color.card_r, R.drawable.card_r_ic, R.drawable.card_bg_r_ic)
                }
                "SR" -> {
                    applyLevelStyle(cardLevelParent, cardLevelBg, cardLevel, R.color.card_sr, R.drawable.card_sr_ic, R.drawable.card_bg_sr_ic)
                }
                "UR" -> {
                    applyLevelStyle(cardLevelParent, cardLevelBg, cardLevel, R.color.card_ur, R.drawable.card_ur_ic, R.drawable.card_bg_ur_ic)
                }
                "SSR" -> {
                    applyLevelStyle(cardLevelParent, cardLevelBg, cardLevel, R.color.card_ssr, R.drawable.card_ssr_ic, R.drawable.card_bg_ssr_ic)
                }
            }
            cardTitle?.text = it.getTitle()
            // Sell status "1" shows the price text, and any other value shows the plain sell label
            // instead.
            if (it.getSellStatus() == "1") {
                cardSellPrice?.text = it.getSellPrice()
                cardSell?.visibility = View.GONE
                cardSellPrice?.visibility = View.VISIBLE
            } else {
                cardSellPrice?.visibility = View.GONE
                cardSell?.visibility = View.VISIBLE
            }
            // The global resell setting shows or hides the whole sell frame, whatever the card's
            // own sell status is.
            if (AppConfig.getAiCardIsResell() == "1") {
                cardSellParent?.visibility = View.VISIBLE
            } else {
                cardSellParent?.visibility = View.GONE
            }
        }
        // This is set even when the card is missing, so a tap still reports both positions.
        cardParent?.setOnClickListener {
            listener?.onCardClick(holder, groupPosition, childPosition)
        }
    }

    /**
     * Colours the level frame's stroke and rebuilds its background, then sets the level icon and
     * the card's background image.
     */
    fun applyLevelStyle(parent: ShapeFrameLayout?, bg: ImageView?, level: ImageView?, strokeColorRes: Int, levelIconRes: Int, levelBgRes: Int) {
        parent?.let { view ->
            view.shapeDrawableBuilder?.setStrokeColor(ColorUtils.getColor(context, strokeColorRes))?.intoBackground()
        }
        level?.setImageResource(levelIconRes)
        bg?.setImageResource(levelBgRes)
    }

    interface OnCardActionListener {
        fun onButtonClick(holder: BaseViewHolder?, groupPosition: Int)
        fun onCountClick(holder: BaseViewHolder?, groupPosition: Int)
        fun onCardClick(holder: BaseViewHolder?, groupPosition: Int, childPosition: Int)
    }

    fun setListener(listener: OnCardActionListener) {
        this.listener = listener
    }

    fun appendGroups(data: ArrayList<AICardMyCardCategoriesApi.Data>?) {
        data?.apply {
            if (!this.isEmpty()) {
                // The range is in list items (headers, shown cards, footers), from the old item
                // count to the new one.
                val start = itemCount
                groups?.addAll(this)
                notifyItemRangeInserted(start, itemCount - start)
            }
        }
    }

    fun replaceGroups(data: ArrayList<AICardMyCardCategoriesApi.Data>?) {
        // Keeps the caller's list object itself, so later changes to that list show up after the
        // next refresh.
        groups = data
        notifyDataChanged()
    }

    fun clearGroups() {
        // Clears the stored list in place, and that is the same list object the caller passed in.
        groups?.clear()
        notifyDataChanged()
    }

    fun getGroupsView(): ArrayList<AICardMyCardCategoriesApi.Data>? = groups
}
