/*
 * Lets the user bind a bank card. The account name is prefilled from cached user info, the bank is
 * picked through SelBankActivity, and the card number is reformatted as it is typed. The bind
 * button checks the three fields and the agreement checkbox, then posts UserBanksAddApi. On
 * success the activity returns the bank under the "data" extra with RESULT_OK and finishes. launch
 * registers an ActivityResultHandler that turns that result into a call on the caller's listener.
 * The agreement state is read from SaveDataHelper in initView and written back before each bind
 * request.
 */
package com.melnenix.liveai.ui.activity

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallbackProxy
import com.melnenix.base.BaseActivity
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.bean.BankBean
import com.melnenix.liveai.http.api.UserBanksAddApi
import com.melnenix.liveai.http.api.UserInfoApi
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.other.SaveDataHelper
import com.melnenix.liveai.util.ToastUtils
import com.melnenix.widget.layout.SettingBar
import app.callkit.AppConfig
import app.callkit.ClickFilter
import form.FormValidator

class BindBankCardActivity : AppActivity() {

    /**
     * Callback used by launch. onCancel has an empty default, so callers may implement only
     * onBankSelected.
     */
    interface BankSelectListener {
        fun onBankSelected(bank: BankBean.Data?)
        fun onCancel() {}
    }

    companion object {
        private const val INTENT_KEY_OUT_DATA: String = "data"

        /** 打开绑定银行卡页面，绑定结果通过 listener 回调 */
        fun launch(activity: BaseActivity, listener: BankSelectListener?) {
            activity.startActivityForResult(Intent(activity, BindBankCardActivity::class.java), ActivityResultHandler(listener))
        }

        private class ActivityResultHandler(private val listener: BankSelectListener?) : BaseActivity.ActivityResultCallback {

            /**
             * With no listener the result is dropped. onBankSelected is called only when data is
             * non-null, the "data" extra is present and resultCode is RESULT_OK. Every other case
             * calls onCancel, for example backing out, which returns no Intent.
             */
            override fun onActivityResult(resultCode: Int, data: Intent?) {
                if (listener == null) {
                    return
                }
                if (data == null) {
                    listener.onCancel()
                    return
                }

                val intent: Intent = data

                val bankName: BankBean.Data? = intent.getParcelableExtra(INTENT_KEY_OUT_DATA)
                if (bankName == null) {
                    listener.onCancel()
                    return
                }

                if (resultCode == RESULT_OK) {
                    listener.onBankSelected(bankName)
                } else {
                    listener.onCancel()
                }
            }
        }
    }



    // 绑定开户银行卡
    private fun addBank() {
        // The card number is sent without the spaces that handleBankCardInput inserts, so "6222
        // 0212 3456" is sent as "622202123456".
        EasyHttp.post(this)
            .api(
                UserBanksAddApi().also {
                    it.setBank(tvBank?.text.toString())
                    it.setCard(etBankCardNumber?.text.toString().replace(" ", ""))
                    it.setBankUsername(etAccountName?.text.toString())
                }
            )
            .request(object : HttpCallbackProxy<HttpData<Any?>>(this) {
                override fun onHttpSuccess(result: HttpData<Any?>) {
                    // Only a successful response closes the screen. Any other response leaves the
                    // activity open with the form intact.
                    if (result.isSuccess()) {
                        // The returned bean is built locally from the displayed bank name, with ""
                        // and 0 for its other fields. Nothing is taken from the server response.
                        val data: BankBean.Data =
                            BankBean.Data(tvBank?.text.toString(), "", 0)

                        setResult(RESULT_OK, Intent().putExtra(INTENT_KEY_OUT_DATA, data))
                        finish()
                    }

                }
            })

    }

    /**
     * Holds the cached user info loaded in initData.
     */
    private var mBean: UserInfoApi.Bean? = null

    private val sbAccountName: SettingBar? by lazy { findViewById<SettingBar?>(R.id.sb_account_name) }

    private val sbBank: SettingBar? by lazy { findViewById<SettingBar?>(R.id.sb_bank) }

    /** 账号 */
    private val etAccountName: EditText? by lazy { findViewById<EditText?>(R.id.et_account_name) }
    private val etBankCardNumber: EditText? by lazy { findViewById<EditText?>(R.id.et_bank_card_number) }

    private val tvBank: TextView? by lazy { findViewById<TextView?>(R.id.tv_bank) }

    private val tvBtnBind: TextView? by lazy { findViewById<TextView?>(R.id.tv_btn_bind) }

