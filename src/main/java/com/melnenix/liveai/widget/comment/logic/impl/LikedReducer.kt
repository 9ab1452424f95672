/*
 * Toggles the like on one comment through CommentApi, then rewrites the matching entry in the list
 * it is given.
 */
package com.melnenix.liveai.widget.comment.logic.impl

import com.melnenix.liveai.viewmodel.CommentViewModel
import com.melnenix.liveai.widget.comment.data.CommentApi
import com.melnenix.liveai.widget.comment.ui.CommentItem
import reducer.Reducer

data class LikedReducer(val commentItem: CommentItem) : Reducer {
    val item get() = commentItem

    override val reduce: suspend (List<CommentItem>, CommentViewModel) -> List<CommentItem> = { list, viewModel ->
        val (likes, result) = if (item.isLike == "1") {
            CommentApi.unLikeComment(item.id,viewModel)
        } else {
            CommentApi.likeComment(item.id,viewModel)
        }
        list.map {
            when {
                // An entry changes only when the call succeeded and its id matches. It gets the
                // returned count and the opposite of the tapped item's flag, so "1" becomes "0".
                result && it is CommentItem.PrimaryItem && it.id == item.id -> {
                    (item as CommentItem.PrimaryItem).let { self ->
                        it.copy(
                            likeCount = likes,
                            isLike = if (self.isLike == "1") "0" else "1"
                        )
                    }
                }

                result && it is CommentItem.CommentGroupItem && it.id == item.id -> {
                    (item as CommentItem.CommentGroupItem).let { self ->
                        it.copy(
                            likeCount = likes,
                            isLike = if (self.isLike == "1") "0" else "1"
                        )
                    }
                }

                else -> it
            }
        }
    }
}
