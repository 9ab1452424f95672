/*
 * Lets the user edit a name and a setting text and returns both to the calling activity. Its start
 * method launches the screen for a result and passes the current values in, and the screen
 * prefills its two fields with them. Each field has a live character counter and a hard cap: 7
 * characters for the name and 1000 for the setting. Confirm returns both texts with RESULT_OK, and
 * ActivityResultAdapter turns the result into either onResult or onCancel on the listener.
 */
package com.melnenix.liveai.ui.activity

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.melnenix.base.BaseActivity
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity

class PlotSettingUserPersonalDataActivity
    : AppActivity() {

    companion object {
        private const val INTENT_KEY_OUT_SETTING: String = "setting"
        /**
         * The same keys carry the initial values in and the edited values back out.
         */
        private const val INTENT_KEY_OUT_NAME: String = "name"


        fun start(activity: BaseActivity, name: String?, setting: String?, listener: ResultListener?) {
            activity.startActivityForResult(Intent(activity, PlotSettingUserPersonalDataActivity::class.java).apply {
                putExtra(INTENT_KEY_OUT_NAME, name)
                putExtra(INTENT_KEY_OUT_SETTING, setting)
            }, ActivityResultAdapter(listener))
        }

        /**
         * A null listener ignores the result. A missing Intent, or an Intent where both texts are
         * null or empty, counts as a cancel even with RESULT_OK. For example, if the user clears
         * both fields and confirms, the two empty strings lead to onCancel.
         */
        class ActivityResultAdapter(private val listener: ResultListener?) : BaseActivity.ActivityResultCallback {
            override fun onActivityResult(resultCode: Int, data: Intent?) {
                if (listener == null) return
                if (data == null) {
                    listener.onCancel()
                    return
                }
                val es = data.getStringExtra(INTENT_KEY_OUT_SETTING);
                val name = data.getStringExtra(INTENT_KEY_OUT_NAME)
                if (es.isNullOrEmpty() && name.isNullOrEmpty()) {
                    listener.onCancel()
                    return
                }
                if (resultCode == Activity.RESULT_OK) {
                    listener.onResult(name, es);
                } else {
                    listener.onCancel()
                }
            }
        }
    }

    private fun initEdit() {
        edtName?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Any setText after this watcher is attached, including the prefill, passes through
            // here and updates the counter.
            override fun afterTextChanged(s: Editable?) {
                s ?: return
                tvNameNum?.text = s.length.toString()
                // Pasting 10 characters cuts the text to the first 7 and puts the cursor at the
                // end. The setText call fires this callback again with length 7, which only
                // refreshes the counter and stops the recursion.
                if (s.length > 7) {
                    edtName?.setText(s.subSequence(0, 7))
                    edtName?.setSelection(7)
                }
            }
        })
        edtSetting?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                s ?: return
                tvSettingNum?.text = s.length.toString()
                // Same truncation as the name field, capped at 1000 characters.
                if (s.length > 1000) {
                    edtSetting?.setText(s.subSequence(0, 1000))
                    edtSetting?.setSelection(1000)
                }
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.plot_setting_user_personal_data_activity
    }

    override fun initView() {
        initEdit()

        setOnClickListener(R.id.tv_btn_confirm)
    }

    override fun initData() {
        edtName?.setText(getString(INTENT_KEY_OUT_NAME))
        // Places the cursor after the prefilled text, or at 0 when the text is empty or absent.
        edtName?.setSelection(edtName?.text?.length ?: 0)
        edtSetting?.setText(getString(INTENT_KEY_OUT_SETTING))
        edtSetting?.setSelection(edtSetting?.text?.length ?: 0)
    }

    override fun isDispatchTouchEventEnabled(): Boolean {
        // Returns the opposite of the base class default.
        return !super.isDispatchTouchEventEnabled();
    }

    private val tvNameNum: TextView? by lazy { findViewById(R.id.tv_name_num) }
    private val tvNameNumMax: TextView? by lazy { findViewById(R.id.tv_name_num_max) }
    private val edtName: EditText? by lazy { findViewById(R.id.edt_name) }
    private val tvSettingNum: TextView? by lazy { findViewById(R.id.tv_setting_num) }
    private val tvSettingNumMax: TextView? by lazy { findViewById(R.id.tv_setting_num_max) }
    private val edtSetting: EditText? by lazy { findViewById(R.id.edt_setting) }

    interface ResultListener {
        fun onResult(name: String?, setting: String?);

        /**
         * The default is empty, so implementers only need to provide onResult.
         */
        fun onCancel() {}
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_btn_confirm -> {
                Intent().apply {
                    // An empty field is sent as an empty string, and onActivityResult treats that
                    // the same as null.
                    putExtra(INTENT_KEY_OUT_NAME, edtName?.text?.toString())
                    putExtra(INTENT_KEY_OUT_SETTING, edtSetting?.text?.toString())
                    setResult(Activity.RESULT_OK, this)
                    finish()
                }
            }
        }
    }
}
