/*
 * Feeds a RecyclerView of comment rows from CommentItem lists, choosing one of four view holders
 * by the item's subclass and diffing by id, then by per-subclass contents. The holders and the
 * public methods here share one view model and reduceBlock, and they change state only by passing
 * a reducer and the view model to reduceBlock.
 */
package com.melnenix.liveai.widget.comment.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.melnenix.liveai.R
import com.melnenix.liveai.viewmodel.CommentViewModel
import com.melnenix.liveai.widget.comment.logic.impl.LoadLv1Reducer
import com.melnenix.liveai.widget.comment.logic.impl.ReplyReducer
import com.melnenix.liveai.widget.comment.logic.impl.StartLoadLv1Reducer

class CommentAdapter(
    private val viewModel: CommentViewModel,
    private val reduceBlock: ReduceBlock
) : ListAdapter<CommentItem, BaseCommentViewHolder>(object : DiffUtil.ItemCallback<CommentItem>() {
    override fun areItemsTheSame(oldItem: CommentItem, newItem: CommentItem): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: CommentItem, newItem: CommentItem): Boolean {
        // A row whose subclass changed under the same id is never treated as unchanged, and this
        // check also makes the casts in the branches below safe.
        if (oldItem::class != newItem::class)
            return false

        if (oldItem == newItem)
            return true

        when (oldItem) {
            is CommentItem.PrimaryItem -> {
                // An unequal primary row always forces a rebind, whichever field differs.
                return false
            }
            is CommentItem.CommentGroupItem -> {
                newItem as CommentItem.CommentGroupItem
                // Two unequal group rows count as the same when their children lists are equal, so
                // a change in any other field leaves the bound view as it is.
                return oldItem.children == newItem.children
            }
            is CommentItem.FoldingComment -> {
                newItem as CommentItem.FoldingComment
                // For folding rows only state and level are compared; if both match, other
                // differing fields cause no rebind and the method falls through to true.
                if (oldItem.state != newItem.state || oldItem.level != newItem.level)
                    return false
            }
            is CommentItem.LoadingItem -> {
                newItem as CommentItem.LoadingItem
                if (oldItem.state != newItem.state || oldItem.index != newItem.index)
                    return false
            }
            else -> return false
        }

        return true
    }
}) {

    companion object {
        const val TYPE_PRIMARY = 0
        const val TYPE_SECONDARY = 1
        const val TYPE_FOLDING = 2
        const val TYPE_LOADING = 3
    }

    // Until a real list is submitted, the list holds one loading row at index 0 in IDLE state,
    // shown through LoadingCommentViewHolder.
    init {
        submitList(listOf(
            CommentItem.LoadingItem(
                0,
                CommentItem.LoadingItem.LoadingState.IDLE
            )
        ))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseCommentViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when(viewType) {
            TYPE_PRIMARY -> {
                CommentViewHolder(inflater.inflate(R.layout.comment_primary_item, parent, false), viewModel, reduceBlock)
            }
            TYPE_SECONDARY -> {
                CommentViewHolder2(inflater.inflate(R.layout.comment_secondary_item, parent, false), viewModel, reduceBlock)
            }
            TYPE_LOADING -> {
                LoadingCommentViewHolder(inflater.inflate(R.layout.comment_loading_item, parent, false), viewModel, reduceBlock)
            }
            else -> {
                FoldingViewHolder(inflater.inflate(R.layout.comment_folding_item, parent, false), viewModel, reduceBlock)
            }
        }
    }

    override fun onBindViewHolder(holder: BaseCommentViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    override fun getItemViewType(position: Int): Int {
        return when(getItem(position)) {
            is CommentItem.PrimaryItem -> TYPE_PRIMARY
            is CommentItem.CommentGroupItem -> TYPE_SECONDARY
            is CommentItem.LoadingItem -> TYPE_LOADING
            else -> TYPE_FOLDING
        }
    }

    // Dispatches two reducers in order, the start reducer before the load reducer, and only the
    // load reducer receives the position.
    fun loadMoreAt(position: Int) {
        reduceBlock.invoke(StartLoadLv1Reducer(), viewModel)
        reduceBlock.invoke(LoadLv1Reducer(position), viewModel)
    }

    fun addComment(comment: CommentItem?, invoker: View?) {
        // The selected comment and anchor view are written to the view model before the reducer
        // runs; a null comment is passed through as it is.
        viewModel.setSelectedComment(comment)
        viewModel.setAnchorView(invoker)
        reduceBlock.invoke(ReplyReducer(comment, invoker), viewModel)
    }

    /**
     * A tap on the screen's input field: opens the input dialog for a reply to the selected comment
     * (or for a new comment when none is selected), as addComment does.
     */
    fun refreshSelection(comment: CommentItem?, invoker: View?) = addComment(comment, invoker)

    // Same order of steps as addComment, but the reply text is also handed to the reducer.
    fun sendReply(comment: CommentItem?, invoker: View?, reply: String) {
        viewModel.setSelectedComment(comment)
        viewModel.setAnchorView(invoker)
        reduceBlock.invoke(ReplyReducer(comment, invoker, reply), viewModel)
    }
}
