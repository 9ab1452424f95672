/*
 * Sets up the process at launch. onCreate stores the application in a static field, starts Koin
 * with one module, then calls initSdk. initSdk sets storage, refresh-layout and toast defaults,
 * the activity stack, third-party SDKs, JSON parse-error reporting, the HTTP client and a
 * network-loss listener. After that, every HTTP request passes through RequestParamsInterceptor,
 * which appends device and signing parameters. System memory warnings are passed on to the image
 * loader.
 */
package com.melnenix.liveai.app

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import androidx.lifecycle.Lifecycle
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import chat.ChatActionCallback
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonToken
import com.hjq.bar.TitleBar
import com.hjq.gson.factory.GsonFactory
import com.hjq.gson.factory.ParseExceptionCallback
import com.hjq.http.EasyConfig
import com.hjq.http.config.IRequestInterceptor
import com.hjq.http.model.HttpHeaders
import com.hjq.http.model.HttpParams
import com.hjq.http.request.HttpRequest
import com.hjq.toast.Toaster
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.stripe.android.PaymentConfiguration
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mmkv.MMKV
import com.melnenix.liveai.R
import com.melnenix.liveai.http.glide.GlideHelper
import com.melnenix.liveai.http.model.RequestHandler
import com.melnenix.liveai.other.SaveDataHelper
import com.melnenix.liveai.ui.fragment.HomeChatAiFragment
import com.melnenix.liveai.util.AppInitializer
import com.melnenix.liveai.util.DeviceInfoUtils
import manager.AppManager
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import org.koin.dsl.module
import server.RequestServer
import app.share.SocialSdk
import app.callkit.AppConfig
import app.callkit.CallStackFormatter
import support.RefreshFooterView
import support.RefreshHeaderView
import app.callkit.ToastLogInterceptor
import app.callkit.ToastStyleProvider
import app.callkit.TransparentBlackToastStyle
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * Application，用作集成刷新控件，以及第三方各种初始化
 */
open class AppApplication : Application() {
    companion object {
        /**
         * Assigned at the start of onCreate. Reading it earlier, through getInstance or getApp,
         * throws UninitializedPropertyAccessException.
         */
        lateinit var sApplication: Context

        /** The running application, as its callers ask for it. */
        fun getInstance(): AppApplication = sApplication as AppApplication

        fun getApp(): Application = getInstance()


        /**
         * Each call replaces process-wide defaults and registers listeners. A second call would
         * register a second network callback and, in the test environment, plant a second Timber
         * tree.
         */
        fun initSdk(application: Application) {
            val appConfig = AppConfig

            MMKV.initialize(application)
            // 设置标题栏初始化器
            TitleBar.setDefaultStyle(ToastStyleProvider())

            // 设置全局的 Header 构建器
            SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
                RefreshHeaderView(context).setAccentColor(ContextCompat.getColor(context, R.color.common_accent_color));

            }
            // 设置全局的 Footer 构建器
            SmartRefreshLayout.setDefaultRefreshFooterCreator { context, layout ->
                RefreshFooterView(context)
            }
            // 设置全局初始化器
            SmartRefreshLayout.setDefaultRefreshInitializer { context, layout ->
                layout.setEnableHeaderTranslationContent(true)
                    .setEnableFooterTranslationContent(true)
                    .setEnableFooterFollowWhenNoMoreData(true)
                    .setEnableLoadMoreWhenContentNotFull(false)
                    .setEnableOverScrollDrag(false)
            }

            // 初始化吐司工具类
            Toaster.init(application, TransparentBlackToastStyle())

            // 设置调试模式
            Toaster.setDebugMode(appConfig.isLocalBuild())

            // 设置 Toast 拦截器
            Toaster.setInterceptor(ToastLogInterceptor())

            // 初始化 Activity 栈管理
            AppManager.getInstance().init(application)

            // 已同意隐私政策时完整初始化，否则仅做预初始化
            if (SaveDataHelper.isAgreePrivacyPolicy()) {
                // The privacy agreement is read only at this call, which onCreate makes at launch.
                // Agreeing later in the session does not reach this branch unless initSdk runs
                // again.
                AppInitializer.initSdks(application);
            } else {
                // Without agreement only the social SDK's pre-initialization runs, passing
                // AppConfig's test-environment flag.
                SocialSdk.preInit(application, appConfig.isTestEnvironment());
            }

            PaymentConfiguration.init(
                application,
                "YOUR_STRIPE_PUBLISHABLE_KEY"
            )

            // 设置全局解析异常监听
            GsonFactory.setParseExceptionCallback(ParseErrorReporter())

            // 网络请求框架初始化
            EasyConfig.with(
                OkHttpClient.Builder()
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .build()
            )
                // 关闭请求日志
                .setLogEnabled(false)
                // 设置服务器配置
                .setServer(RequestServer())
                // 设置请求处理策略
                .setHandler(RequestHandler(application))
                // 设置请求重试次数
                .setRetryCount(2)
                .setRetryTime(3000)
                // 设置请求参数拦截器
                .setInterceptor(RequestParamsInterceptor())
                // 添加全局请求参数
                .addParam("token", DeviceInfoUtils.getToken() ?: "").into()


            // Only test builds get a Timber tree. With no tree planted, Timber log calls elsewhere
            // produce no output.
            if (appConfig.isTestEnvironment()) {
                Timber.plant(CallStackFormatter())
            }

            // 获取网络连接状态管理器对象
            val manager = ContextCompat.getSystemService(application, ConnectivityManager::class.java)
            // 注册网络状态变化监听
            manager?.registerDefaultNetworkCallback(NetworkStateCallback())
        }


