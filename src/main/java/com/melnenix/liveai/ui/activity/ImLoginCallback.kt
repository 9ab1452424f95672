/*
 * Finishes login once the IM SDK login returns. On error it toasts and, after one second, puts the
 * activity's submit button into its error state. On success it marks the button done, sets the
 * fetched user as DbHelper's current user and saves their id, nickname and avatar.
 */
package com.melnenix.liveai.ui.activity

import com.tencent.qcloud.tuicore.interfaces.TUICallback
import com.melnenix.liveai.http.api.UserInfoApi
import com.melnenix.liveai.http.model.HttpData
import app.db.DbHelper
import manager.AppManager

internal class ImLoginCallback(
    private val activity: LoginPhoneCodeActivity,
    private val data: HttpData<UserInfoApi.Bean>
) : TUICallback() {
    override fun onError(errorCode: Int, errorMessage: String) {
        activity.postDelayed({ activity.commitView?.showError(3000) }, 1000)
        activity.toast("im登录失败")
    }

    override fun onSuccess() {
        activity.commitView?.showSucceed()
        DbHelper.setCurrentUser(data.getData()?.getUserId())
        data.getData()?.let { info ->
            DbHelper.saveUser(
                info.getUserId(),
                info.getNickname(),
                info.getAvatar(),
                "1"
            )
        }
        // After the delay, the next screen is the invite-code entry when the login response
        // flagged a registration (isRegister 1), and home otherwise.
        activity.postDelayed({
            AppManager.getInstance().finishAllActivities(LoginPhoneCodeActivity::class.java)
            if (activity.isRegister == 1) {
                activity.startActivity(EnterInvitationCodeActivity::class.java)
            } else {
                HomeActivity.startWithFragment(activity.context)
            }
            activity.finish()
        }, 1000)
    }
}
