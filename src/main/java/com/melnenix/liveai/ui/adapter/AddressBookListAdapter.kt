/*
 * Shows address-book entries as rows built from a conversation-style list layout. The adapter
 * creates one view holder per row, and on each bind the holder fills that row from the item at its
 * position. Pinned entries get a highlighted background, and entries of type 1 show an extra icon.
 * The message indicators (unread, time, follow, mentions, draft, risk) are hidden, and the
 * last-message line shows the entry's introduction.
 */
package com.melnenix.liveai.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.melnenix.liveai.R
import com.melnenix.liveai.app.BaseListAdapter
import com.melnenix.liveai.http.api.AddressBookListApi
import com.melnenix.liveai.http.glide.GlideImageLoader

class AddressBookListAdapter(context: Context) : BaseListAdapter<AddressBookListApi.Data>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressBookViewHolder {
        return AddressBookViewHolder()
    }

    /**
     * Views are looked up on first access and cached for the life of the holder. Each may be null
     * if the layout lacks that id, which is why every use goes through a safe call.
     */
    inner class AddressBookViewHolder : BaseViewHolder(R.layout.message_follow_list_item) {

        val rlParent by lazy { findViewById<RelativeLayout>(R.id.rl_parent) }
        private val avatarView by lazy { findViewById<ImageView>(R.id.iv_avatar) }
        private val unreadText by lazy { findViewById<TextView>(R.id.tv_conversation_unread) }
        private val titleText by lazy { findViewById<TextView>(R.id.tv_conversation_title) }
        private val lastMsgText by lazy { findViewById<TextView>(R.id.tv_conversation_last_msg) }
        private val timeText by lazy { findViewById<TextView>(R.id.tv_conversation_time) }
        private val followIcon by lazy { findViewById<ImageView>(R.id.iv_is_follow) }
        private val statusLayout by lazy { findViewById<RelativeLayout>(R.id.rl_message_status_layout) }
        private val sendingIcon by lazy { findViewById<ImageView>(R.id.iv_message_status_sending) }
        private val failedIcon by lazy { findViewById<ImageView>(R.id.iv_message_status_failed) }
        private val riskText by lazy { findViewById<TextView>(R.id.tv_conversation_risk) }
        private val atAllText by lazy { findViewById<TextView>(R.id.tv_conversation_at_all) }
        private val atMeText by lazy { findViewById<TextView>(R.id.tv_conversation_at_me) }
        private val draftText by lazy { findViewById<TextView>(R.id.tv_conversation_draft) }
        private val plotIcon by lazy { findViewById<ImageView>(R.id.iv_plot_icon) }

        override fun onBindView(position: Int) {
            // When there is no item at this position, the method returns before touching any view,
            // so a recycled row keeps whatever the previous binding put there.
            val item = getItem(position) ?: return
            val context = context

            // The pin flag is compared as a string, so any value other than "1", null included,
            // gives a transparent background. Both branches set a colour so that a reused row
            // never keeps the highlight.
            if (item.isTopValue == "1") {
                rlParent?.setBackgroundColor(ContextCompat.getColor(context,R.color.cr_2a2b2e))
            } else {
                rlParent?.setBackgroundColor(ContextCompat.getColor(context,R.color.transparent))
            }

            // The else branch is required because holders are recycled: a row that once showed a
            // type-1 item would otherwise keep its icon.
            if (item.typeValue == 1) {
                plotIcon?.visibility = View.VISIBLE
            }else{
                plotIcon?.visibility = View.GONE
            }

            titleText?.text = item.nicknameValue
            // The time text is cleared here and then hidden below. The last-message text set here
            // is later overwritten by the introduction.
            lastMsgText?.text = ""
            timeText?.text = ""
            GlideImageLoader.loadAvatarPlaceholder(context, avatarView, item.headImageValue)

            // 重置所有状态
            atAllText?.visibility = View.GONE
            atMeText?.visibility = View.GONE
            draftText?.visibility = View.GONE
            riskText?.visibility = View.GONE
            unreadText?.visibility = View.GONE
            timeText?.visibility = View.GONE
            followIcon?.visibility = View.GONE

            // This runs after the reset, so the last-message line ends up showing the
            // introduction, or empty text if the introduction value is empty.
            lastMsgText?.text = item.introductionValue
        }
    }
}
