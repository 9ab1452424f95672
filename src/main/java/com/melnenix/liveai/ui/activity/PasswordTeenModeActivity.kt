/*
 * Sets or checks the teenager-mode password, then switches the account's user model on the server.
 * The title text acts as the current step. "输入密码" submits straight to setUserModel, while "设置密码"
 * stores the first entry and moves to "确认密码". A matching confirmation then goes through
 * updateTeenagersPassword.
 */
package com.melnenix.liveai.ui.activity

import android.view.View
import android.widget.TextView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallbackProxy
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.http.api.UpdateTeenagersPasswordApi
import com.melnenix.liveai.http.api.UserSetModelApi
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.other.SaveDataHelper
import com.melnenix.liveai.util.LogoutHelper
import com.melnenix.liveai.widget.passwordlayout.PassWordLayout
import app.callkit.ClickFilter

class PasswordTeenModeActivity : AppActivity() {
    private val passLayout: PassWordLayout? by lazy {findViewById(R.id.passLayout)}
    private val tvBtnStepsNext: TextView? by lazy {findViewById(R.id.tv_btn_steps_next)}
    private val tvTitle: TextView? by lazy {findViewById(R.id.tv_title)}
    private val tvContent: TextView? by lazy {findViewById(R.id.tv_content)}
    /**
     * Holds the first entry between the set and confirm steps; it is also the password sent to the
     * server.
     */
    private var mPwd: String? = ""

    override fun getLayoutId(): Int {
        return R.layout.password_teen_mode_activity
    }

    /**
     * isTeenagersPasswordSet chooses the enter or set step. isLegacyFlag chooses the turn-off
     * wording when true and the turn-on wording otherwise.
     */
    override fun initData() {
        if (SaveDataHelper.isTeenagersPasswordSet()) {
            tvTitle?.setText("输入密码")
            if (SaveDataHelper.isLegacyFlag()) {
                tvContent?.setText("关闭青少年模式需要输入密码")
            } else {
                tvContent?.setText("开启青少年模式需要输入密码")
            }
        } else {
            tvTitle?.setText("设置密码")
            if (SaveDataHelper.isLegacyFlag()) {
                tvContent?.setText("关闭青少年模式需要设置密码")
            } else {
                tvContent?.setText("开启青少年模式需要设置密码")
            }
        }
    }

    private fun setUserModel() {
        // The flag that selects the turn-off prompt sends model "1", otherwise "2". On success the
        // value is saved locally as an Int and the user is sent home.
        val userModel = if (SaveDataHelper.isLegacyFlag()) "1" else "2"
        EasyHttp.post(this)
            .api(
                UserSetModelApi()
                    .setPassword(mPwd)
                    .setUserModel(userModel)
            )
            .request(object : HttpCallbackProxy<HttpData<Any>>(this){
                override fun onHttpSuccess(result: HttpData<Any>) {
                    if (result.isSuccess) {
                        toastSuccess("已切换")
                        SaveDataHelper.saveUserModel(userModel.toInt())
                        LogoutHelper.goHome(this@PasswordTeenModeActivity)
                    }
                }
            })
    }

    private fun updateTeenagersPassword() {
        // An existing password is not uploaded again. Otherwise it is saved on the server and
        // marked as set locally before the model switch.
        if (SaveDataHelper.isTeenagersPasswordSet()) {
            setUserModel()
        } else {
            EasyHttp.post(this)
                .api(UpdateTeenagersPasswordApi().setNewTeenagersPassword(mPwd))
                .request(object : HttpCallbackProxy<HttpData<Any>>(this) {

                    override fun onHttpSuccess(result: HttpData<Any>) {
                        if (result.isSuccess) {
                            SaveDataHelper.saveTeenagersPassword(1)
                            setUserModel()
                        }
                    }
                })
        }
    }

    override fun initView() {
        setOnClickListener(tvBtnStepsNext)
        // The button stays disabled until PassWordLayout reports a finished entry; onStart and
        // onChange disable it again.
        tvBtnStepsNext?.setEnabled(false)
        passLayout?.setPasswordListener(object : PassWordLayout.PasswordListener {
            override fun onStart() {
                tvBtnStepsNext?.setEnabled(false)
            }

            override fun onChange(s: String?) {
                tvBtnStepsNext?.setEnabled(false)
            }

            override fun onFinished(s: String?) {
                tvBtnStepsNext?.setEnabled(true)
            }
        })
    }

    override fun isDispatchTouchEventEnabled(): Boolean {
        return super.isDispatchTouchEventEnabled().not()
    }

    override fun onClick(view: View) {
        if (ClickFilter.isFastClick(view)){
            return
        }
        if (view == tvBtnStepsNext) {
            if (tvTitle?.getText() == "输入密码") {
                mPwd = passLayout?.getPassword()
                setUserModel()
                return
            }
            // After the first entry is stored, the layout is cleared, so the next click compares
            // the new entry against mPwd.
            if (tvTitle?.getText() == "设置密码") {
                mPwd = passLayout?.getPassword()
                tvTitle?.setText("确认密码")
                passLayout?.reset()
            } else {
                if (mPwd != passLayout?.getPassword()) {
                    toast("密码不一致，请重新输入")
                    return
                }
                updateTeenagersPassword()
            }
        }
    }
}
