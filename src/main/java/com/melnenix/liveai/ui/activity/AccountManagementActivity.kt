/*
 * Shows the signed-in user's phone number and email, substituting "无" when either is blank, and
 * opens the account-cancellation screen from its setting bar. Values are read once in initView, so
 * changes made elsewhere appear only when the screen is recreated.
 */
package com.melnenix.liveai.ui.activity

import android.view.View
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.other.SaveDataHelper
import com.melnenix.widget.layout.SettingBar

/**
 * 账号管理界面
 */
class AccountManagementActivity : AppActivity() {

    /** 手机号码 */
    private val sbPhone: SettingBar? by lazy { findViewById(R.id.sb_phone) }

    /** 邮箱 */
    private val sbEmail: SettingBar? by lazy { findViewById(R.id.sb_email) }

    /** 账号注销 */
    private val sbAccountCancellation: SettingBar? by lazy { findViewById(R.id.sb_account_cancellation) }

    override fun getLayoutId(): Int {
        return R.layout.account_management_activity
    }

    override fun initView() {
        val phone = SaveDataHelper.getPhone()
        val email = SaveDataHelper.getUserInfo()?.email

        when (phone.isEmpty()) {
            true -> sbPhone?.setRightText("无")
            false -> sbPhone?.setRightText(SaveDataHelper.getPhone())
        }

        // email is null when no user info is stored or the info has no email. Both null and empty
        // fall back to "无".
        when (email?.isEmpty()) {
            true , null -> sbEmail?.setRightText("无")
            false -> sbEmail?.setRightText(email)
        }

        // The listener is registered on the view itself, so onClick matches by view reference
        // rather than by id.
        setOnClickListener(sbAccountCancellation)
    }

    override fun initData() {
    }

    override fun onClick(view: View) {
        when (view) {
            sbAccountCancellation -> {
                startActivity(AccountCancelActivity::class.java)
            }
        }
    }
}
