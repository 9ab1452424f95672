/*
 * Collects a feedback description, an optional contact and images picked in a grid, then posts
 * them to the server. Tapping submit first checks that the description is not blank. If the grid
 * holds image paths, they are uploaded one by one on an IO coroutine, and the returned urls and
 * ids are joined into comma-separated strings. The feedback request is sent only after that, from
 * the main thread. The images and imageIds fields are the state shared between uploading and
 * submitting, so submit must run after updateImage completes.
 */
package com.melnenix.liveai.ui.activity

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.callkit.GridSpacingDecoration
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallbackProxy
import com.hjq.http.model.ResponseClass
import com.tencent.bugly.crashreport.CrashReport
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.http.api.FeedbackApi
import com.melnenix.liveai.http.api.UpdateImageApi
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.ui.adapter.NineGridAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class FeedbackActivity : AppActivity() {

    private val tvBtnSubmit by lazy { findViewById<TextView>(R.id.tv_btn_submit) }
    private val edtContent: EditText? by lazy { findViewById(R.id.edt_content) }
    private val edtContact: EditText? by lazy { findViewById(R.id.edt_contact) }
    private val tvContentNum: TextView? by lazy { findViewById(R.id.tv_content_num) }
    private val rvGridView: RecyclerView? by lazy { findViewById(R.id.rv_grid_view) }
    private var mNineGridAdapter: NineGridAdapter? = null
    var images: String = ""
    private var imageIds: String = ""


     /**
      * Sends the current text fields with whatever images and imageIds hold at call time. Only a
      * response whose isSuccess is true shows the toast and closes the screen; otherwise the
      * screen stays open.
      */
     fun submit() {
        EasyHttp.post(this)
            .api(FeedbackApi().apply {
                content = edtContent?.text.toString()
                linkAccount = edtContact?.text.toString()
                imageUrls = images
                imageIds = this@FeedbackActivity.imageIds
            })
            .request(object : HttpCallbackProxy<HttpData<Any>>(this@FeedbackActivity) {
                override fun onHttpSuccess(result: HttpData<Any>) {
                    if (result.isSuccess) {
                        toastSuccess("已提交")
                        finish()
                    }
                }

            })
    }

    private fun updateImage(list: List<String>) {
        showDialog("上传中...")
        // Upload each image in turn, collecting the returned urls and ids, then submit
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // Reset so a retry does not append to the values from an earlier upload run.
                images = ""
                imageIds = ""
                // execute returns the parsed response directly, so each upload finishes before the
                // next starts, which keeps urls and ids in the same order.
                list.forEach { item ->
                    val result = EasyHttp.post(this@FeedbackActivity)
                        .api(UpdateImageApi().apply {
                            setFile(File(item))
                            useType = "1"
                        })
                        .execute(object : ResponseClass<HttpData<UpdateImageApi.Bean>>() {})
                    val data = result?.data
                    // For example, uploads returning urls a then b give "a,b". A first result with
                    // no url leaves the string empty, so the next url starts the list.
                    images = if (images.isEmpty()) {
                        data?.baseUrlValue ?: ""
                    } else {
                        "$images,${data?.baseUrlValue}"
                    }
                    imageIds = if (imageIds.isEmpty()) {
                        data?.resourceKey ?: ""
                    } else {
                        "$imageIds,${data?.resourceKey}"
                    }

                }

                // Dialog, toast and the submit request are all run back on the main thread.
                withContext(Dispatchers.Main) {
                    hideDialog()
                    // If no upload produced a url, the feedback is not submitted.
                    if (images.isEmpty()) {
                        toast("上传失败!!")
                    }else{
                        submit()
                    }
                }

            } catch (e: Throwable) {
                // Any failure during upload is reported to the crash service, shown as a toast,
                // and stops the submission.
                CrashReport.postCatchedException(e)
                withContext(Dispatchers.Main) {
                    toast(e.message)
                    hideDialog()
                }
            }


        }
    }


    override fun getLayoutId() = R.layout.feedback_activity

    override fun initView() {
        setOnClickListener(tvBtnSubmit)
        // The adapter backs the image grid, and its data list is read when submit is tapped.
        mNineGridAdapter = NineGridAdapter(this, this, 3)
        rvGridView?.run {
            isNestedScrollingEnabled = false
            adapter = mNineGridAdapter
            itemAnimator = null
            addItemDecoration(GridSpacingDecoration(resources.getDimension(R.dimen.dp_8).toInt(), true))
        }
        edtContent?.run {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(char: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }

                override fun onTextChanged(char: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }

                // The counter is updated before truncation. Pasting text that makes it 230 long
                // shows 230, then setText cuts it to 200, which fires this watcher again and shows
                // 200. No further cut is needed at that point.
                override fun afterTextChanged(char: Editable?) {
                    if (char == null) return
                    tvContentNum?.text = char.length.toString()
                    // Limit the description to 200 characters
                    if (char.length > 200) {
                        setText(char.subSequence(0, 200))
                        // Moves the cursor to the end after the text is replaced.
                        setSelection(200)
                    }

                }

            })
        }
    }

    override fun initData() {

    }

    override fun isDispatchTouchEventEnabled() = !super.isDispatchTouchEventEnabled()


    override fun onClick(view: View) {
        when (view) {
            tvBtnSubmit -> {
                val isEmpty = edtContent?.text?.toString()?.trim()?.isEmpty() == true
                if (isEmpty) {
                    toast("反馈描述不能为空")
                    return
                }
                // Null and empty entries are dropped. With no paths left, the feedback is posted
                // directly; otherwise the images are uploaded first, and the upload then triggers
                // submit.
                mNineGridAdapter?.data?.filterNotNull()?.filter { it.isNotEmpty() }.let {
                    if (it?.isEmpty() == true) {
                        submit()
                    } else {
                        updateImage(it as List<String>)
                    }
                }
            }
        }
    }

    companion object {

        /**
         * Opens this screen from any context.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, FeedbackActivity::class.java))
        }
    }
}
