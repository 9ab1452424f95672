/*
 * Runs a report screen. It loads two dictionary groups into a reason selector and a question
 * selector, and it limits the free-text field to 200 characters. On submit it joins the selected
 * names into comma-separated strings, uploads any chosen images one by one on the IO dispatcher,
 * and posts the report. The report goes to one of two endpoints, chosen by the value stored under
 * the type key. The fields reportType, chatType, images and imageIds are filled by onClick and
 * updateImage and read by submit, so submit must run only after those steps have finished.
 */
package com.melnenix.liveai.ui.activity

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.animation.RotateAnimation
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.callkit.GridSpacingDecoration
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.HttpCallbackProxy
import com.hjq.http.model.ResponseClass
import com.tencent.bugly.crashreport.CrashReport
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.http.api.PlotUserReportApi
import com.melnenix.liveai.http.api.ReportApi
import com.melnenix.liveai.http.api.SystemDictApi
import com.melnenix.liveai.http.api.UpdateImageApi
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.ui.adapter.NineGridAdapter
import com.melnenix.liveai.ui.adapter.SelectQuestionAdapter
import com.melnenix.liveai.ui.adapter.SelectReasonAdapter
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Screen that collects a report: selected reasons and questions, text, and images from the
 * nine-grid.
 */
class ReportActivity : AppActivity() {

    private val rvReasonList by lazy { findViewById<RecyclerView>(R.id.rv_reason_list) }
    private val rvQuestionsList by lazy { findViewById<RecyclerView>(R.id.rv_questions_list) }
    private val expandableLayout by lazy { findViewById<LinearLayout>(R.id.expandableLayout) }
    private val llBtnExpandable by lazy { findViewById<LinearLayout>(R.id.ll_btn_expandable) }
    private val tvExpandable by lazy { findViewById<TextView>(R.id.tv_expandable) }
    private val ivExpandable by lazy { findViewById<ImageView>(R.id.iv_expandable) }
    private val tvBtnSubmit by lazy { findViewById<TextView>(R.id.tv_btn_submit) }
    private val edtContent by lazy { findViewById<EditText>(R.id.edt_content) }
    private val tvContentNum by lazy { findViewById<TextView>(R.id.tv_content_num) }
    private val rvGridView by lazy { findViewById<RecyclerView>(R.id.rv_grid_view) }

    private var adapterSelReason: SelectReasonAdapter? = null
    private var adapterSelQuestions: SelectQuestionAdapter? = null

    private var mNineGridAdapter: NineGridAdapter? = null

    /**
     * The next four fields hold comma-joined values that are rebuilt each time the user submits
     * and are read later by submit.
     */
    private var reportType: String = ""
    private var chatType: String = ""
    private var images: String = ""
    private var imageIds: String = ""

    /**
     * Tracks whether the question panel is open; toggleExpandCollapse picks its branch from this
     * value and flips it afterwards.
     */
    private var isExpanded = false // 是否展开

    override fun getLayoutId(): Int {
        return R.layout.report_activity
    }

    /**
     * The dictionary request fills both selectors, so the lists stay empty until it succeeds.
     */
    override fun initData() {
        getDict()
    }

