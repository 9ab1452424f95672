/*
 * Lets the user edit an identity made of a nickname, a description text and a sex choice, posts it
 * to the server and hands it back to the caller. Callers open it through startForResult, which
 * packs an id, a header name, an image URL and an optional existing identity into the intent and
 * wraps their listener in ResultCallbackAdapter. initData fills the header and pre-fills the
 * fields, and initView wires the confirm button and the length-limiting text watchers. confirm
 * builds a UserIdentity from the inputs and sends it through AiUserIdentityApi. Only a successful
 * server reply sets RESULT_OK with that identity, which the adapter turns into onSuccess.
 */
package com.melnenix.liveai.ui.activity

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRadioButton
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallbackProxy
import com.melnenix.base.BaseActivity
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.http.api.AiInfoApi
import com.melnenix.liveai.http.api.AiUserIdentityApi
import com.melnenix.liveai.http.glide.GlideImageLoader
import com.melnenix.liveai.http.model.HttpData
import app.callkit.ClickFilter

class UserIdentitySettingsActivity : AppActivity() {

    companion object {
        private const val INTENT_KEY_IN_ID = "id"
        private const val INTENT_KEY_IN_NAME = "name"
        private const val INTENT_KEY_IN_IMAGE_URL = "image_url"
        private const val INTENT_KEY_IN_BEAN = "bean"

        private const val INTENT_KEY_OUT_BEAN = "bean_out"

        /**
         * The id is not shown on screen; it is read back only in confirm to address the update
         * request. The name and the image URL only fill the header, and bean, when given,
         * pre-fills the form.
         */
        fun startForResult(activity: BaseActivity, id: String?, name: String?, imageUrl: String?, bean: AiInfoApi.UserIdentity? = null, listener: ResultListener?) {
            val intent = Intent(activity, UserIdentitySettingsActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_ID, id)
            intent.putExtra(INTENT_KEY_IN_NAME, name)
            intent.putExtra(INTENT_KEY_IN_IMAGE_URL, imageUrl)
            intent.putExtra(INTENT_KEY_IN_BEAN, bean)
            activity.startActivityForResult(intent, ResultCallbackAdapter(listener))
        }

        /**
         * Maps the finished activity's result to listener calls. A null listener ignores
         * everything. Missing data or a missing bean becomes onCancel, which covers a back press,
         * since this activity sets a result only on success. Only RESULT_OK with a bean reaches
         * onSuccess.
         */
        private class ResultCallbackAdapter(private val resultListener: ResultListener?) : BaseActivity.ActivityResultCallback {
            override fun onActivityResult(resultCode: Int, data: Intent?) {
                if (resultListener == null) {
                    return
                }
                if (data == null) {
                    resultListener.onCancel()
                    return
                }
                val bean = data.getParcelableExtra<AiInfoApi.UserIdentity>(INTENT_KEY_OUT_BEAN)
                if (bean == null) {
                    resultListener.onCancel()
                    return
                }
                if (resultCode == Activity.RESULT_OK) {
                    resultListener.onSuccess(bean)
                } else {
                    resultListener.onCancel()
                }
            }
        }
    }

    interface ResultListener {
        fun onSuccess(bean: AiInfoApi.UserIdentity?)
        /**
         * Has an empty default, so callers only have to implement onSuccess.
         */
        fun onCancel() {
        }
    }

    /**
     * Each view is looked up on first access and may be null, which is why every use goes through
     * a safe call.
     */
    private val rgSex: RadioGroup? by lazy { findViewById(R.id.rg_sex) }
    private val rbSexMan: AppCompatRadioButton? by lazy { findViewById(R.id.rb_sex_man) }
    private val rbSexWoman: AppCompatRadioButton? by lazy { findViewById(R.id.rb_sex_woman) }
    private val rbSexOther: AppCompatRadioButton? by lazy { findViewById(R.id.rb_sex_other) }
    private val ivImage: ImageView? by lazy { findViewById(R.id.iv_image) }
    private val tvTitleName: TextView? by lazy { findViewById(R.id.tv_title_name) }
    private val edtName: EditText? by lazy { findViewById(R.id.edt_name) }
    private val edtSetting: EditText? by lazy { findViewById(R.id.edt_setting) }
    private val tvNameNum: TextView? by lazy { findViewById(R.id.tv_name_num) }
    private val tvSettingNum: TextView? by lazy { findViewById(R.id.tv_setting_num) }
    private val tvSettingNumMax: TextView? by lazy { findViewById(R.id.tv_setting_num_max) }

