/*
 * Lists invited users, with avatar, nickname and creation time. A status badge shows only for
 * entries whose recharge flag is the string "1". Text and visibility are set on every bind, so
 * recycled rows never keep another entry's values.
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
import com.melnenix.liveai.http.api.UserInviteListApi
import com.melnenix.liveai.http.glide.GlideImageLoader

class InviteListAdapter(context: Context) : BaseListAdapter<UserInviteListApi.Data>(context) {
    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InviteViewHolder {
        return InviteViewHolder()
    }

    inner class InviteViewHolder : BaseViewHolder(R.layout.invite_list_item) {
        val avatar: ImageView? by lazy { findViewById(R.id.iv_avatar) }
        val tvTitle: TextView? by lazy { findViewById(R.id.tv_title) }
        val tvContent: TextView? by lazy { findViewById(R.id.tv_content) }
        val statusView: ShapeTextView? by lazy { findViewById(R.id.stv_status) }

        override fun onBindView(position: Int) {
            val item = getItem(position)

            if (item == null) {
                return
            }

            GlideImageLoader.loadAvatarPlaceholder(context, avatar, item?.headImageValue)
            tvTitle?.setText(item?.nicknameValue)
            tvContent?.setText(item?.createTimeValue)
            // Only the exact string "1" makes the badge visible. Any other value, including null,
            // sets GONE, which takes the badge out of the layout instead of leaving a blank space.
            val visibility: Int = if (item?.isRechargeValue == "1") View.VISIBLE else View.GONE
            statusView?.visibility = visibility
        }
    }
}
