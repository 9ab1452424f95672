/*
 * Lets the user delete their account after a confirmation dialog. The button click only opens the
 * warning dialog, and its confirm callback starts the removal request. Only a successful server
 * result shows a toast and hands the activity to LogoutHelper.logoutTui, while an unsuccessful
 * result does nothing here.
 */
package com.melnenix.liveai.ui.activity

import android.view.View
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallbackProxy
import com.melnenix.base.BaseDialog
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.http.api.UserRemoveApi
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.ui.dialog.MessageDialog
import com.melnenix.liveai.util.LogoutHelper

/**
 * 账号注销界面
 */
class AccountCancelActivity : AppActivity() {

    override fun getLayoutId(): Int {
        return R.layout.account_cancel_activity
    }

    override fun initView() {
        setOnClickListener(R.id.tv_btn_cancel_account)
    }

    override fun initData() {
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_btn_cancel_account -> {
                // Nothing is sent until the user confirms, because removal cannot be undone.
                MessageDialog.MessageDialogBuilder(this)
                    .setTitle("确定注销该账号？")
                    .setText("账号注销成功后，将无法恢复，请务必谨慎确认！")
                    .setConfirmText("确定注销")
                    .setListener(object : MessageDialog.MessageDialogListener {
                        override fun onConfirm(dialog: BaseDialog?) {
                            removeUser()
                        }
                    })
                    .show()
            }
        }
    }

    /**
     * Posts the removal request with no parameters set here. The response body type is Any because
     * only the success flag is read.
     */
    private fun removeUser() {
        EasyHttp.post(this).api(UserRemoveApi()).request(object : HttpCallbackProxy<HttpData<Any>>(this) {
            override fun onHttpSuccess(result: HttpData<Any>) {
                when (result.isSuccess) {
                    true -> {
                        toastSuccess("注销成功")
                        LogoutHelper.logoutTui(this@AccountCancelActivity)
                    }
                    // An unsuccessful result takes no action in this callback, and the screen
                    // stays open.
                    false -> {}
                }
            }
        })
    }

}
