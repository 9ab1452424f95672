/*
 * Shows a comment thread for the id and type passed in the launch intent, with a header about the
 * record and its author fetched over HTTP. initView builds the input dialog, copies the intent
 * values into CommentViewModel, connects CommentAdapter to the view model's comment flow and then
 * calls initViewModel. The LiveData observers set up there drive the status layout, the input's
 * text and hint, the selected comment and the total count. The selected comment and its row view
 * are shared by those observers, the send button and the input's touch handler. When the soft
 * keyboard opens with a row selected, the list scrolls so that row ends above the input bar.
 */
package com.melnenix.liveai.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.HttpCallbackProxy
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.http.api.CommentRelationRecordApi
import com.melnenix.liveai.http.glide.GlideImageLoader
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.other.SaveDataHelper
import com.melnenix.liveai.ui.dialog.InputCommentDialog
import com.melnenix.liveai.viewmodel.CommentViewModel
import com.melnenix.liveai.widget.StatusLayout
import com.melnenix.liveai.widget.comment.ui.CommentAdapter
import com.melnenix.liveai.widget.comment.ui.CommentItem
import status.StatusHost
import kotlinx.coroutines.launch
import app.callkit.EventBusHelper
import compat.ColorUtils

class CommentActivity : AppActivity(), EventBusHelper.ChatEventListener, StatusHost {

    /**
     * Reply target, set from selectedCommentLive and passed to sendReply and refreshSelection. A
     * tap on an empty input clears it, and null means no comment is selected.
     */
    private var currentCommentItem: CommentItem? = null
    private var currentItemView: View? = null
    private val viewModel: CommentViewModel by viewModels()
    private val ivAvatar: ImageView? by lazy { findViewById(R.id.iv_avatar) }
    private val tvName: TextView? by lazy { findViewById(R.id.tv_name) }
    private val tvFollowNum: TextView? by lazy { findViewById(R.id.tv_follow_num) }
    private val tvMsgNum: TextView? by lazy { findViewById(R.id.tv_msg_num) }
    private val llBtnAuthor: LinearLayout? by lazy { findViewById(R.id.ll_btn_author) }
    private val ivAuthorAvatar: ImageView? by lazy { findViewById(R.id.iv_author_avatar) }
    private val tvAuthorName: TextView? by lazy { findViewById(R.id.tv_author_name) }
    private val hlHint: StatusLayout? by lazy { findViewById(R.id.hl_hint) }
    private val etInput: EditText? by lazy { findViewById(R.id.edt_input) }
    private val ivBtnSend: ImageView? by lazy { findViewById(R.id.iv_btn_send) }
    private val tvTotalCommentNum: TextView? by lazy { findViewById(R.id.tv_total_comment_num) }
    private val recyclerView: RecyclerView? by lazy { findViewById(R.id.rv_comments) }
    private val llInput: LinearLayout? by lazy { findViewById(R.id.ll_input) }
    private lateinit var commentAdapter: CommentAdapter
    /**
     * Pixels reserved at the bottom of the screen: the keyboard, plus the input bar, plus dp_12.
     * It is set only in onSoftKeyboardOpened and read by scrollToAvoidNestedItem, and stays 0
     * until the keyboard first opens.
     */
    private var currentKeyboardHeight: Int = 0
    /**
     * Activity display height minus the bottom of the visible window frame. For example, a height
     * of 2400 with the visible frame ending at 1500 gives 900; it gives 0 when nothing covers the
     * bottom.
     */
    private val keyboardHeight: Int
        get() {
            val r = Rect()
            window.decorView.getWindowVisibleDisplayFrame(r)
            return resources.displayMetrics.heightPixels - r.bottom
        }
    private val screenHeight: Int
        get() = Resources.getSystem().displayMetrics.heightPixels

    private var inputCommentDialog: InputCommentDialog.Builder?= null
    /**
     * Does nothing once the activity is finishing or destroyed. Otherwise it calls dismiss when
     * the dialog is showing, or when the showing state cannot be read because dialog is null.
     */
    private fun hideInputCommentDialog(){
        if(!isFinishing && !isDestroyed){
            if(inputCommentDialog!= null){
                // dismiss unless the dialog exists and is already hidden
                if(inputCommentDialog?.dialog?.isShowing != false)
                inputCommentDialog?.dismiss()
            }
        }
    }

