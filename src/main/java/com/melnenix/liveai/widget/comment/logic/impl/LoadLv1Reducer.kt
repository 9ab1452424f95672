/*
 * Fetches one page of comments, groups each top-level comment with its replies, and puts the
 * result where the trailing loading item was. The list must end with a LoadingItem. That item's
 * page picks the next page unless one is passed in, and the view model's showEmpty and loading
 * flags decide the new loader's state.
 */
package com.melnenix.liveai.widget.comment.logic.impl

import app.util.android.parseIntOrDefault
import com.melnenix.liveai.viewmodel.CommentViewModel
import com.melnenix.liveai.widget.comment.data.CommentApi
import com.melnenix.liveai.widget.comment.ui.CommentItem
import reducer.Reducer

/**
 * A negative currentPage means the reducer fetches the page after the loader's, so loader page 2
 * gives page 3.
 */
class LoadLv1Reducer(private val currentPage: Int = -1) : Reducer {
    private val state by lazy { CommentMapper() }
    override val reduce: suspend (List<CommentItem>, CommentViewModel) -> List<CommentItem> = { list, vm ->
        val loadingItem = list[list.size - 1] as CommentItem.LoadingItem
        val page = if (currentPage >= 0) currentPage else loadingItem.page + 1
        val newItems = CommentApi.getComments(page, 10,vm).getOrNull()
            ?.map { state(it) } ?: emptyList()

        // Group each primary item with its replies, plus a folding item when there are more replies
        val groupedItems = newItems
            .filterIsInstance<CommentItem.PrimaryItem>()
            .associateBy { it.id }
            .mapValues { (id, primary) ->
                val group = newItems
                    .filterIsInstance<CommentItem.CommentGroupItem>()
                    .filter { it.parentId == id }
                // Replies are matched to primaries by parentId. Replies whose parent is not in
                // this page are dropped, and the groups keep the response's order of primaries.
                listOf(primary) + group
            }
            .mapValues {
                val primary = it.value.first() as CommentItem.PrimaryItem
                val folding =
                    it.value
                        .filterIsInstance<CommentItem.CommentGroupItem>().lastOrNull()
                val foldingId = folding?.id ?: ""
                // A folding item follows the group when at least one reply loaded and replyCount
                // parses above 1, as with "3" and one reply shown. It carries the last reply's id.
                if (it.value.any { item -> item is CommentItem.CommentGroupItem } == true && primary.replyCount.parseIntOrDefault() > 1
                ) {
                    it.value + CommentItem.FoldingComment(
                        it.key, replyCount = primary.replyCount, parentCommentId = foldingId
                    )
                } else {
                    it.value
                }
            }
            .values.flatten()

        val result = list.toMutableList()
        result.removeAt(result.lastIndex)
        val loadedPage = if (currentPage >= 0) currentPage else loadingItem.page
        when {
            // The loader is replaced by LOADED_ALL, by nothing while loading, or by IDLE at the
            // page just fetched.
            vm.showEmpty -> {
                result.addAll(groupedItems)
                result.add(
                    loadingItem.withPageAndState(
                        loadedPage,
                        CommentItem.LoadingItem.LoadingState.LOADED_ALL
                    )
                )
            }

            vm.loading -> {
                result.addAll(groupedItems)
            }

            else -> {
                result.addAll(groupedItems)
                result.add(
                    loadingItem.withPageAndState(
                        page,
                        CommentItem.LoadingItem.LoadingState.IDLE
                    )
                )
            }
        }
        result.toList()
    }
}
