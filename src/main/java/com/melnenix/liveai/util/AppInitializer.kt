/*
 * Starts the call kit, Bugly crash reporting and the social SDK from one place, handing each the
 * Application so they all share the app-wide context.
 */
package com.melnenix.liveai.util

import android.app.Application
import com.tencent.bugly.crashreport.CrashReport
import app.callkit.AppConfig
import app.callkit.CallKitHelper
import app.share.SocialSdk

/**
 * 第三方 SDK 统一初始化
 */
object AppInitializer {

    /**
     * 初始化第三方 SDK
     */
    fun initSdks(application: Application) {
        CallKitHelper.init(application)

        // Tencent Bugly 崩溃上报
        val config = AppConfig
        CrashReport.initCrashReport(application, config.getBuildId(), config.isLocalBuild())

        // The social SDK gets a third string argument only when the overseas flag equals exactly
        // "1". Any other value, null included, takes the two-argument call.
        if (config.getOverseasFlag() == "1") {
            SocialSdk.init(
                application,
                config.isTestEnvironment(),
                "YOUR_SDK_SECRET_KEY"
            )
        } else {
            SocialSdk.init(application, config.isTestEnvironment())
        }
    }
}
