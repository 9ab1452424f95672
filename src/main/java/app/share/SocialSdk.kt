/*
 * Gathers the Umeng analytics, share and one-click verify setup behind one singleton. init runs
 * preInit (page mode, WeChat and QQ keys, file providers, logging), then full initialisation; it
 * also requests the device OAID and configures the verify helper. share2 and fetchPlatformInfo
 * both first check that the target platform's app is installed. If it is not, they report a
 * NameNotFoundException to the caller's callback; otherwise they hand off to the SDK with a
 * listener that converts its callbacks. Activity results reach the SDK through onActivityResult2.
 */
package app.share

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.umverify.UMVerifyHelper
import com.umeng.umverify.listener.UMTokenResultListener

/**
 *    desc   : 友盟接口统一管理类
 */
object SocialSdk {

    /**
     * Stays null until the getOaid callback in init delivers a value, so readers must handle null.
     */
    var oaid: String? = null

    /**
     * 预初始化，提前调用
     */
    fun preInit(application: Application?, logEnabled: Boolean) {

        // 预初始化友盟 SDK
        UMConfigure.preInit(application, "YOUR_UMENG_APP_KEY", "umeng")

        // 设置 Activity 页面统计模式为自动模式
        MobclickAgent.setPageCollectionMode(
            MobclickAgent.PageMode.AUTO
        )

        // 微信 Id 和 Key
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET")
        // QQ 的 Id 和 Key
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY")
        // 文件提供者的 authority：包名 + ".provider"
        val fileProvider = "${application?.packageName}.provider"
        // 分享给微信时使用的文件提供者
        PlatformConfig.setWXFileProvider(fileProvider)
        // 分享给 QQ 时使用的文件提供者
        PlatformConfig.setQQFileProvider(fileProvider)

        // 设置是否打印日志
        UMConfigure.setLogEnabled(logEnabled)
    }

    /**
     * 初始化
     */
    fun init(
        application: Application?,
        logEnabled: Boolean,
        authSDKInfo: String = "1HHA8kuIdBDMu+d7u4KubgXez+LoZOWUIOLGDJv4ohdFi26UNkgZ6bmry63RBI/1CuAGCGLbvwRNhsAOVVKp04YWIog/btJrFvPZaqKObKqLEq2j35L8QcqRTmkW1TbUmRboWd9Sss66AkkWKIANeJROlsuNVBWziCkmpQjoy1BDbkGEo14ZyezAt4EIBQHowSYlu9HDsXISWlhhys7ot0prwVV5a0lJCd7xWlT3R62eeqXmfDpT7LAtfaQRJzVlUcPbbk3hCJTcSVdEecEjsp2SzW/u0eroUoqpVDuHpuQ+ODDG9A5o7q=="
    ) {

        // Repeats preInit, so callers of init need not call it first; calling both runs the
        // pre-initialisation twice.
        preInit(application, logEnabled)

        // Uses the same app key and channel as preInit, and the two calls must stay in step.
        UMConfigure.init(application, "YOUR_UMENG_APP_KEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE, "")

        // 获取设备唯一标识
        UMConfigure.getOaid(application) { s -> oaid = s }

        // 一键登录校验助手
        val instance = UMVerifyHelper.getInstance(application, TokenListener())

        // 打开调试日志
        instance.setLoggerEnable(logEnabled)
        // 设置鉴权秘钥
        instance.setAuthSDKInfo(authSDKInfo)
    }

    /**
     * 判断获取 App 是否安装
     */
    fun isPackageInstalled(context: Context?, packageName: String?): Boolean {
        // A null or empty name counts as not installed without querying the package manager.
        if (packageName == null || "" == packageName) return false
        try {
            // Only whether this throws matters and the returned info is discarded. A
            // NameNotFoundException yields false.
            context?.packageManager?.getApplicationInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            return false
        }
        return true
    }

    /**
     * 判断平台是否安装了 App
     */
    fun isPlatformInstalled(context: Context?, platform: SharePlatform?): Boolean {
        // A null platform passes a null package name, which makes the result false.
        return isPackageInstalled(context, platform?.packageName)
    }

    /**
     * 获取第三方平台信息
     */
    fun fetchPlatformInfo(
        activity: Activity?,
        platform: SharePlatform?,
        callback: AuthInfoHelper.AuthInfoCallback?
    ) {
        if (platform == null) {
            // 平台参数为空，直接跳过
            return
        }

        // The install check comes before any SDK call. If the app is missing, the callback gets
        // onError with the platform and a NameNotFoundException, and no authorisation is
        // attempted.
        if (!isPlatformInstalled(activity, platform)) {
            // 当前设备没有安装分享应用
            callback?.onError(
                platform,
                PackageManager.NameNotFoundException("Is not installed")
            )
            return
        }

        try {
            // 先清除已有授权，再获取平台信息
            UMShareAPI.get(activity).deleteOauth(activity, platform.thirdParty, null)
            // Pauses between clearing the old authorisation and requesting platform info. If this
            // sleep is interrupted, the request is skipped and the callback hears nothing.
            Thread.sleep(200)
            // The result arrives through AuthInfoListener, which holds the caller's callback.
            // thirdParty is asserted non-null here.
            UMShareAPI.get(activity).getPlatformInfo(
                activity,
                platform.thirdParty,
                AuthInfoHelper.AuthInfoListener(
                    platform.thirdParty!!, callback,
                )
            )
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }

    /**
     * 分享或者授权回调
     */
    fun onActivityResult2(
        activity: Activity?,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Passes every activity result to the share API, which delivers share and auth outcomes to
        // the listeners registered by share2 and fetchPlatformInfo.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data)
    }

    //<editor-fold desc="分享模块">

    /**
     * 分享
     */
    fun share2(
        activity: Activity?,
        platform: SharePlatform?,
        action: ShareAction?,
        listener: ShareListeners.ShareResultCallback?
    ) {
        // A null platform or null action returns silently, and the listener is not told.
        if (platform == null) {
            // 平台参数为空，直接跳过
            return
        }

        if (action == null) {
            // 分享参数为空，直接跳过
            return
        }

        // Checks platform.packageName directly, which gives the same answer as
        // isPlatformInstalled.
        if (!isPackageInstalled(activity, platform.packageName)) {
            // 当前设备没有安装分享应用
            listener?.onError(platform, PackageManager.NameNotFoundException("Is not installed"))
            return
        }
        // The adapter throws IllegalStateException for any thirdParty outside the four values it
        // maps, before share() runs.
        action.setPlatform(platform.thirdParty)
            .setCallback(
                ShareListeners.ShareListenerAdapter(
                    platform.thirdParty!!,
                    listener,
                )
            )
            .share()
    }
    //</editor-fold>

    class TokenListener : UMTokenResultListener {
        override fun onTokenSuccess(ret: String) {}
        override fun onTokenFailed(ret: String) {}
    }
}
