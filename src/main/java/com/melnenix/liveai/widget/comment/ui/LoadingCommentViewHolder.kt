/*
 * Binds the loading row at the end of the comment list. It shows a delayed Lottie indicator and,
 * for an IDLE item, dispatches the level-one load reducers in sequence.
 */
package com.melnenix.liveai.widget.comment.ui

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.melnenix.liveai.R
import com.melnenix.liveai.viewmodel.CommentViewModel
import com.melnenix.liveai.widget.comment.logic.impl.LoadLv1Reducer
import com.melnenix.liveai.widget.comment.logic.impl.StartLoadLv1Reducer
import reducer.Reducer

class LoadingCommentViewHolder(
    itemView: View,
    val viewModel: CommentViewModel,
    reduceBlock: (Reducer, CommentViewModel) -> Unit
) : BaseCommentViewHolder(itemView, reduceBlock) {
    val loadingView by lazy {
        itemView.findViewById<LottieAnimationView>(R.id.lav_loading)
    }

    override fun bind(item: CommentItem) {
        // The indicator is hidden on every bind and made visible by a runnable posted 400 ms
        // later.
        loadingView?.visibility = View.GONE
        loadingView?.postDelayed({
            loadingView?.run {
                visibility = View.VISIBLE
            }
        }, 400L)
        // Only the IDLE state triggers loading: StartLoadLv1Reducer is dispatched first, then
        // LoadLv1Reducer. Other states only show the indicator.
        if ((item as CommentItem.LoadingItem).state == CommentItem.LoadingItem.LoadingState.IDLE) {
            reduceBlock.invoke((StartLoadLv1Reducer()), viewModel)
            reduceBlock.invoke((LoadLv1Reducer()), viewModel)
        }
    }
}
