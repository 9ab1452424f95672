/*
 * Expands a folded reply group. It pages through level-2 comments from the folding item's page
 * until a page brings unseen ones, then inserts those just before the folding item. It returns a
 * new list whose folding item holds the next page, a new state and the total count as text.
 */
package com.melnenix.liveai.widget.comment.logic.impl

import com.melnenix.liveai.http.api.CommentFirstApi
import com.melnenix.liveai.viewmodel.CommentViewModel
import com.melnenix.liveai.widget.comment.data.CommentApi
import com.melnenix.liveai.widget.comment.ui.CommentItem
import com.melnenix.liveai.widget.comment.ui.CommentItem.FoldingComment
import com.melnenix.liveai.widget.comment.ui.CommentItem.FoldingComment.FoldingState
import reducer.Reducer

/**
 * 展开逻辑，将折叠区的折叠组加载进来
 * 传入列表，返回展开后的新列表
 */
data class ExpandReducer(
    val folding: FoldingComment
) : Reducer {
    /**
     * The mapper is created on first use and reused for every page this reducer loads; it is
     * called on each raw comment.
     */
    private val stateLazy = lazy { CommentMapper() }

    /**
     * The folding item is found by equals, so it must match the captured one exactly; if it is
     * absent, index is -1 and nothing is inserted or updated.
     */
    override val reduce: suspend (
        currentState: List<CommentItem>,
        viewModel: CommentViewModel
    ) -> List<CommentItem> = { currentState, viewModel ->
        val index = currentState.indexOf(folding)

        // 分页加载直到加载到新数据
        var newComments = emptyList<CommentItem>()
        var currentPage = folding.page
        var totalCount = 0
        var failed = false

        while (true) {
            val result =
                CommentApi.getLevel2Comments(
                    folding.relationId,
                    folding.type,
                    currentPage,
                    folding.pageSize,
                    viewModel
                )
            // A failed request ends the loop and keeps the folding item's total and page.
            val data = result.getOrNull()
            if (data == null) {
                failed = true
                break
            }
            val loadedComments = data.first.map { stateLazy.value(it) }
            totalCount = data.second

            // 只保留列表中还没有的评论
            newComments = loadedComments.filter { newComment ->
                !currentState.any { it.id == newComment.id } && !newComments.any { it.id == newComment.id }
            }

            // 如果当前页没有新评论且还有更多数据，尝试下一页
            if (loadedComments.isNotEmpty() && newComments.isEmpty() &&
                (++currentPage - 1) * folding.pageSize < totalCount
            ) {
                // Only a page of already-listed items moves on: pageSize 10, total 25 tries page 2
                // and page 3, as page 3 starts at 20 < 25.
                continue
            }
            // This is reached when a page brought unseen comments, came back empty, or was the
            // last page.
            break
        }

        // 检查是否已加载全部
        val loadedAll = !failed && folding.page * folding.pageSize >= totalCount

        val mutableList = currentState.toMutableList()
        // 只添加真正新的评论（避免重复）
        if (newComments.isNotEmpty() && index >= 0 && index <= mutableList.size) {
            // Inserting at the folding item's index puts the replies above it: [A, F] with c1 and
            // c2 becomes [A, c1, c2, F].
            mutableList.addAll(index, newComments)
        }

        val newList = mutableList.map { item ->
            if (item is FoldingComment && item == folding) {
                // loadedAll compares the starting page, not currentPage, with the total: page 2,
                // pageSize 10 and total 20 give 20 >= 20, so LOADED_ALL. If page 1 held only
                // duplicates and page 2 held new items, page becomes 3.
                if (newComments.isNotEmpty()) {
                    // 有新评论，更新页码和状态
                    item.copy(
                        page = currentPage + 1, // 使用实际加载到的页码+1
                        state = if (loadedAll) FoldingState.LOADED_ALL else FoldingState.IDLE,
                        text = totalCount.toString()
                    )
                } else {
                    // Without new items the page stays the same, a LOADING state falls back to
                    // IDLE, and a failed request keeps the old count text.
                    item.copy(
                        state = if (loadedAll) FoldingState.LOADED_ALL
                        else if (item.state == FoldingState.LOADING) FoldingState.IDLE
                        else item.state,
                        text = if (failed) item.text else totalCount.toString()
                    )
                }
            } else {
                item
            }
        }

        newList
    }


}