    /**
     * Every observer uses the activity as owner. The empty flag switches the status layout between
     * the empty image with text and the content. An error shows a retry that reruns initData,
     * which reloads only the header request.
     */
    private fun initViewModel() {
        viewModel.emptyLiveData.observe(this) { flag ->
            if (flag) {
                showLayout(
                    ColorUtils.getDrawable(
                        this,
                        R.drawable.status_empty_ic
                    ), "暂无评论", null
                )
            } else {
                showComplete()
            }
        }
        viewModel.errorPageLive.observe(this) {
            showError(object : StatusLayout.OnRetryListener {
                override fun onRetry(layout: StatusLayout) {
                    initData()
                }
            })
        }
        viewModel.dialogShownLive.observe(this) {
            showDialog()
        }
        viewModel.dialogHiddenLive.observe(this) {
            hideDialog()
        }
        // The reply target replaces the input's text, while replyTextLive changes only the hint:
        // empty gives the default hint, anything else gives an @-prefixed name.
        viewModel.replyTargetLive.observe(this) {
            etInput?.setText(it)
        }
        viewModel.replyTextLive.observe(this) {
            if (it.isNullOrEmpty()) {
                etInput?.hint = "发布友善评论"
            } else {
                etInput?.hint = "回复@$it"
            }
        }
        viewModel.anchorViewLive.observe(this) {
            currentItemView = it
        }
        viewModel.selectedCommentLive.observe(this) {
            currentCommentItem = it
        }
        viewModel.totalCommentLive.observe(this) {
            tvTotalCommentNum?.text = "$it" + "条评论"
        }
    }

    private var authorId: String? = null

    override fun getLayoutId(): Int {
        return R.layout.comment_activity
    }

    override fun getStatusLayout(): StatusLayout? {
        return hlHint
    }

    /**
     * Sends hintText as type and searchKey as id, so it depends on initView having filled both
     * first. The header and authorId are filled only when the result reports success; otherwise
     * authorId stays null and the author button only toasts.
     */
    override fun initData() {
        EasyHttp.post(this).api(CommentRelationRecordApi().apply {
            type = viewModel.hintText
            id = viewModel.searchKey
        }).request(object : HttpCallbackProxy<HttpData<CommentRelationRecordApi.Bean>>(this) {
            override fun onHttpStart(api: IRequestApi) {
            }

            override fun onHttpSuccess(result: HttpData<CommentRelationRecordApi.Bean>) {
                if (result.isSuccess) {
                    authorId = result.data?.userId
                    // hasMore is true only when the record's userId equals the saved user id.
                    viewModel.hasMore = authorId == SaveDataHelper.getUserId()
                    GlideImageLoader.loadCircle(
                        this@CommentActivity,
                        ivAvatar,
                        result.data?.avatar
                    )
                    GlideImageLoader.loadAvatarPlaceholder(
                        this@CommentActivity,
                        ivAuthorAvatar,
                        result.data?.authorAvatar
                    )
                    tvName?.text = result.data?.nickname
                    tvFollowNum?.text = "关注:  " + result.data?.followCount
                    tvMsgNum?.text = "消息:  " + result.data?.msgCount
                    tvAuthorName?.text = result.data?.authorName
                }
            }
        })
    }

    override fun initView() {
        setOnClickListener(
            R.id.iv_btn_send, R.id.ll_btn_author
        )
        // Registration with EventBusHelper is deferred 500 ms, so events sent before then do not
        // reach this activity.
        postDelayed({
            EventBusHelper.with(this).register(this)
        }, 500)
        // The dialog is created here before the view model receives it as dialogListener.
        inputCommentDialog = InputCommentDialog.Builder(this)
        inputCommentDialog!!.create()
        viewModel.lifecycleOwner = this
        viewModel.searchKey = getString(INTENT_KEY_IN_ID)
        viewModel.hintText = getString(INTENT_KEY_IN_TYPE)

        viewModel.dialogListener = inputCommentDialog
        // The adapter's callback starts loadComments in lifecycleScope with the callback's
        // receiver, so a load still running is cancelled when the activity is destroyed.
        commentAdapter = CommentAdapter(viewModel) actions@{
            lifecycleScope.launch {
                viewModel.loadComments(this@actions)
            }
        }
        recyclerView?.adapter = commentAdapter
        // The view model's list starts as the adapter's (one loading row); each reduced list is shown.
        viewModel.setComments(commentAdapter.currentList)
        // Collected in lifecycleScope: each list the flow emits replaces the adapter's list.
        lifecycleScope.launch { viewModel.commentsFlow.collect { commentAdapter.submitList(it) } }
        setupInput()
        initViewModel()
    }

