/*
 * Draws banner cards for VIP chat plans, one page per BeanItem. onCreateHolder inflates the card
 * layout. onBindView fills the title, time, content and tips texts and picks a background by
 * status and type. A status of 1 shows an active card with its type name and expiry date. Every
 * other status shows a fixed not-active card.
 */
package com.melnenix.liveai.ui.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.util.BannerUtils
import com.melnenix.liveai.R
import com.melnenix.liveai.http.api.UserChatFreelyApi
import com.melnenix.liveai.util.TimeUtils

class VipChatCardAdapter(mDatas: List<UserChatFreelyApi.BeanItem>?) :
    BannerAdapter<UserChatFreelyApi.BeanItem, VipChatCardAdapter.VipChatCardViewHolder>(mDatas) {
    override fun onBindView(
        holder: VipChatCardViewHolder?,
        data: UserChatFreelyApi.BeanItem?,
        position: Int,
        size: Int
    ) {
        // Nothing is bound when the item or holder is absent.
        if (data == null || holder == null || holder.llParent == null) {
            return
        }
        // Only status 1 is active; any other value, including null, falls to the else branch.
        when (data.statusValue) {
            1 -> {
                holder.tvTitle.text = data.typeNameValue
                // endTimeValue is multiplied by 1000 before formatting, for example 1700000000
                // becomes 1700000000000, and a fixed suffix is added after the formatted date.
                holder.tvTime.text = (TimeUtils.formatTimestamp(
                    data.endTimeValue * 1000,
                    "yyyy MM-dd"
                ) + "到期")
                holder.tvContent.text = "无限畅聊模型"
                // typeValue 1 selects the A card background and its tips text; every other type
                // gets the B card.
                if (data.typeValue == 1) {
                    holder.llParent!!.setBackgroundResource(R.mipmap.card_free_a_img)
                    holder.tvTips.text = "浪漫模式  |  心动模式"
                } else {
                    holder.llParent!!.setBackgroundResource(R.mipmap.card_free_b_img)
                    holder.tvTips.text = "恋爱模式  |  激情模式"
                }
            }

            else -> {
                // 未购买或状态为 null 时都不生效
                holder.tvTitle.text = "暂未生效"
                // The time is cleared so a recycled holder does not keep a date from an earlier
                // active card.
                holder.tvTime.text = ""
                holder.tvContent.text = "无任何权益"
                holder.tvTips.text = "购买享无限畅聊"
                holder.llParent.setBackgroundResource(R.mipmap.card_not_purchased_img)
            }
        }
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): VipChatCardViewHolder {
        return VipChatCardViewHolder(BannerUtils.getView(parent, R.layout.banner_vip_chat_card_item))
    }

    inner class VipChatCardViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * requireViewById throws when the id is absent from the layout, so these fields are never
         * null.
         */
        var llParent: LinearLayout = itemView.requireViewById(R.id.ll_parent)
        var tvTitle: TextView = itemView.requireViewById(R.id.tvTitle)
        var tvTime: TextView = itemView.requireViewById(R.id.tvTime)
        var tvContent: TextView = itemView.requireViewById(R.id.tvContent)
        var tvTips: TextView = itemView.requireViewById(R.id.tvTips)
    }
}