    // 同意协议
    private val checkBox: AppCompatCheckBox? by lazy { findViewById<AppCompatCheckBox?>(R.id.tv_checkbox) }
    private val llAgreement: LinearLayout? by lazy { findViewById<LinearLayout?>(R.id.ll_agreement) }
    private val tvAgreement: TextView? by lazy { findViewById<TextView?>(R.id.tv_agreement) }

    override fun getLayoutId(): Int {
        return R.layout.bind_bank_card_activity
    }

    /**
     * Inverts whatever the base class returns for touch dispatch.
     */
    override fun isDispatchTouchEventEnabled(): Boolean {
        return !super.isDispatchTouchEventEnabled()
    }

    override fun initView() {
        // 从本地缓存里面读取是否同意
        checkBox?.setChecked(SaveDataHelper.isReadRechargeAgreement())

        setOnClickListener(sbBank, tvBank, tvBtnBind, tvAgreement)
        tvBtnBind?.let {
            // Registers the three inputs with the validator, with the bind button as the main
            // view. This runs only if the button view exists.
            FormValidator.InputValidationBuilder.with(this)
                .addView(etAccountName)
                .addView(etBankCardNumber)
                .addView(tvBank)
                .setMain(it)
                .build()
        }


        // Reformatting happens in onTextChanged. The setText it triggers fires this watcher again,
        // and that second pass stops because the text is already formatted.
        etBankCardNumber?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int,
                                           i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int,
                                       i2: Int) {
                handleBankCardInput(etBankCardNumber, charSequence.toString())
            }

            override fun afterTextChanged(editable: Editable?) {
            }
        })
    }

    override fun initData() {
        val bean = SaveDataHelper.getUserInfo()
        mBean = bean
        if (bean != null) {
            etAccountName?.setText(bean.getRealName())
        }
    }



    override fun onClick(v: View) {
        // Rapid repeat taps on the same view are ignored.
        if (ClickFilter.isFastClick(v)) {
            return
        }
        if (v === sbBank || v === tvBank) {
            SelBankActivity.Companion.start(this,
                object : SelBankActivity.BankPickListener {
                    override fun onSelected(bank: BankBean.Data?) {
                        // Clears the bar's right text and shows the chosen bank name. A null bank
                        // leaves tvBank empty, so the empty-bank check below blocks binding.
                        sbBank?.setRightText("")
                        tvBank?.text = bank?.text
                    }

                })
        } else if (v===tvBtnBind) {
            // Fields are checked in order: name, card, bank. The first empty one shows a toast and
            // stops the bind.
            if (etAccountName?.text.toString().length == 0) {
                toastWait("未实名认证")
                return
            }
            if (etBankCardNumber?.text.toString().length == 0) {
                toastWait("未输入银行卡号")
                return
            }
            if (tvBank?.text.toString().length == 0) {
                toastWait("请选择开户行")
                return
            }


            // An unchecked box shakes the agreement row and blocks the request. If the checkbox
            // view is missing, this check is skipped.
            if (checkBox != null && !checkBox!!.isChecked()) {
                llAgreement?.startAnimation(
                    AnimationUtils.loadAnimation(
                        context, R.anim.shake_anim
                    )
                )
                ToastUtils.toast("请先阅读并同意《用户协议》")
                return
            }

            // Saves the agreement state before the request. It saves true when the box is checked
            // and false when the checkbox view is absent.
            SaveDataHelper.saveReadRechargeAgreement(
                if (checkBox != null) checkBox!!.isChecked() else false
            )
            addBank()
        } else if (v === tvAgreement) {
            BrowserActivity.start(context, AppConfig.getUserProtocolUrl(), "用户协议")
        }
    }

    // 只保留数字，每 4 位插入一个空格
    private fun handleBankCardInput(text: EditText?, s: String) {
        // Drops every non-digit, then puts a space before every fourth digit after the first
        // group. For example, "62220abc2123" becomes "622202123", then "6222 0212 3".
        val digitsOnly = s.replace("\\D".toRegex(), "")
        val formatted = buildString {
            for (i in digitsOnly.indices) {
                if (i > 0 && i % 4 == 0) {
                    append(' ')
                }
                append(digitsOnly[i])
            }
        }
        // Writes only when the text changed, which ends the watcher's re-entry. The caret is then
        // moved to the end, because setText would otherwise reset it.
        if (formatted != text?.text.toString()) {
            text?.setText(formatted)
            text?.setSelection(formatted.length)
        }
    }
}
