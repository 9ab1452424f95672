/*
 * Binds one top-level comment row and wires its taps and long presses. Each action builds a
 * reducer (TopReducer for long presses, ReplyReducer for a row tap, LikedReducer for the like
 * button) and passes it, together with the view model, to reduceBlock. Every view is looked up
 * lazily and may be null, so all view access is null-tolerant. bind expects a PrimaryItem.
 */
package com.melnenix.liveai.widget.comment.ui

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.melnenix.liveai.R
import com.melnenix.liveai.http.glide.GlideImageLoader
import com.melnenix.liveai.ui.activity.AuthorPersonalDataActivity
import com.melnenix.liveai.viewmodel.CommentViewModel
import com.melnenix.liveai.widget.comment.logic.impl.LikedReducer
import com.melnenix.liveai.widget.comment.logic.impl.ReplyReducer
import com.melnenix.liveai.widget.comment.logic.impl.TopReducer
import reducer.Reducer
import androidx.core.content.ContextCompat

class CommentViewHolder(
    itemView: View,
    val viewModel:CommentViewModel,
    reduceBlock: Reducer.(CommentViewModel) -> Unit
) : BaseCommentViewHolder(itemView, reduceBlock) {

    /**
     * 头像
     */
    private val ivAvatar: ImageView? by lazy {
        itemView.findViewById(R.id.iv_avatar)
    }
    private val tvName: TextView? by lazy {
        itemView.findViewById(R.id.tv_name)
    }
    private val tvContent: TextView? by lazy {
        itemView.findViewById(R.id.tv_content)
    }

    private val llBtnLiked: LinearLayout? by lazy {
        itemView.findViewById(R.id.ll_btn_liked)
    }
    private val ivLiked: ImageView? by lazy {
        itemView.findViewById(R.id.iv_liked)
    }
    private val tvTime: TextView? by lazy {
        itemView.findViewById(R.id.tv_time)
    }
    private val tvLikeNum: TextView? by lazy {
        itemView.findViewById(R.id.tv_like_num)
    }
    private val tvTagAuthor: TextView? by lazy {
        itemView.findViewById(R.id.tv_tag_author)
    }
    private val tvTagOwn: TextView? by lazy {
        itemView.findViewById(R.id.tv_tag_own)
    }
    private val tvTagTop: TextView? by lazy {
        itemView.findViewById(R.id.tv_tag_top)
    }

    /**
     * 一级评论长按点击
     */
    private fun onLevel1LongClick(level1: CommentItem.PrimaryItem, v: View): Boolean {
        // A long press on the row or on the content dispatches the same TopReducer. Returning true
        // consumes the press, so no click fires afterwards.
        reduceBlock.invoke(TopReducer(v.context, level1),viewModel)
        return true
    }

    /**
     * 内容长按
     *
     * @param level1 实体对象
     * @param v View对象
     * @return Boolean
     */
    private fun onContentLongClick(level1: CommentItem.PrimaryItem, v: View): Boolean {
        reduceBlock.invoke(TopReducer(v.context, level1),viewModel)
        return true
    }

    /**
     * 打开作者详情
     * @param item 实体
     * @param v View
     */
    private fun openAuthorProfile(item:CommentItem, v: View) {
        // The user id is converted with toString before it is passed to the activity.
        AuthorPersonalDataActivity.start(v.context, item.userInfo?.idValue.toString())
    }

    private fun forwardNameClick(v: View) {
        // An avatar tap replays the name's click, so it reaches openAuthorProfile only after bind
        // has set that listener.
        tvName?.performClick()
    }

    private fun onItemClick(level1: CommentItem, v: View) {

        // The selection is stored before ReplyReducer is dispatched, so the view model already
        // holds this comment when the reducer runs.
        viewModel.setSelectedComment(level1)
        reduceBlock.invoke(ReplyReducer(level1, itemView),viewModel)
    }

    /**
     * 点赞
     *
     * @param level1 实体对象
     * @param v View对象
     */
    private fun onLevel1ActionClick(level1: CommentItem.PrimaryItem, v: View) {
        // The icon and count are not touched here. They change only when bind runs again with an
        // updated item.
        reduceBlock.invoke(LikedReducer(level1),viewModel)
    }
    override fun bind(item: CommentItem) {
        // Any other CommentItem subtype makes this cast throw ClassCastException.
        val level1: CommentItem.PrimaryItem = item as CommentItem.PrimaryItem
        GlideImageLoader.loadAvatarPlaceholder(ivAvatar?.context, ivAvatar, item.userInfo?.headImageValue)
        // Only the exact string "1" counts as liked. Null or any other value shows the unliked
        // icon.
        ivLiked?.setImageResource(if (level1.isLike == "1") R.drawable.comment_liked_ic else R.drawable.comment_un_liked_ic)

        tvName?.text = item.userInfo?.nicknameValue
        tvContent?.text = level1.content
        tvTime?.text = level1.createTime
        tvLikeNum?.text = level1.likeCount
        if(level1.isLike=="1"){
            // The !! runs only when tvLikeNum is non-null, because arguments of a ?. call are
            // evaluated after the receiver check.
            tvLikeNum?.setTextColor(ContextCompat.getColor(tvLikeNum!!.context, R.color.cr_fa2424))
        }else{
            tvLikeNum?.setTextColor(ContextCompat.getColor(tvLikeNum!!.context, R.color.white70))
        }
        // GONE removes hidden tags from the layout, so the visible tags close up.
        tvTagTop?.visibility =if(level1.top=="1") View.VISIBLE else View.GONE
        tvTagAuthor?.visibility =if(level1.isAuthor!=null&&level1.isAuthor==1) View.VISIBLE else View.GONE
        tvTagOwn?.visibility =if(level1.isOwn!=null&&level1.isOwn==1) View.VISIBLE else View.GONE

        // Listeners are reassigned on every bind, so a recycled holder always acts on the item it
        // currently shows.
        itemView.setOnLongClickListener { v -> onLevel1LongClick(level1, v) }
        tvContent?.setOnLongClickListener { v -> onContentLongClick(level1, v) }
        tvName?.setOnClickListener { v -> openAuthorProfile(item, v) }
        ivAvatar?.setOnClickListener { v -> forwardNameClick(v) }
        itemView.setOnClickListener { v -> onItemClick(item, v) }
        llBtnLiked?.setOnClickListener { v -> onLevel1ActionClick(level1, v) }
    }
}
