/*
 * Lets the user type an invitation code, or have it filled in from the clipboard, and submits it
 * to the server through EasyHttp. A caller launches it for a result with start, and the "from"
 * extra picks the flow: "1" hands the code back to the caller, and any other value opens the home
 * screen afterwards. initView registers the clipboard listener and onDestroy removes it, both
 * using the clipboard and listener fields. An empty field skips the request and just closes the
 * screen.
 */
package com.melnenix.liveai.ui.activity

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallbackProxy
import com.tencent.bugly.crashreport.CrashReport
import com.melnenix.base.BaseActivity
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.http.api.UserEnterInviteCodeApi
import com.melnenix.liveai.http.model.HttpData
import compat.ColorUtils

class EnterInvitationCodeActivity : AppActivity() {

    companion object {
        private const val INTENT_KEY_IN_from = "from"

        private const val INTENT_KEY_OUT_CODE = "code"

        /**
         * Stores s under the "from" key and registers a callback that reports the outcome through
         * onInputCode.
         */
        fun start(activity: BaseActivity, s: String?, onInputCode: (String) -> Unit) {

            val intent = Intent(activity, EnterInvitationCodeActivity::class.java).apply {
                putExtra(INTENT_KEY_IN_from, s)
            }
            activity.startActivityForResult(intent, InviteCodeResultCallback(onInputCode))
        }

        private class InviteCodeResultCallback(private val onInputCode: (String) -> Unit) : BaseActivity.ActivityResultCallback {
            /**
             * A missing intent, a missing or empty code, or a result other than RESULT_OK all
             * yield "", so callers only need to test for an empty string.
             */
            override fun onActivityResult(resultCode: Int, data: Intent?) {
                data?:let {
                    onInputCode("")
                    return
                }

                val code = data?.getStringExtra(INTENT_KEY_OUT_CODE)

                if (code == null || code.isEmpty()) {
                    onInputCode("")
                    return
                }

                if (resultCode == RESULT_OK) {
                    onInputCode(code)
                } else {
                    onInputCode("")
                }
            }

        }
    }

    private val etCode: EditText? by lazy { findViewById(R.id.et_code) }

    private val tvTitle: TextView? by lazy { findViewById(R.id.tv_title) }

    override fun getLayoutId(): Int =
        R.layout.enter_invitation_code_activity

    /**
     * Only the "1" flow replaces the title texts and adds a back arrow; other flows keep the
     * layout defaults.
     */
    override fun initData() {
        if (getString(INTENT_KEY_IN_from) == "1") {
            tvTitle?.text = "填写邀请码"
            titleBar?.setTitle("邀请码")
            titleBar?.setLeftIcon(ColorUtils.getDrawable(this, R.drawable.arrows_left_ic))
        }
    }

    override fun initView() {
        setOnClickListener(R.id.tv_btn_confirm)

        clipboard= getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Fires only when the primary clip changes while this screen is alive. It copies the first
        // item's text into the field, replacing anything typed, and never reads a clip already
        // present at launch.
        listener = ClipboardManager.OnPrimaryClipChangedListener {
            try {
                val clip = clipboard?.primaryClip
                if (clip != null && clip.itemCount > 0) {
                    val text = clip.getItemAt(0).text
                    if (text != null) {
                        val inputText = text.toString()
                        etCode?.setText(inputText)
                    }
                }
            } catch (e: Exception) {
                // Clipboard errors are reported to Bugly instead of crashing the screen.
                CrashReport.postCatchedException(e)
            }
        }.also {
            clipboard?.addPrimaryClipChangedListener(it)
        }
    }

    override fun onClick(v: View) {
        if (v.id == R.id.tv_btn_confirm) {// 输入邀请码按钮
            // If etCode is null the comparison is null == 0, which is false, so the request is
            // still sent.
            if (etCode?.text?.toString()?.length == 0) {
                if (getString(INTENT_KEY_IN_from)!="1") {
                    // 进入首页
                    HomeActivity.startWithFragment(context)
                }
                finish()
                return
            }

            val userEnterInviteCodeApi = UserEnterInviteCodeApi()
            userEnterInviteCodeApi.inviteCode = etCode?.text?.toString()
            EasyHttp.post(this)
                .api(userEnterInviteCodeApi)
                .request(object : HttpCallbackProxy<HttpData<Any>>(this) {
                    override fun onHttpSuccess(result: HttpData<Any>) {
                        // When isSuccess is false nothing happens and the screen stays open.
                        if (result.isSuccess) {
                            // In the "1" flow the code goes into the result extra that
                            // InviteCodeResultCallback reads, so setResult must run before finish.
                            if (getString(INTENT_KEY_IN_from)=="1") {
                                val intent = Intent().apply {
                                    putExtra(INTENT_KEY_OUT_CODE, etCode?.text?.toString())
                                }
                                setResult(RESULT_OK, intent)
                            } else {
                                // 进入首页
                                HomeActivity.startWithFragment(context)
                            }
                            finish()
                        }
                    }
                })
        }
    }

    private var clipboard: ClipboardManager?=null

    private var listener: ClipboardManager.OnPrimaryClipChangedListener?=null

    override fun onDestroy() {
        super.onDestroy()
        // Passes the same listener instance that initView added, so the clipboard service no
        // longer holds it.
        clipboard?.removePrimaryClipChangedListener(listener)
    }

}