    override fun getLayoutId(): Int {
        return R.layout.user_identity_settings_activity
    }

    override fun initData() {
        val name = getString(INTENT_KEY_IN_NAME)
        val imageUrl = getString(INTENT_KEY_IN_IMAGE_URL)
        val bean = getParcelable<AiInfoApi.UserIdentity>(INTENT_KEY_IN_BEAN)
        tvTitleName?.text = name
        GlideImageLoader.loadCircle(this, ivImage, imageUrl)
        // With no bean the fields stay empty and setSex is never called, so the radio buttons keep
        // the layout's state.
        if(bean != null) {
            edtName?.setText(bean.getNicknameAlt() ?: "")
            edtSetting?.setText(bean.getIdentityAlt() ?: "")
            setSex(bean.getSexAlt())
        }
    }

    override fun initView() {
        setOnClickListener(R.id.tv_btn_confirm)
        initEdit()
    }

    override fun isDispatchTouchEventEnabled(): Boolean {
        return !super.isDispatchTouchEventEnabled()
    }

    private fun initEdit() {
        edtName?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // The counter is set before any truncation. Cutting the text with setText fires this
            // watcher again, so pasting 23 characters briefly shows 23, then 20, with the cursor
            // moved to the end at index 20.
            override fun afterTextChanged(str: Editable?) {
                if (str != null) {
                    tvNameNum?.text = str.length.toString()
                    val MAX = 20
                    if(str.length > MAX) {
                        edtName?.setText(str.subSequence(0, MAX))
                        edtName?.setSelection(MAX)
                    }
                }
            }

        })
        edtSetting?.let { editText ->
            tvSettingNumMax?.text = "/" + 200
            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // Works like the name watcher with a 200 limit. The counter is corrected when the
                // truncating setText fires this watcher again.
                override fun afterTextChanged(str: Editable?) {
                    if (str != null) {
                        tvSettingNum?.text = str.length.toString()
                        val MAX = 200
                        if(str.length > MAX) {
                            editText.setText(str.subSequence(0, MAX))
                            editText.setSelection(MAX)
                        }
                    }
                }

            })
        }
    }

    /**
     * Checks exactly one button for a known value. Any other value, including null, leaves the
     * buttons as they are.
     */
    private fun setSex(value: String?) {
        when(value) {
            "男" -> {
                rbSexMan?.isChecked = true
                rbSexWoman?.isChecked = false
                rbSexOther?.isChecked = false
            }
            "女" -> {
                rbSexMan?.isChecked = false
                rbSexWoman?.isChecked = true
                rbSexOther?.isChecked = false
            }
            "其他" -> {
                rbSexMan?.isChecked = false
                rbSexWoman?.isChecked = false
                rbSexOther?.isChecked = true
            }
        }
    }

    override fun onClick(view: View) {
        // 快速点击判断
        if (ClickFilter.isFastClick(view)) {
            return
        }
        when (view.id) {
            R.id.tv_btn_confirm -> confirm()
        }
    }

    private fun confirm() {
        // The buttons are checked in a fixed order. If none is checked, the value for rbSexWoman
        // is used as the fallback.
        var sex = when {
            rbSexMan?.isChecked == true -> "男"
            rbSexWoman?.isChecked == true -> "女"
            rbSexOther?.isChecked == true -> "其他"
            else -> "女"
        }
        // Holds the raw text from both fields. The request fields are then filled from this
        // object's Alt getters, and the same object is returned to the caller on success.
        val requestBean = AiInfoApi.UserIdentity().apply {
            setNickname(edtName?.text?.toString())
            setIdentity(edtSetting?.text?.toString())
            setSex(sex)
        }
        EasyHttp.post(this)
            .api(AiUserIdentityApi().apply {
                setId(getString(INTENT_KEY_IN_ID))
                setName(requestBean.getNicknameAlt())
                setIdentity(requestBean.getIdentityAlt())
                setSex(requestBean.getSexAlt())
            })
            .request(object : HttpCallbackProxy<HttpData<Any>>(this) {
                override fun onHttpSuccess(result: HttpData<Any>) {
                    // When the reply is not a success, nothing happens here: no result is set and
                    // the screen stays open for another attempt.
                    if (result.isSuccess()) {
                        toastSuccess("设置成功！")
                        val intent = Intent()
                        // ResultCallbackAdapter reads this key, and it needs the bean to be
                        // present to report onSuccess.
                        intent.putExtra(INTENT_KEY_OUT_BEAN, requestBean)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                }
            })
    }

}
