/*
 * Fills each list row from a comment record: the avatar and attached image load through the Glide
 * loader, and the name, an optional reply line, the content and the time are set as text.
 * onCreateViewHolder creates the rows and onBindView fills them. Its tap handlers open the
 * commenter's profile unless the commenter is the signed-in user.
 */
package com.melnenix.liveai.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.melnenix.liveai.R
import com.melnenix.liveai.app.BaseListAdapter
import com.melnenix.liveai.http.api.CommentMyCommentApi
import com.melnenix.liveai.http.glide.GlideImageLoader
import com.melnenix.liveai.other.SaveDataHelper
import com.melnenix.liveai.ui.activity.AuthorPersonalDataActivity

class CommentMessageAdapter(context : Context) : BaseListAdapter<CommentMyCommentApi.Data>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        return CommentViewHolder()
    }

    inner class CommentViewHolder : BaseViewHolder(R.layout.comment_message_list_item) {
        val vLine by lazy { findViewById<View>(R.id.v_line) }
        val ivAvatar by lazy { findViewById<ImageView>(R.id.iv_avatar) }
        val ivImage by lazy { findViewById<ImageView>(R.id.iv_image) }
        val tvName by lazy { findViewById<TextView>(R.id.tv_name) }
        val tvReply by lazy { findViewById<TextView>(R.id.tv_reply) }
        val tvContent by lazy { findViewById<TextView>(R.id.tv_content) }
        val tvTime by lazy { findViewById<TextView>(R.id.tv_time) }

        override fun onBindView(position: Int) {
            // With no item at this position, nothing is bound and the row keeps what it showed
            // before.
            val data = getItem(position) ?: return
            // Only the first row hides its separator line.
            vLine?.visibility = if (position == 0) View.GONE else View.VISIBLE
            GlideImageLoader.loadCircle(context, ivAvatar, data.avatar)
            GlideImageLoader.loadWithListener(context, ivImage, data.image)
            tvName?.text = data.nickname
            // The reply line shows only when the reply nickname is non-empty and the type is
            // "comment". The check below sets it to GONE for every other type, overriding this
            // visibility.
            if (data.replyNickname.isNullOrEmpty()) {
                tvReply?.visibility = View.GONE
            } else {
                tvReply?.visibility = View.VISIBLE
            }
            if (data.type == "comment") {
                tvReply?.text = "回复了${data.replyNickname}："
            } else {
                tvReply?.visibility = View.GONE
            }
            tvContent?.text = data.content
            tvTime?.text = data.time
            // The listener captures this bind's data, so each rebind replaces it with the current
            // row's user.
            ivAvatar?.setOnClickListener {
                // Tapping one's own avatar does not open the profile page
                if (data.userId == SaveDataHelper.getUserId()) {
                    return@setOnClickListener
                }
                AuthorPersonalDataActivity.start(context, data.userId)
            }

            // A tap on the name goes through the avatar's handler, so the own-user check applies
            // to name taps too.
            tvName?.setOnClickListener {
                ivAvatar?.performClick()
            }
        }
    }
}
