/*
 * Puts every loading-item row into the LOADING state and leaves other rows as they are; the view
 * model is not used.
 */
package com.melnenix.liveai.widget.comment.logic.impl

import com.melnenix.liveai.viewmodel.CommentViewModel
import com.melnenix.liveai.widget.comment.ui.CommentItem
import reducer.Reducer

/**
 * 开始加载更多
 */
class StartLoadLv1Reducer : Reducer {
    override val reduce: suspend (List<CommentItem>, CommentViewModel) -> List<CommentItem> = { list, _ ->
        list.map { if (it is CommentItem.LoadingItem) it.copy(state = CommentItem.LoadingItem.LoadingState.LOADING) else it }
    }
}
