/*
 * Marks one folded-comment row as loading by mapping the list to a new one; other rows pass
 * through unchanged.
 */
package com.melnenix.liveai.widget.comment.logic.impl

import com.melnenix.liveai.viewmodel.CommentViewModel
import com.melnenix.liveai.widget.comment.ui.CommentItem
import reducer.Reducer

/**
 * 开始展开
 */
data class StartExpandReducer(
    val folding: CommentItem.FoldingComment
) : Reducer {
    override val reduce: suspend (List<CommentItem>, CommentViewModel) -> List<CommentItem> = { curList, viewModel ->
        curList.map {
            // Matches by equality, so a row whose fields changed since folding was captured is
            // left as it is.
            if (it is CommentItem.FoldingComment && it == folding) it.copy(state = CommentItem.FoldingComment.FoldingState.LOADING)
            else it
        }
    }
}
