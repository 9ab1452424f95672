/*
 * Ends the user session in steps. It logs out of TUI, drops the request token, clears default
 * MMKV, stores privacy consent again, and leaves only the phone-code login screen. The other
 * helpers navigate without clearing anything.
 */
package com.melnenix.liveai.util

import android.content.Context
import com.hjq.http.EasyConfig
import com.tencent.mmkv.MMKV
import com.tencent.qcloud.tuicore.TUILogin
import com.tencent.qcloud.tuicore.interfaces.TUICallback
import com.melnenix.liveai.other.SaveDataHelper
import com.melnenix.liveai.ui.activity.HomeActivity
import com.melnenix.liveai.ui.activity.LoginPhoneCodeActivity
import manager.AppManager

object LogoutHelper {

    /**
     * Success and error both clear the local session. A failed remote logout still signs the user
     * out on the device.
     */
    private class LogoutCallback(private val context: Context) : TUICallback() {
        override fun onSuccess() {
            LogoutHelper.clearSessionAndLogin(context)
        }

        override fun onError(errorCode: Int, errorMessage: String?) {
            LogoutHelper.clearSessionAndLogin(context)
        }
    }

    fun clearSessionAndLogin(context: Context) {
        EasyConfig.getInstance().removeParam("token")
        MMKV.defaultMMKV().clear()
        SaveDataHelper.saveAgreePrivacyPolicy(true)
        // The login screen launches first, then every other activity is finished. That way the new
        // screen isn't closed with the rest.
        LoginPhoneCodeActivity.launch(context, "", "")
        AppManager.getInstance().finishAllActivitiesExcept(LoginPhoneCodeActivity::class.java)
    }

    fun logoutTui(context: Context) {
        TUILogin.logout(LogoutCallback(context))
    }

    fun goHome(context: Context) {
        // Every activity is finished before home starts, so home ends up as the only screen.
        AppManager.getInstance().finishAllActivities()
        HomeActivity.start(context)
    }

    fun openLoginPage(context: Context) {
        LoginPhoneCodeActivity.launch(context, "", "")
    }

    fun returnToLogin(context: Context) {
        // Same as openLoginPage.
        LoginPhoneCodeActivity.launch(context, "", "")
    }
}