    override fun initView() {
        setOnClickListener(llBtnExpandable, tvBtnSubmit)
        adapterSelReason = SelectReasonAdapter(this)
        rvReasonList?.apply {
            isNestedScrollingEnabled = false
            adapter = adapterSelReason
            itemAnimator = null
            // All three lists get the same 8dp GridSpacingDecoration.
            addItemDecoration(
                GridSpacingDecoration(
                    resources.getDimension(R.dimen.dp_8).toInt(),
                    true
                )
            )
        }
        adapterSelQuestions = SelectQuestionAdapter(this)
        rvQuestionsList?.apply {
            isNestedScrollingEnabled = false
            adapter = adapterSelQuestions
            itemAnimator = null
            addItemDecoration(
                GridSpacingDecoration(
                    resources.getDimension(R.dimen.dp_8).toInt(),
                    true
                )
            )
        }
        mNineGridAdapter = NineGridAdapter(this, this, 3)

        rvGridView?.apply {
            isNestedScrollingEnabled = false
            adapter = mNineGridAdapter
            itemAnimator = null
            addItemDecoration(
                GridSpacingDecoration(
                    resources.getDimension(R.dimen.dp_8).toInt(),
                    true
                )
            )
        }
        edtContent?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            // Updates the counter, then cuts the text at 200 characters. Example: pasting 250
            // characters shows 250 for a moment. setText then runs this watcher again with 200
            // characters, which sets the counter to 200 and stops the loop. setSelection(200)
            // keeps the cursor at the end after the cut.
            override fun afterTextChanged(s: Editable?) {
                s?.apply {
                    tvContentNum?.text = s?.length.toString()
                    if (s.length > 200) {
                        edtContent?.setText(s.subSequence(0, 200))
                        edtContent?.setSelection(200)
                    }
                }
            }
        })
    }

    /**
     * Returns the opposite of the base class value.
     */
    override fun isDispatchTouchEventEnabled(): Boolean {
        return !super.isDispatchTouchEventEnabled()
    }

    override fun onClick(view: View) {
        when (view) {
            // Toggling is ignored when the question list is loaded but empty. If the adapter or
            // its data is null, the run block is skipped and the toggle still happens.
            llBtnExpandable -> {
                adapterSelQuestions?.data?.run {
                    if (isEmpty()) {
                        return
                    }
                }
                toggleExpandCollapse()
            }
            tvBtnSubmit -> {
                // Reset before building, so a second tap does not add to the previous string.
                // Example: selected items named A and B give "A,B". Each item's value is cast to
                // SystemDictApi.Data.
                reportType = ""
                adapterSelReason?.getSelectedItems()?.forEach {
                    it.apply {
                        reportType =
                            if (reportType.isEmpty()) (value as SystemDictApi.Data).nameValue else "$reportType," + (value as SystemDictApi.Data).nameValue
                    }
                }
                // Nothing happens when no reason is selected. getDict preselects position 0, so
                // this is empty only if the user cleared it or loading failed.
                if (reportType.isEmpty()) {
                    return
                }
                // Questions are optional; chatType may stay empty and submission goes on.
                chatType = ""
                adapterSelQuestions?.getSelectedItems()?.forEach {
                    it.apply {
                        chatType =
                            if (chatType.isEmpty()) (value as SystemDictApi.Data).nameValue else "$chatType," + (value as SystemDictApi.Data).nameValue
                    }
                }
                // Null and blank grid entries are skipped. With no paths left the report is posted
                // at once. Otherwise the upload runs first and calls submit itself when it
                // succeeds. If the grid's data is null, neither path runs.
                mNineGridAdapter?.data?.run {
                    val mPhotoPaths: ArrayList<String> = ArrayList()
                    forEach { path ->
                        if (path?.isNotEmpty() == true) {
                            mPhotoPaths.add(path)
                        }
                    }
                    if (mPhotoPaths.isEmpty()) {
                        submit()
                    } else {
                        updateImage(mPhotoPaths)
                    }
                }
            }
        }
    }

    /**
     * One request asks for both groups. The response is split by matching each entry's nameValue
     * against the two keys, and the first match's dataList feeds each adapter.
     */
    private fun getDict() {
        EasyHttp.post(this)
            .api(SystemDictApi().apply { keys = "举报原因,对话问题" })
            .request(object : HttpCallbackProxy<HttpData<SystemDictApi.Beans>>(this) {
                override fun onHttpStart(api: IRequestApi) {
                }

                override fun onHttpSuccess(result: HttpData<SystemDictApi.Beans>) {
                    super.onHttpSuccess(result)
                    val mList1 = result.data?.filter {
                        it.nameValue == "举报原因"
                    }
                    val mList2 = result.data?.filter {
                        it.nameValue == "对话问题"
                    }
                    mList1?.run {
                        if (isNotEmpty()) {
                            adapterSelReason?.setData(this[0].dataList as MutableList<SystemDictApi.Data?>)
                            adapterSelReason?.resetSelection()
                            // Only the reason list gets a default selection, at position 0, which
                            // lets the empty-reason check in onClick pass without user action.
                            adapterSelReason?.selectPositions(0)
                        }
                    }
                    mList2?.run {
                        if (isNotEmpty()) {
                            adapterSelQuestions?.setData(this[0].dataList as MutableList<SystemDictApi.Data?>)
                            adapterSelQuestions?.resetSelection()
                        }
                    }
                }

                // On failure the app shows a toast and both lists stay unfilled.
                override fun onHttpFail(throwable: Throwable) {
                    toast("请求失败")
                }
            })
    }

    /**
     * Rotates the arrow around its own centre. fillAfter keeps the end angle after the 300ms run,
     * so the next animation starts from where this one stopped.
     */
    private fun startExpandDownAnimation(start: Float, end: Float) {
        ivExpandable?.apply {
            RotateAnimation(
                start, end, (width / 2).toFloat(),
                (height / 2).toFloat()
            ).run {
                fillAfter = true
                duration = 300
                startAnimation(this)
            }
        }
    }

    /**
     * Opening rotates 0 to 180 and closing rotates 180 to 360, which ends at the same visible
     * angle as 0. The flag flips only after the animations start.
     */
    private fun toggleExpandCollapse() {
        if (isExpanded) {
            tvExpandable?.text = "展开"
            startExpandDownAnimation(180f, 360f)
            collapseView()
        } else {
            tvExpandable?.text = "收起"
            startExpandDownAnimation(0f, 180f)
            expandView()
        }
        isExpanded = !isExpanded
    }

    /**
     * The fade-in animator is built first but started only after height is set to WRAP_CONTENT and
     * the view is made visible, so the fade can be seen.
     */
    private fun expandView() {
        expandableLayout?.run {
            val animator = animate()
                .alpha(1f)
                .setDuration(300)
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            visibility = View.VISIBLE
            animator.start()
        }
    }

    /**
     * Hiding and setting height to 0 wait for the end action, so the 300ms fade-out plays before
     * the layout shrinks.
     */
    private fun collapseView() {
        expandableLayout?.run {
            animate()
                .alpha(0f)
                .setDuration(300)
                .withEndAction {
                    visibility = View.GONE
                    layoutParams.height = 0
                }
                .start()
        }
    }

    /**
     * Intent extra keys; submit reads the same keys back with getString.
     */
    companion object {
        private const val INTENT_KEY_IN_ID = "id"
        private const val INTENT_KEY_IN_FROM_IM_ID = "from_im_id"
        private const val INTENT_KEY_IN_TYPE = "type"

        /**
         * Every argument is optional and is put as an extra even when null. The type value decides
         * which endpoint submit uses.
         */
        fun start(
            context: Context,
            id: String? = null,
            formImId: String? = null,
            type: String? = null
        ) {
            context.startActivity(Intent(context, ReportActivity::class.java).apply {
                putExtra(INTENT_KEY_IN_ID, id)
                putExtra(INTENT_KEY_IN_FROM_IM_ID, formImId)
                putExtra(INTENT_KEY_IN_TYPE, type)
            })
        }
    }

    /**
     * Runs on the IO dispatcher and uploads files in sequence with the blocking execute call. Each
     * response adds its baseUrlValue to images and its resourceKey to imageIds. Example: two
     * uploads returning u1/k1 and u2/k2 give "u1,u2" and "k1,k2".
     */
    private fun updateImage(filePaths: List<String>) {
        showDialog("上传中...")
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // Cleared so a retry does not append to the results of an earlier upload.
                images = ""
                imageIds = ""
                filePaths.forEach {
                    val mBean = EasyHttp.post(this@ReportActivity)
                        .api(
                            UpdateImageApi()
                                .apply {
                                    setFile(File(it))
                                    this.useType = "2"
                                }
                        )
                        .execute(
                            object :
                                ResponseClass<HttpData<UpdateImageApi.Bean>?>() {}
                        )?.getData()
                    images =
                        if (images.isEmpty()) mBean?.baseUrlValue ?: "" else "$images,${mBean?.baseUrlValue}"
                    imageIds =
                        if (imageIds.isEmpty()) mBean?.resourceKey ?: "" else "$imageIds,${mBean?.resourceKey}"
                }
                // Dialog and toast calls switch back to the main thread.
                withContext(Dispatchers.Main) {
                    hideDialog()
                    // An empty images string means no URL came back, so the report is not sent.
                    if (images.isEmpty()) {
                        toast("上传失败!!")
                    } else {
                        submit()
                    }
                }
            } catch (e: Throwable) {
                CrashReport.postCatchedException(e)
                withContext(Dispatchers.Main) {
                    toast(e.message)
                    hideDialog()
                }
            }
        }
    }

    private fun submit() {
        // A value of "2" under the type key sends the report to PlotUserReportApi with the value
        // under the id key as id. Any other value, including none, uses ReportApi with that value
        // as aiId.
        if ("2" == getString(INTENT_KEY_IN_TYPE)) {
            EasyHttp.post(this)
                .api(
                    PlotUserReportApi().apply {
                        this.id = getString(INTENT_KEY_IN_ID)
                        this.reportType = this@ReportActivity.reportType
                        this.chatType = this@ReportActivity.chatType
                        this.content = edtContent?.text.toString()
                        this.imageUrls = images
                        this.imageIds = this@ReportActivity.imageIds
                    }
                )
                .request(object : HttpCallbackProxy<HttpData<Any>>(this) {
                    // The screen closes only when result.isSuccess is true; otherwise it stays
                    // open with no message from this callback.
                    override fun onHttpSuccess(result: HttpData<Any>) {
                        if (result.isSuccess) {
                            toastSuccess("已提交")
                            finish()
                        }
                    }
                })
        } else {
            EasyHttp.post(this)
                .api(
                    ReportApi().apply {
                        this.aiId = getString(INTENT_KEY_IN_ID)
                        this.reportType = this@ReportActivity.reportType
                        this.chatType = this@ReportActivity.chatType
                        this.content = edtContent?.text.toString()
                        this.imageUrls = images
                        this.imageIds = this@ReportActivity.imageIds
                        // reportedImUserId is set only when the value under the from-im-id key is
                        // non-empty.
                        if (getString(INTENT_KEY_IN_FROM_IM_ID)
                                ?.isNotEmpty() == true
                        ) {
                            reportedImUserId = getString(INTENT_KEY_IN_FROM_IM_ID)
                        }
                    }
                )
                .request(object : HttpCallbackProxy<HttpData<Any>>(this) {
                    override fun onHttpSuccess(result: HttpData<Any>) {
                        if (result.isSuccess) {
                            toastSuccess("已提交")
                            finish()
                        }
                    }
                })
        }
    }

}
