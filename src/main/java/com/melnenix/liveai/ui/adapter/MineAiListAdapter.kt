package com.melnenix.liveai.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.melnenix.liveai.R
import com.melnenix.liveai.app.BaseListAdapter
import com.melnenix.liveai.http.api.AiMyList
import com.melnenix.liveai.http.glide.GlideImageLoader

/**
 * The Me tab's list of the user's own AIs: avatar, name, introduction, review status (status_cn,
 * with the fail reason when status is "2") and the unread count. The avatar and the "more" button
 * are child-click targets of the fragment.
 */
class MineAiListAdapter(context: Context?) : BaseListAdapter<AiMyList.Data?>(context!!) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MineAiViewHolder {
        return MineAiViewHolder()
    }

    inner class MineAiViewHolder : BaseViewHolder(R.layout.mine_ai_list_item) {

        private val avatarView: ImageView? by lazy { findViewById(R.id.iv_mine_ai_list_avatar) }
        private val nameView: TextView? by lazy { findViewById(R.id.tv_mine_ai_list_name) }
        private val introView: TextView? by lazy { findViewById(R.id.tv_mine_ai_list_intro) }
        private val statusView: TextView? by lazy { findViewById(R.id.tv_mine_ai_list_status) }
        private val unreadView: TextView? by lazy { findViewById(R.id.tv_mine_ai_list_unread) }

        override fun onBindView(position: Int) {
            val item = getItem(position) ?: return
            GlideImageLoader.loadAvatarPlaceholder(getContext(), avatarView, item.headImage)
            nameView?.text = item.nickname
            introView?.text = if (item.status == "2" && !item.failReason.isNullOrEmpty()) item.failReason else item.introduction
            statusView?.text = item.statusCn
            statusView?.visibility = if (item.statusCn.isNullOrEmpty()) View.GONE else View.VISIBLE
            val unread = item.unRead ?: 0
            unreadView?.text = if (unread > 99) "99+" else unread.toString()
            unreadView?.visibility = if (unread > 0) View.VISIBLE else View.GONE
        }
    }
}
