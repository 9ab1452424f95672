/*
 * Base for comment list holders: each binds one CommentItem and passes reducers with a
 * CommentViewModel to the shared reduceBlock.
 */
package com.melnenix.liveai.widget.comment.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.melnenix.liveai.viewmodel.CommentViewModel
import reducer.Reducer

abstract class BaseCommentViewHolder(
    itemView: View,
    val reduceBlock: (Reducer, CommentViewModel) -> Unit
) : RecyclerView.ViewHolder(itemView) {

    abstract fun bind(item: CommentItem)
}
