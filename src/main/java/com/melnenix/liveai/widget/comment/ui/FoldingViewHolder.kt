/*
 * Binds a folding comment row: its text, expand and fold buttons, connecting line and a delayed
 * loading animation are all set from the item's state and level, and clicks dispatch reducers
 * through reduceBlock with the view model.
 */
package com.melnenix.liveai.widget.comment.ui

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.melnenix.liveai.R
import com.melnenix.liveai.viewmodel.CommentViewModel
import com.melnenix.liveai.widget.comment.logic.impl.ExpandReducer
import com.melnenix.liveai.widget.comment.logic.impl.FoldReducer
import com.melnenix.liveai.widget.comment.logic.impl.StartExpandReducer
import app.callkit.ClickFilter

class FoldingViewHolder(
    itemView: View,
    private val viewModel: CommentViewModel,
    reduceBlock: ReduceBlock
) : BaseCommentViewHolder(itemView, reduceBlock) {
    private val vLine: View = itemView.requireViewById(R.id.v_line)
    private val expandText: TextView = itemView.requireViewById(R.id.expand)
    private val foldText: TextView = itemView.requireViewById(R.id.fold)
    private val expandButton: LinearLayout = itemView.requireViewById(R.id.ll_btn_expand)
    private val foldButton: LinearLayout = itemView.requireViewById(R.id.ll_btn_fold)
    private val expandLayout: LinearLayout = itemView.requireViewById(R.id.ll_expand)
    private val loadingView: LottieAnimationView = itemView.requireViewById(R.id.lav_loading)

    override fun bind(item: CommentItem) {
        // The cast throws if the item is not a FoldingComment.
        item as CommentItem.FoldingComment

        expandText.text = item.content

        expandButton.visibility = if (item.state == CommentItem.FoldingComment.FoldingState.LOADED_ALL) View.GONE else View.VISIBLE
        // Listeners are replaced on each bind, so a click always acts on the item from the latest
        // bind; the start reducer is dispatched before the expand reducer.
        expandButton.setOnClickListener {
            // ignore repeated clicks within 800 ms
            if (!ClickFilter.isFastClick(it, 800L)) {
                reduceBlock.invoke(StartExpandReducer(item), viewModel)
                reduceBlock.invoke(ExpandReducer(item), viewModel)
            }
        }

        // 如果是最后一项了且展开了，下方就不需要新加一根线
        if (item.state == CommentItem.FoldingComment.FoldingState.LOADED_ALL
            && item.level == 1)
            vLine.visibility = View.GONE
        else
            vLine.visibility = View.VISIBLE

        // 一级评论不能收起
        foldButton.visibility = if (item.level == 1) View.GONE else View.VISIBLE
        // The listener sits on the fold text rather than foldButton, and it is set even when
        // foldButton is hidden at level 1.
        foldText.setOnClickListener {
            if (!ClickFilter.isFastClick(it, 800L)) {
                reduceBlock.invoke(FoldReducer(item), viewModel)
            }
        }

        // loading状态
        expandLayout.visibility = if (item.state == CommentItem.FoldingComment.FoldingState.LOADING) View.INVISIBLE else View.VISIBLE
        // The animation starts hidden and appears only 400 ms later if the bound item was LOADING,
        // so while loading, the expand layout keeps its space but stays blank for those first 400
        // ms.
        loadingView.visibility = View.GONE
        loadingView.postDelayed({
            loadingView.visibility = if (item.state == CommentItem.FoldingComment.FoldingState.LOADING) View.VISIBLE else View.GONE
        }, 400)
    }
}