    override fun onClick(v: View) {
        if (v.id == R.id.iv_btn_send) {
            // The untrimmed text is sent, even though the send button appears only when the
            // trimmed text is non-empty.
            val content = etInput?.text?.toString() ?: ""
            commentAdapter.sendReply(currentCommentItem, currentItemView, content)
        } else if (v.id == R.id.ll_btn_author) {
            // authorId stays null until initData gets a successful result.
            if (authorId.isNullOrEmpty()) {
                toast("暂无数据")
                return
            }
            AuthorPersonalDataActivity.start(this, authorId)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupInput() {
        // Returning true consumes ACTION_UP, so the field's own handling of the release is
        // skipped; all other actions pass through. With empty input, the selection is dropped
        // before refreshSelection receives it.
        etInput?.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_UP -> {
                    val input = etInput?.text?.toString() ?: ""
                    if (input.isEmpty()) {
                        currentCommentItem = null
                        currentItemView = null
                    }
                    commentAdapter.refreshSelection(currentCommentItem, currentItemView)
                    true
                }

                else -> false
            }
        }
        etInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // For example, "  " trims to empty and hides the button, while " a " shows it.
            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString()?.trim()
                ivBtnSend?.visibility = if (!text.isNullOrEmpty()) View.VISIBLE else View.GONE
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        // Any focus the field gains is cleared at once, so it never keeps focus.
        etInput?.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                etInput?.clearFocus()
            }
        }
    }

    /**
     * Compares the row's bottom on screen with the top of the reserved area. With a screen of 2400
     * and currentKeyboardHeight of 1086, inputTop is 1314. A row ending at 1400 scrolls the list
     * by 86; a row ending at or above 1314 causes no scroll.
     */
    private fun scrollToAvoidNestedItem(view: View?) {
        if (view == null) return
        // 获取评论item在屏幕中的位置
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val itemBottom = location[1] + view.height
        // 获取输入框顶部的位置
        val inputTop = screenHeight - currentKeyboardHeight
        // 如果评论item被输入框遮挡，则滚动列表
        if (itemBottom > inputTop) {
            val scrollOffset = itemBottom - inputTop
            recyclerView?.smoothScrollBy(0, scrollOffset)
        }
    }

    /**
     * Acts only for a positive height with a row selected. The work is posted to llInput so the
     * bar's height is read after layout. Example: keyboardHeight 900 plus a bar of 150 plus dp_12
     * of 36 gives 1086.
     */
    override fun onSoftKeyboardOpened(keyboardHeightInPx: Int) {
        if (keyboardHeightInPx > 0 && currentItemView != null) {
            // 定位输入框的位置并平移RecyclerView
            llInput?.post {
                currentKeyboardHeight = keyboardHeight + llInput!!.height + resources.getDimension(
                    R.dimen.dp_12,
                ).toInt()
                currentItemView?.let { scrollToAvoidNestedItem(it) }
            }
        }
    }

    override fun onSoftKeyboardClosed() {
        // Closing the keyboard also dismisses the input dialog. The hint is reset only when the
        // text is empty, so a reply hint stays while text remains.
        hideInputCommentDialog()
        if (etInput?.text.toString().isEmpty()) {
            etInput?.hint = "发布友善评论"
        }
    }

    companion object {
        private const val INTENT_KEY_IN_ID = "id"
        private const val INTENT_KEY_IN_TYPE = "type"

        /**
         * The extras use the same keys initView reads. A context that is not an Activity has no
         * task to start into, so NEW_TASK is added for it.
         */
        fun launch(context: Context, id: String?, type: String?) {
            context.startActivity(Intent(context, CommentActivity::class.java).apply {
                putExtra(INTENT_KEY_IN_ID, id)
                putExtra(INTENT_KEY_IN_TYPE, type)
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            })
        }
    }
}
