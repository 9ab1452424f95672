package com.melnenix.liveai.viewmodel

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melnenix.liveai.ui.dialog.InputCommentDialog
import com.melnenix.liveai.widget.comment.logic.impl.AddCommentHelper
import com.melnenix.liveai.widget.comment.logic.impl.ReplyReducerNew
import com.melnenix.liveai.widget.comment.ui.CommentItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import reducer.Reducer

class CommentViewModel : ViewModel() {

    private val _comments = MutableStateFlow<List<CommentItem>>(emptyList())
    /**
     * A read-only view of _comments, so only this class can replace the list.
     */
    val commentsFlow: StateFlow<List<CommentItem>> = _comments.asStateFlow()

    var page: Int = 0

    var pageSize: Int = 10


    private val _emptyLiveData: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    private val _dialogShownLive: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    private val _dialogHiddenLive = MutableLiveData<Boolean>()
    private val _errorPageLive = MutableLiveData<Int>()
    private val _replyTextLive = MutableLiveData<String?>()
    private val _replyTargetLive = MutableLiveData<String?>()
    private val _anchorViewLive = MutableLiveData<View?>()
    private val _selectedCommentLive = MutableLiveData<CommentItem?>()
    private val _totalCommentLive = MutableLiveData<String?>()

    val emptyLiveData: LiveData<Boolean> = _emptyLiveData
    val errorPageLive: LiveData<Int> = _errorPageLive
    val dialogShownLive: LiveData<Boolean> = _dialogShownLive
    val dialogHiddenLive: LiveData<Boolean> = _dialogHiddenLive
    val replyTextLive: LiveData<String?> = _replyTextLive
    val replyTargetLive: LiveData<String?> = _replyTargetLive
    val anchorViewLive: LiveData<View?> = _anchorViewLive
    val selectedCommentLive: LiveData<CommentItem?> = _selectedCommentLive
    val totalCommentLive: LiveData<String?> = _totalCommentLive

    var hasMore = false
    var dialogListener: InputCommentDialog.Builder? = null
    var lifecycleOwner: LifecycleOwner? = null
    var searchKey: String? = null
    var hintText: String? = null
    var loading = false
    var showEmpty = false
    var commentLogicHelper = AddCommentHelper(this)
    /**
     * Null until setReplyText has been called.
     */
    val replyText: String?
        get() = _replyTextLive.value

    fun hideDialog(hide: Boolean) {
        // Posted through Main so setValue runs on the main thread, as LiveData requires; callers
        // may be on any thread.
        viewModelScope.launch(Dispatchers.Main) {
            _dialogHiddenLive.setValue(hide)
        }
    }

    /**
     * Sets the value directly, so this must be called on the main thread. The four setters below
     * follow the same rule.
     */
    fun setReplyText(text: String?) {
        _replyTextLive.value = text
    }

    fun setReplyTarget(target: String?) {
        _replyTargetLive.value = target
    }

    fun setSelectedComment(comment: CommentItem?) {
        _selectedCommentLive.value = comment
    }

    fun setAnchorView(view: View?) {
        _anchorViewLive.value = view
    }

    fun setEmptyState(empty: Boolean) {
        viewModelScope.launch(Dispatchers.Main) {
            _emptyLiveData.setValue(empty)
        }
    }

    fun setErrorPage(errorPageIndex: Int) {
        viewModelScope.launch(Dispatchers.Main) {
            _errorPageLive.setValue(errorPageIndex)
        }
    }

    fun setTotalComment(total: String?) {
        viewModelScope.launch(Dispatchers.Main) {
            _totalCommentLive.setValue(total)
        }
    }

    fun showDialog(show: Boolean) {
        viewModelScope.launch(Dispatchers.Main) {
            _dialogShownLive.value = show
        }
    }

    fun replyToComment(parent: CommentItem, view: View?) {
        // The reducer is built before the launch, so it keeps the parent and view given to this
        // call.
        val reduce = ReplyReducerNew(parent, view, commentLogicHelper)
        viewModelScope.launch {
            // The reducer works on the list read when the coroutine starts, and its result
            // replaces the whole list, not just the changed items.
            _comments.value = reduce.reduce(_comments.value, this@CommentViewModel)
        }
    }

    fun setComments(list: List<CommentItem>) {
        _comments.value = list
    }

    /** One reducer at a time, in the order they were handed over. */
    private val reducing = Dispatchers.IO.limitedParallelism(1)

    /**
     * Applies a reducer to the list and publishes the result. The list is taken when this is called
     * (on the main thread), the reducer runs off it, since its requests block, and the result is
     * published on a later turn of the main thread, in the order of the calls: reducers handed over
     * together (a start and its load) all work on the list they were given, where they find their
     * items by equality.
     */
    suspend fun loadComments(reducer: Reducer) {
        val current = _comments.value
        val next = withContext(reducing) { reducer.reduce(current, this@CommentViewModel) }
        withContext(Dispatchers.Main) { _comments.value = keepAdded(next, current) }
    }

    /** The last list a reducer in loadComments returned, before added items were kept in it. */
    private var lastReduced: List<CommentItem> = emptyList()

    // Keeps items put into the list elsewhere while a reducer ran, each after the item before it.
    private fun keepAdded(next: List<CommentItem>, current: List<CommentItem>): List<CommentItem> {
        val live = _comments.value
        val result = next.toMutableList()
        live.forEachIndexed { i, item ->
            if (item !in current && item !in lastReduced && item !in result) {
                result.add(if (i == 0) 0 else result.indexOf(live[i - 1]) + 1, item)
            }
        }
        lastReduced = next
        return result
    }

    // Inserts the created comment, if any, at the position reported by the helper.
    fun createAnchoredReducer(anchorView: View?, content: String): Reducer {
        return object : Reducer {
            /**
             * The reducer ignores the view-model argument and works only on the list and the
             * captured values.
             */
            override val reduce: suspend (List<CommentItem>, CommentViewModel) -> List<CommentItem> =
                { oldList, _ ->
                    val inserted = commentLogicHelper.addComment(oldList, null, anchorView, content)
                    oldList.toMutableList().apply { inserted?.let { add(it.insertIndex, it.newItem) } }
                }
        }
    }

    fun addNewComment(view: View?) {
        val reducer: Reducer = object : Reducer {
            // A null result from the helper leaves a copy of the list unchanged. Otherwise the
            // position must be within 0..size, or add throws IndexOutOfBoundsException.
            override val reduce: suspend (List<CommentItem>, CommentViewModel) -> List<CommentItem> = { oldList, _ ->
                val inserted = commentLogicHelper.addComment(oldList, null, view)
                oldList.toMutableList().apply { inserted?.let { add(it.insertIndex, it.newItem) } }
            }
        }
        viewModelScope.launch {
            // The list is read only when the coroutine runs, not when addNewComment is called.
            _comments.value = reducer.reduce(_comments.value, this@CommentViewModel)
        }
    }
}
