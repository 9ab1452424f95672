package com.melnenix.liveai.widget.comment.logic.impl

import android.text.Editable
import android.view.View
import app.util.android.parseIntOrDefault
import com.melnenix.base.BaseDialog
import com.melnenix.liveai.http.api.CommentFirstApi
import com.melnenix.liveai.ui.dialog.InputCommentDialog
import com.melnenix.liveai.viewmodel.CommentViewModel
import com.melnenix.liveai.widget.comment.data.CommentApi
import com.melnenix.liveai.widget.comment.ui.CommentItem
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import reducer.Reducer

/**
 * 回复一条评论，回复的评论可能是一个根评论，也可能是任一子评论。
 * 回复成功后新增一条子评论到对应位置，并总评论数+1。
 */
internal class ReplyReducer(
    val commentItem: CommentItem?,
    private val itemView: View?,
    private val _content: String? = null
) : Reducer {

    private val state: CommentMapper by lazy { CommentMapper() }

    override val reducer: suspend (oldCommentItems: List<CommentItem>, model: CommentViewModel) -> List<CommentItem> =
        { commentItems, viewModel ->
            val replyContent = withContext(Dispatchers.Main) {
                if (_content.isNullOrEmpty()) {
                    // Suspends until onSend resumes it with the typed text, with null text sent as
                    // "". Dialog calls need the main thread, hence the Main context above.
                    suspendCoroutine {
                        viewModel.dialogListener?.setListener(object : InputCommentDialog.InputListener {
                            override fun onSend(dialog: BaseDialog?, content: String?) {
                                // Clears the stored draft once it is sent, so the next reply
                                // starts empty.
                                viewModel.setReplyTarget("")
                                dialog?.dismiss()
                                it.resume(content ?: "")
                            }

                            override fun onInputChanged(dialog: BaseDialog?, content: Editable?) {
                                // Keeps the unsent draft in the view model so setInputText can
                                // restore it when the dialog reopens.
                                viewModel.setReplyTarget(content?.toString())
                            }
                        })
                            ?.setReplyHint(commentItem?.userInfo?.nicknameValue ?: "")
                            ?.setInputText(viewModel.replyTarget)
                        viewModel.setReplyText(commentItem?.userInfo?.nicknameValue ?: "")
                        val dialogBuilder = viewModel.dialogListener
                        val dialog = dialogBuilder?.dialog
                        // Only attaches the anchor and shows the dialog when it is not already on
                        // screen.
                        if (dialogBuilder != null && dialog != null && !dialog.isShowing) {
                            viewModel.setAnchorView(itemView)
                            viewModel.dialogListener?.showLoading()
                        }
                    }
                } else {
                    viewModel.setReplyTarget("")
                    _content ?: ""
                }
            }

            val rid = when (commentItem) {
                // "0" is the rid for a root comment and for any item that is neither primary nor
                // group.
                null -> {
                    "0"
                }

                is CommentItem.PrimaryItem -> {
                    commentItem.id
                }

                is CommentItem.CommentGroupItem -> {
                    commentItem.groupId
                }

                else -> {
                    "0"
                }
            }
            val comment = when (commentItem) {
                null -> {
                    CommentApi.addRootComment(content = replyContent, viewModel = viewModel)
                }

                is CommentItem.PrimaryItem -> {
                    CommentApi.addCommentLevel1(
                        replyContent,
                        viewModel = viewModel,
                        parentId = commentItem.id
                    )
                }

                else -> {
                    CommentApi.addComment(
                        rid,
                        commentItem.id,
                        replyContent,
                        viewModel
                    )
                }
            }
            val commentItem = comment?.let { state(it) }

            val groupIndex = commentItems.indexOfFirst { it.id == rid }
            val indexBefore = groupIndex + 1
            val indexBeforePrimary = commentItems.indexOf(this.commentItem) + 1

            commentItems.toMutableList().also {
                // Nothing is inserted or counted when the request returns no comment. A group item
                // goes right after the item whose id equals rid. Anything else goes right after
                // the replied item. If that item is missing, indexOf gives -1, so it is added at
                // index 0.
                if (commentItem != null) {
                    when (commentItem) {
                        is CommentItem.CommentGroupItem -> it.add(indexBefore, commentItem)
                        else -> it.add(indexBeforePrimary, commentItem)
                    }

                    // The total is kept as a string, e.g. "12" becomes "13".
                    viewModel.setTotalComment(
                        "${viewModel.totalCommentLive.value.parseIntOrDefault() + 1}"
                    )
                    // The list now holds at least one comment.
                    viewModel.setEmptyState(false)
                }
            }
        }
}
