/*
 * Adds a reply beneath a parent comment by delegating to AddCommentHelper, which supplies the new
 * item and its insertion index; the reducer itself only copies the list and inserts.
 */
package com.melnenix.liveai.widget.comment.logic.impl

import android.view.View
import com.melnenix.liveai.viewmodel.CommentViewModel
import com.melnenix.liveai.widget.comment.ui.CommentItem
import reducer.Reducer

/**
 * 回复一条评论，回复的评论可能是一个根评论，也可能是任一子评论。
 * 回复成功后新增一条子评论到对应位置。
 */
internal class ReplyReducerNew(
    private val parentComment: CommentItem,
    private val anchorView: View?,
    private val addCommentHelper: AddCommentHelper
) : Reducer {

    override val reduce: suspend (oldCommentItems: List<CommentItem>, model: CommentViewModel) -> List<CommentItem> =
        { commentItems, _ ->

            addCommentHelper.addComment(
                currentList = commentItems,
                parentComment = parentComment,
                anchorView = anchorView
            )?.let {
                // A null result from the helper yields an unchanged copy of the list rather than
                // the original list.
                commentItems.toMutableList().apply {
                    add(it.insertIndex, it.newItem)
                }
            } ?: commentItems.toMutableList()
        }
}
