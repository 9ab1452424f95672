/*
 * Holds the step as a suspend function property that takes the current comment list and the view
 * model and returns the next list.
 */
package reducer

import com.melnenix.liveai.viewmodel.CommentViewModel
import com.melnenix.liveai.widget.comment.ui.CommentItem

/**
 * One step of the comment thread: turns the current list into the next one (it may call the
 * server or wait for the user on the way). CommentViewModel.loadComments applies it.
 */
interface Reducer {
    val reduce: suspend (List<CommentItem>, CommentViewModel) -> List<CommentItem>
}
