/*
 * Binds each mutual-follow entry, an AddressBookFollowListApi.Data, onto a conversation-style list
 * row. The view holder looks up its child views lazily and keeps them for reuse, and onBindView
 * reads the item's fields through their positional componentN accessors. Each bind first resets
 * every optional badge, status and timestamp view to hidden before it writes the title, avatar and
 * last-message text.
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
import com.melnenix.liveai.http.api.AddressBookFollowListApi
import com.melnenix.liveai.http.glide.GlideImageLoader

/**
 *    desc   : 互相关注列表-数据适配器
 */
class FollowListAdapter(context: Context) : BaseListAdapter<AddressBookFollowListApi.Data>(context)  {

    /**
     * Ignores parent and viewType, so every row gets the same holder type with the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FollowListViewHolder {
        return FollowListViewHolder()
    }

    /**
     * Because holders are recycled, the lazy fields run findViewById only once per holder, and
     * each later bind reuses those views.
     */
    inner class FollowListViewHolder() : BaseListAdapter<AddressBookFollowListApi.Data>.BaseViewHolder(R.layout.message_follow_list_item) {
        val rlParent by lazy { findViewById<RelativeLayout>(R.id.rl_parent) }
        val mAvatarImageView by lazy { findViewById<ImageView>(R.id.iv_avatar) }
        val mUnreadTextView by lazy { findViewById<TextView>(R.id.tv_conversation_unread) }
        val mTitleTextView by lazy { findViewById<TextView>(R.id.tv_conversation_title) }
        val mContentTextView by lazy { findViewById<TextView>(R.id.tv_conversation_last_msg) }
        val mTimeTextView by lazy { findViewById<TextView>(R.id.tv_conversation_time) }
        val mLabelTextView by lazy { findViewById<ImageView>(R.id.iv_is_follow) }
        val mSendFailure by lazy { findViewById<RelativeLayout>(R.id.rl_message_status_layout) }
        val mSending by lazy { findViewById<ImageView>(R.id.iv_message_status_sending) }
        val mSendError by lazy { findViewById<ImageView>(R.id.iv_message_status_failed) }
        val mRemind by lazy { findViewById<TextView>(R.id.tv_conversation_risk) }
        val mAtTitle by lazy { findViewById<TextView>(R.id.tv_conversation_at_all) }
        val mAtMe by lazy { findViewById<TextView>(R.id.tv_conversation_at_me) }
        val mDraft by lazy { findViewById<TextView>(R.id.tv_conversation_draft) }
        val mStoryTeller by lazy { findViewById<ImageView>(R.id.iv_plot_icon) }

        /**
         * Does nothing when getItem returns null for this position, so the row keeps whatever a
         * previous bind left in it.
         */
        override fun onBindView(position: Int) {
            getItem(position)?.let { item ->
                with(item) {
                    // The tenth component is used as a Boolean flag; true paints the row
                    // background cr_2a2b2e, and false makes it transparent so a recycled row loses
                    // an earlier highlight.
                    if (component10()) {
                        rlParent?.setBackgroundColor(ContextCompat.getColor(context, R.color.cr_2a2b2e))
                    } else {
                        rlParent?.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
                    }
                    // Only the value 1 shows the plot icon; every other value, including 0, hides
                    // it.
                    when (component9()) {
                        1 -> mStoryTeller?.visibility = View.VISIBLE
                        else -> mStoryTeller?.visibility = View.GONE
                    }
                    mTitleTextView?.text = component8()

                    // Both texts are blanked first, so a recycled row never shows text from its
                    // previous item while the avatar image loads.
                    mContentTextView?.text = ""
                    mTimeTextView?.text = ""
                    // Loads the fourth component as the avatar URL through the placeholder-aware
                    // Glide helper.
                    GlideImageLoader.loadAvatarPlaceholder(context,mAvatarImageView,component4())

                    // These conversation indicators never apply to a follow row, so each bind
                    // forces them hidden regardless of their state in the reused layout.
                    mAtTitle?.visibility = View.GONE
                    mAtMe?.visibility = View.GONE
                    mDraft?.visibility = View.GONE
                    mRemind?.visibility = View.GONE
                    mUnreadTextView?.visibility = View.GONE

                    mTimeTextView?.visibility = View.GONE
                    mLabelTextView?.visibility = View.GONE

                    // The seventh component replaces the blank content text set above and becomes
                    // the row's visible second line.
                    mContentTextView?.text = component7()
                }
            }
        }
    }
}
