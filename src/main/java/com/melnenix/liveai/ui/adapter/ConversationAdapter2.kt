package com.melnenix.liveai.ui.adapter

import android.content.Context
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import com.melnenix.liveai.R
import com.melnenix.liveai.app.BaseListAdapter
import com.melnenix.liveai.http.glide.GlideImageLoader
import com.tencent.qcloud.tuikit.timcommon.util.DateTimeUtil
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo
import com.tencent.qcloud.tuikit.tuiconversation.presenter.ConversationPresenter
import java.util.Date

/**
 * Rows of a conversation list: avatar, name, the last message with its time, and the unread count. Pinned rows
 * are tinted; plots carry the plot icon.
 */
open class ConversationAdapter2(context: Context, @LayoutRes private val itemLayout: Int = R.layout.message_follow_list_item) :
    BaseListAdapter<ConversationInfo?>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConversationHolder {
        return ConversationHolder()
    }

    inner class ConversationHolder : BaseViewHolder(itemLayout) {
        private val rlParent: RelativeLayout? by lazy { findViewById(R.id.rl_parent) }
        private val avatarView: ImageView? by lazy { findViewById(R.id.iv_avatar) }
        private val plotIconView: ImageView? by lazy { findViewById(R.id.iv_plot_icon) }
        private val titleView: TextView? by lazy { findViewById(R.id.tv_conversation_title) }
        private val lastMsgView: TextView? by lazy { findViewById(R.id.tv_conversation_last_msg) }
        private val timeView: TextView? by lazy { findViewById(R.id.tv_conversation_time) }
        private val unreadView: TextView? by lazy { findViewById(R.id.tv_conversation_unread) }

        override fun onBindView(position: Int) {
            val info = getItem(position) ?: return
            rlParent?.setBackgroundColor(
                ContextCompat.getColor(context, if (info.isTop) R.color.cr_2a2b2e else R.color.transparent)
            )
            plotIconView?.visibility = if (info.aiOrPlotType == "2") View.VISIBLE else View.GONE
            titleView?.text = info.title
            GlideImageLoader.loadAvatarPlaceholder(context, avatarView, info.iconPath)
            val last = info.lastTUIMessageBean
            lastMsgView?.text = if (last != null) Html.fromHtml(ConversationPresenter.getMessageDisplayString(last)) else ""
            timeView?.text = if (info.lastMessageTime > 0) DateTimeUtil.getTimeFormatText(Date(info.lastMessageTime * 1000)) else ""
            if (info.unRead > 0) {
                unreadView?.visibility = View.VISIBLE
                unreadView?.text = if (info.unRead > 99) "99+" else info.unRead.toString()
            } else {
                unreadView?.visibility = View.GONE
            }
        }
    }
}
