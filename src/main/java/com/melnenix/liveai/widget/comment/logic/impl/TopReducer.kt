/*
 * Toggles a primary comment's pinned state after the user confirms in a dialog. The reducer
 * suspends on the main thread until the dialog answers, then calls the pin or unpin API and, on
 * success, flips the row's top flag in a new list.
 */
package com.melnenix.liveai.widget.comment.logic.impl

import android.content.Context
import com.melnenix.base.BaseDialog
import com.melnenix.liveai.R
import com.melnenix.liveai.ui.dialog.MessageDialog
import com.melnenix.liveai.viewmodel.CommentViewModel
import com.melnenix.liveai.widget.comment.data.CommentApi
import com.melnenix.liveai.widget.comment.ui.CommentItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import reducer.Reducer

/**
 * 置顶
 */
data class TopReducer(
    val context: Context,
    val commentItem: CommentItem
) : Reducer {
    /**
     * Any item that is not a primary comment, or a view model whose hasMore is false, returns the
     * list unchanged.
     */
    override val reduce: suspend (List<CommentItem>, CommentViewModel) -> List<CommentItem> = { list, viewModel ->
        if (commentItem !is CommentItem.PrimaryItem || !viewModel.hasMore) list
        else {
            // "1" means pinned here, and picks both the prompt and the API call.
            val top = commentItem.top
            // Ask for confirmation on the main thread before calling the API
            if (withContext(Dispatchers.Main) {
                    // The dialog's callbacks turn into a Boolean: true on confirm, false on
                    // dismiss.
                    suspendCancellableCoroutine<Boolean> {
                        MessageDialog.MessageDialogBuilder(context)
                            .setTitle("")
                            .setLightText(if (top == "1") "是否取消置顶" else "是否置顶")
                            .setPositiveButton(R.string.common_confirm)
                            .setNegativeButton(R.string.common_cancel)
                            .setListener(object : MessageDialog.MessageDialogListener {
                                override fun onConfirm(dialog: BaseDialog?) {
                                    it.resume(true)
                                }
                            })
                            // Cancel, back or a tap outside closes it unconfirmed: the list stays.
                            .setOnDismissListener(object : BaseDialog.OnDismissListener {
                                override fun onDismiss(dialog: BaseDialog?) {
                                    // The isActive check stops a second resume after confirm,
                                    // which would throw.
                                    if (it.isActive) it.resume(false)
                                }
                            }).show()
                    }
                }) {
                val do_request = suspend { commentItem.id.let { id -> if (top == "1") CommentApi.unTopComment(id, viewModel) else CommentApi.topComment(id, viewModel) } }
                // success false leaves the list unchanged.
                val success = do_request()
                // Only the row with the same id flips: top "1" becomes "0", any other value
                // becomes "1".
                list.map { item ->
                    if (item is CommentItem.PrimaryItem && item.id == commentItem.id && success) item.copy(top = if (commentItem.top == "1") "0" else "1") else item
                }
            } else list
        }
    }
}
