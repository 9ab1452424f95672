/*
 * Collapses an expanded reply group. It removes the replies between the parent's first reply and
 * the folding item, then resets that item to page 1 and IDLE so a later expand starts again.
 */
package com.melnenix.liveai.widget.comment.logic.impl

import com.melnenix.liveai.viewmodel.CommentViewModel
import com.melnenix.liveai.widget.comment.ui.CommentItem
import com.melnenix.liveai.widget.comment.ui.CommentItem.FoldingComment
import com.melnenix.liveai.widget.comment.ui.CommentItem.FoldingComment.FoldingState
import reducer.Reducer

/**
 * 折叠逻辑，移除已展开的评论并重置折叠项
 */
data class FoldReducer(
    val folding: FoldingComment
) : Reducer {

    override val reduce: suspend (
        currentState: List<CommentItem>,
        viewModel: CommentViewModel
    ) -> List<CommentItem> = { currentState, _ ->
        val parentIndex = currentState.indexOfFirst { it.id == folding.relationId }
        val foldingIndex = currentState.indexOf(folding)
        val start = parentIndex + 2

        // 移除父评论后第二项起到折叠项之前的评论
        val remaining = if (start < foldingIndex && parentIndex != -1 && foldingIndex != -1) {
            // For example, [P, r1, r2, r3, F] gives start 2 and removes r2 and r3, leaving [P, r1,
            // F]; minus drops any equal element anywhere in the list.
            currentState.minus(currentState.subList(start, foldingIndex).toSet())
        } else {
            currentState
        }

        remaining.map { item ->
            if (item is FoldingComment && item == folding) {
                item.copy(
                    page = 1,
                    state = FoldingState.IDLE
                )
            } else {
                item
            }
        }
    }
}
