/*
 * Binds a CommentItem.CommentGroupItem into a comment row: the avatar, name, content, time, like
 * count, like icon and tags. It also installs click listeners that either open a user profile or
 * send a reducer through reduceBlock together with the holder's viewModel. The views are looked up
 * lazily on first access and then reused across binds. Click handling lives in companion functions
 * that receive the holder explicitly. Every bind reassigns every listener, so a recycled holder
 * always acts on its current item.
 */
package com.melnenix.liveai.widget.comment.ui

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.melnenix.liveai.R
import com.melnenix.liveai.http.glide.GlideImageLoader
import com.melnenix.liveai.ui.activity.AuthorPersonalDataActivity
import com.melnenix.liveai.viewmodel.CommentViewModel
import com.melnenix.liveai.widget.comment.logic.impl.LikedReducer
import com.melnenix.liveai.widget.comment.logic.impl.ReplyReducer
import reducer.Reducer

class CommentViewHolder2(
    itemView: View,
    val viewModel: CommentViewModel,
    reduceBlock: (Reducer, CommentViewModel) -> Unit
) : BaseCommentViewHolder(itemView, reduceBlock) {
    val ivAvatar by lazy { itemView.findViewById<ImageView>(R.id.iv_avatar) }
    val tvName by lazy { itemView.findViewById<TextView>(R.id.tv_name) }
    val ivNameReply by lazy { itemView.findViewById<ImageView>(R.id.iv_name_reply) }
    val tvNameReply by lazy { itemView.findViewById<TextView>(R.id.tv_name_reply) }
    val tvContent by lazy { itemView.findViewById<TextView>(R.id.tv_content) }
    val llBtnLiked by lazy { itemView.findViewById<LinearLayout>(R.id.ll_btn_liked) }
    val ivLiked by lazy { itemView.findViewById<ImageView>(R.id.iv_liked) }
    val tvTime by lazy { itemView.findViewById<TextView>(R.id.tv_time) }
    val tvLikeNum by lazy { itemView.findViewById<TextView>(R.id.tv_like_num) }
    val tvTagAuthor by lazy { itemView.findViewById<TextView>(R.id.tv_tag_author) }
    val tvTagOwn by lazy { itemView.findViewById<TextView>(R.id.tv_tag_own) }
    val llTag by lazy { itemView.findViewById<LinearLayout>(R.id.ll_tag) }
    val tvTagAuthor2 by lazy { itemView.findViewById<TextView>(R.id.tv_tag_author2) }
    val tvTagOwn2 by lazy { itemView.findViewById<TextView>(R.id.tv_tag_own2) }

    override fun bind(item: CommentItem) {
        // bind accepts only the CommentGroupItem subtype. Any other CommentItem fails this cast
        // with a ClassCastException.
        val item = item as CommentItem.CommentGroupItem
        GlideImageLoader.loadAvatarPlaceholder(ivAvatar?.context, ivAvatar, item.userInfo?.headImageValue)
        // Liked state is the string "1". Any other value, including null, gets the un-liked icon
        // here and the white70 count color below.
        ivLiked?.setImageResource(if (item.liked == "1") R.drawable.comment_liked_ic else R.drawable.comment_un_liked_ic)
        tvName?.text = item.userInfo?.nicknameValue
        tvContent?.text = item.content
        tvTime?.text = item.time
        tvLikeNum?.text = item.likeNum
        // Both tag rows are set from authorTag and ownTag here. When replyUser is present, the
        // first-row tags are hidden again further down.
        tvTagAuthor?.visibility = if (item.authorTag == 1) View.VISIBLE else View.GONE
        tvTagAuthor2?.visibility = if (item.authorTag == 1) View.VISIBLE else View.GONE
        tvTagOwn?.visibility = if (item.ownTag == 1) View.VISIBLE else View.GONE
        tvTagOwn2?.visibility = if (item.ownTag == 1) View.VISIBLE else View.GONE
        if (item.liked == "1") {
            tvLikeNum?.run { setTextColor(ContextCompat.getColor(context, R.color.cr_fa2424)) }
        } else {
            tvLikeNum?.run { setTextColor(ContextCompat.getColor(context, R.color.white70)) }
        }
        // Setting these listeners on every bind replaces the ones from the previous item, because
        // the lambdas capture the new item.
        tvName?.run {
            setOnClickListener {
                openUserProfile(item, it)
            }
        }
        ivAvatar?.run {
            setOnClickListener {
                // An avatar tap is forwarded to the name view, so it opens the same profile as
                // tapping the name.
                clickNameView(this@CommentViewHolder2, it)
            }
        }
        tvNameReply?.run {
            setOnClickListener {
                openReplyUserProfile(item, it)
            }
        }
        itemView.setOnClickListener {
            handleItemClick(this@CommentViewHolder2, item, it)
        }
        llBtnLiked?.run {
            setOnClickListener {
                dispatchReplyAction(this@CommentViewHolder2, item, it)
            }
        }
        // With a reply target, the reply arrow, reply name and llTag row are shown, and the
        // first-row tags are hidden. For example, authorTag 1 with replyUser set shows only
        // tvTagAuthor2. Without a reply target, the reply views and llTag are hidden and the
        // first-row tags keep their values.
        item.replyUser?.let {
            ivNameReply?.visibility = View.VISIBLE
            tvNameReply?.visibility = View.VISIBLE
            tvNameReply?.text = it.nicknameValue
            llTag?.visibility = View.VISIBLE
            tvTagAuthor?.visibility = View.GONE
            tvTagOwn?.visibility = View.GONE
        } ?: run {
            ivNameReply?.visibility = View.GONE
            tvNameReply?.visibility = View.GONE
            llTag?.visibility = View.GONE
        }
    }

    /**
     * These handlers take the holder and item as arguments instead of reading outer state, which
     * keeps them tied to what bind passed in.
     */
    companion object {
        private fun clickNameView(viewHolder: CommentViewHolder2, view: View) {
            viewHolder.tvName?.performClick()
        }

        private fun openUserProfile(item: CommentItem, view: View) {
            // The profile id is idValue converted with toString(). A null id or null userInfo
            // turns into the text "null".
            AuthorPersonalDataActivity.start(view.context, item.userInfo?.idValue.toString())
        }

        private fun openReplyUserProfile(item: CommentItem.CommentGroupItem, view: View) {
            AuthorPersonalDataActivity.start(view.context, item.replyUser?.idValue.toString())
        }

        private fun handleItemClick(viewHolder: CommentViewHolder2, item: CommentItem, view: View) {
            // The item is stored as the selected comment before the ReplyReducer is dispatched, so
            // the selection is already set when reduceBlock runs.
            viewHolder.viewModel.setSelectedComment(item)
            viewHolder.reduceBlock.invoke(ReplyReducer(item, viewHolder.itemView), viewHolder.viewModel)
        }

        /**
         * A tap on the like button sends a LikedReducer for this item through reduceBlock.
         */
        private fun dispatchReplyAction(viewHolder: CommentViewHolder2, item: CommentItem.CommentGroupItem, view: View) {
            viewHolder.reduceBlock.invoke(LikedReducer(item), viewHolder.viewModel)
        }
    }
}
