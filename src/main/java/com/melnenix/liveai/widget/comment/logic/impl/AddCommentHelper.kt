/*
 * Adds a comment through the server and works out where the new item goes in the displayed list.
 * The three-argument overload shows the input dialog on the main thread and suspends until the
 * listener's send callback resumes it with the typed text. It then delegates to the four-argument
 * overload. That overload calls the API on the IO dispatcher, maps the returned entity with the
 * CommentMapper, and pairs the item with an insert index.
 */
package com.melnenix.liveai.widget.comment.logic.impl

import android.text.Editable
import android.view.View
import com.melnenix.base.BaseDialog
import com.melnenix.liveai.ui.dialog.InputCommentDialog
import com.melnenix.liveai.viewmodel.CommentViewModel
import com.melnenix.liveai.widget.comment.data.CommentApi
import com.melnenix.liveai.widget.comment.ui.CommentItem
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 添加评论辅助类
 *
 * 职责：添加评论的核心业务逻辑（API 调用 + 数据转换 + 位置计算）
 */
class AddCommentHelper(
    private val viewModel: CommentViewModel,
    private val mapper: CommentMapper = CommentMapper()
) {

    /**
     * 添加评论结果
     */
    data class AddCommentResult(
        val newItem: CommentItem,
        val insertIndex: Int
    )

    /**
     * 添加评论（内容已知）
     */
    suspend fun addComment(
        currentList: List<CommentItem>,
        parentComment: CommentItem?,
        anchorView: View?,
        content: String
    ): AddCommentResult? {
        /**
         * When the API returns no entity, this returns null at once and no insert position is
         * computed.
         */
        val newComment = addCommentViaApi(parentComment, content) ?: return null
        val insertIndex = computeInsertIndex(currentList, parentComment)
        return AddCommentResult(newComment, insertIndex)
    }

    /**
     * 添加评论（弹窗让用户输入内容）
     */
    suspend fun addComment(
        currentList: List<CommentItem>,
        parentComment: CommentItem?,
        anchorView: View?
    ): AddCommentResult? {
        // Suspends here until onSend resumes the continuation; a send with null text arrives as an
        // empty string, which is still posted.
        val content = showInputDialog(parentComment, anchorView)
        return addComment(currentList, parentComment, anchorView, content)
    }

    /**
     * 调用服务端 API 添加评论
     */
    private suspend fun addCommentViaApi(
        parentComment: CommentItem?,
        content: String
    ): CommentItem? {
        return withContext(Dispatchers.IO) {
            // A reply to a top-level item uses that item's own id as the parent, while a reply to
            // a child item reuses the child's parentId, so replies are filed under the same
            // top-level comment; other cases fall back to the literal "0", which the null-parent
            // branch below never passes on.
            val parentId = when (parentComment) {
                is CommentItem.PrimaryItem -> parentComment.id
                is CommentItem.CommentGroupItem -> parentComment.parentId
                else -> "0"
            }
            
            // A null parent means a top-level comment; otherwise the request sends both the
            // resolved parent id and the id of the item being replied to.
            val entity = if (parentComment == null) {
                // 一级评论
                CommentApi.addCommentLevel1(content, viewModel)
            } else {
                // 二级评论
                CommentApi.addComment(parentId, parentComment.id, content, viewModel)
            }
            
            // A null entity becomes a null result, while an entity type the mapper does not handle
            // throws instead.
            entity?.let { mapper(it) }
        }
    }

    /**
     * 计算插入位置
     * 逻辑：新评论插在被回复的主评论下方
     */
    private fun computeInsertIndex(
        currentList: List<CommentItem>,
        parentComment: CommentItem?
    ): Int {
        return if (parentComment != null) {
            // indexOf matches by equals. For example, a parent at index 3 gives 4, and a parent no
            // longer in the list gives -1 + 1 = 0, the top of the list.
            val parentPosition = currentList.indexOf(parentComment)
            parentPosition + 1
        } else {
            // 一级评论插入到列表开头
            0
        }
    }

    /**
     * 创建输入弹窗的监听器
     */
    private fun createInputListener(
        continuation: Continuation<String>
    ): InputCommentDialog.InputListener {
        return object : InputCommentDialog.InputListener {
            override fun onInputChanged(dialog: BaseDialog?, editable: Editable?) {
                // Each text change is passed on to the view model as the reply target while the
                // user types.
                viewModel.setReplyTarget(editable?.toString())
            }

            override fun onSend(dialog: BaseDialog?, text: String?) {
                viewModel.setReplyTarget("")
                dialog?.dismiss()
                // Resuming the continuation is what lets showInputDialog return; the reply target
                // is cleared and the dialog dismissed before that.
                continuation.resume(text ?: "")
            }
        }
    }

    /**
     * 展示输入评论弹窗并等待用户输入
     */
    private suspend fun showInputDialog(
        parentComment: CommentItem?,
        anchorView: View?
    ): String {
        return withContext(Dispatchers.Main) {
            // The dialog setup runs on the main thread inside suspendCoroutine, so the caller
            // stays suspended until the installed listener's onSend fires.
            suspendCoroutine { continuation ->
                viewModel.dialogListener?.let { dialog ->
                    dialog.setListener(createInputListener(continuation))
                    // The hint and the reply text both use the parent's nickname, or an empty
                    // string for a top-level comment.
                    dialog.setReplyHint(
                        parentComment?.userInfo?.nicknameValue ?: ""
                    )
                }
                viewModel.setReplyText(parentComment?.userInfo?.nicknameValue ?: "")

                // 弹出输入框
                viewModel.dialogListener?.dialog?.let { dialog ->
                    if (!dialog.isShowing) {
                        // The anchor is set and the dialog shown only when it is not already
                        // visible, but the listener and hint above are replaced either way.
                        viewModel.setAnchorView(anchorView)
                        viewModel.dialogListener?.show()
                    }
                }
            }
        }
    }
}
