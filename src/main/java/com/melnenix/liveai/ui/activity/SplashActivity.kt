package com.melnenix.liveai.ui.activity

import android.view.View
import app.callkit.AppConfig
import com.melnenix.base.BaseDialog
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.other.SaveDataHelper
import com.melnenix.liveai.ui.dialog.PrivacyPolicyDialog
import com.melnenix.liveai.util.AppInitializer
import com.melnenix.liveai.util.LogoutHelper

/**
 * desc   : 闪屏界面（启动页）：未同意隐私政策时先征得同意，再按登录状态进入首页或登录页
 */
class SplashActivity : AppActivity() {

    override fun getLayoutId(): Int {
        return R.layout.splash_activity
    }

    override fun initView() {
        findViewById<View>(R.id.iv_splash_debug)?.visibility =
            if (AppConfig.isTestEnvironment()) View.VISIBLE else View.INVISIBLE
    }

    override fun initData() {
        if (SaveDataHelper.isAgreePrivacyPolicy()) {
            startNext()
            return
        }
        PrivacyPolicyDialog.PrivacyPolicyBuilder(this)
            .setCancel("不同意")
            .setConfirm("同意并继续")
            .setListener(object : PrivacyPolicyDialog.PrivacyPolicyListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    SaveDataHelper.saveAgreePrivacyPolicy(true)
                    // 同意后完成 AppApplication 未做的完整 SDK 初始化
                    AppInitializer.initSdks(application)
                    startNext()
                }

                override fun onCancel(dialog: BaseDialog?) {
                    // 不同意则退出应用，下次启动再次询问
                    finish()
                }
            })
            .show()
    }

    private fun startNext() {
        if (SaveDataHelper.getToken().isEmpty()) {
            LogoutHelper.openLoginPage(this)
        } else {
            HomeActivity.start(this)
        }
        finish()
    }
}