        /**
         * EasyConfig runs this for every request, so the parameters below are recomputed per
         * request rather than fixed at startup like the token param.
         */
        private class RequestParamsInterceptor : IRequestInterceptor {

            override fun interceptArguments(
                httpRequest: HttpRequest<*>,
                params: HttpParams,
                headers: HttpHeaders
            ) {
                // 添加或移除参数
                val timestamp = DeviceInfoUtils.timestamp;
                // timestamp is read once into a local, so the value sent here is exactly the one
                // signed below.
                params.put("equipment_id", DeviceInfoUtils.equipmentId)
                params.put("origin_type", "Android")
                params.put("timestamp", timestamp)
                params.put("version", DeviceInfoUtils.versionName)
                // Always sent as zh_cn, whatever the device locale.
                params.put("language", "zh_cn")
                // The signature is built from the same timestamp value sent in the timestamp
                // parameter.
                params.put("sign", DeviceInfoUtils.buildSignature(timestamp))
                params.put("channel", DeviceInfoUtils.brand);
                params.put("is_app_shop", DeviceInfoUtils.userId)
                params.put("region_source", DeviceInfoUtils.clientId)
            }
        }

        /**
         * 解析异常上报
         */
        private class ParseErrorReporter : ParseExceptionCallback {

            /**
             * All three callbacks format the target type, the field name and the JSON token
             * actually received, then hand the text to report. The Map variant also adds the
             * offending key.
             */
            override fun onParseObjectException(
                typeToken: TypeToken<*>,
                fieldName: String,
                jsonToken: JsonToken
            ) {

                report(
                    "解析对象析异常：" + typeToken + "#" + fieldName +
                            "，后台返回的类型为：" + jsonToken
                )
            }

            override fun onParseListItemException(
                typeToken: TypeToken<*>,
                fieldName: String,
                listItemJsonToken: JsonToken
            ) {

                report(
                    "解析 List 异常：" + typeToken + "#" + fieldName +
                            "，后台返回的条目类型为：" + listItemJsonToken
                )
            }

            override fun onParseMapItemException(
                typeToken: TypeToken<*>,
                fieldName: String,
                mapItemKey: String,
                mapItemJsonToken: JsonToken
            ) {

                report(
                    "解析 Map 异常：" + typeToken + "#" + fieldName + "，mapItemKey = " + mapItemKey +
                            "，后台返回的条目类型为：" + mapItemJsonToken
                )
            }

            /**
             * The exception is created only to carry the message to the crash-report service as a
             * caught exception. It is never thrown, so the app keeps running.
             */
            private fun report(message: String) {
                // 上报到 Bugly 错误列表
                CrashReport.postCatchedException(IllegalArgumentException(message))
            }
        }


        /**
         * Registered as the default-network callback, so onLost fires when the system's default
         * network goes away, not for every network.
         */
        private class NetworkStateCallback : ConnectivityManager.NetworkCallback() {

            override fun onLost(network: Network) {

                // getTopActivity may return null. A null value fails the LifecycleOwner check
                // below and returns without a toast.
                val activity = AppManager.getInstance().getTopActivity()
                if (activity !is LifecycleOwner) {
                    return
                }
                // The toast appears only while the top activity is resumed. Losing the network
                // with the app in the background shows nothing.
                if (activity.lifecycle.currentState != Lifecycle.State.RESUMED) {
                    return
                }

                // 提示网络异常
                Toaster.show(R.string.common_network_error)
            }
        }


    }

    /**
     * single makes Koin hold one HomeChatAiFragment, built the first time a ChatActionCallback is
     * requested. Every later request gets that same instance.
     */
    val appModule = module {
        // 批量注册 Fragment 对象
        single<ChatActionCallback> { HomeChatAiFragment() }

    }

    // 批量整合所有模块
    val appModules = listOf(appModule)


    override fun onCreate() {
        super.onCreate()

        // Set before Koin and initSdk, so anything they trigger can already call getInstance.
        sApplication = this

        startKoin {
            // Level.ERROR, not DEBUG: at INFO or DEBUG Koin 3.1.6 times module loading with
            // kotlin.time's TimeMark, which newer Kotlin runtimes no longer provide as a class
            // (IncompatibleClassChangeError at start).
            androidLogger(Level.ERROR)
            androidContext(this@AppApplication)
            modules(appModules)
        }
        // Runs after startKoin, so objects created during SDK setup can resolve the Koin module.
        initSdk(this)
    }


    override fun onLowMemory() {
        super.onLowMemory()
        // Lets the image loader release its memory caches when the system is low on memory.
        GlideHelper.get(this).onLowMemory()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Passes the system's trim level through unchanged, so the image loader decides how much
        // to free.
        GlideHelper.get(this).onTrimMemory(level)
    }

}
