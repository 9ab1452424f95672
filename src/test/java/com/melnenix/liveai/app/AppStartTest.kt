/*
 * Robolectric tests of what the application's start sets up, each with a Backend running. They
 * check the application instance, Koin's ChatActionCallback binding, and the common parameters
 * EasyHttp's interceptor adds. They also check the app's refresh header, footer and title-bar
 * defaults on real screens, and the toast shown when a registered network callback hears the
 * network lost.
 */
package com.melnenix.liveai.app

import android.net.ConnectivityManager
import chat.ChatActionCallback
import app.widget.CustomTextView
import com.hjq.bar.TitleBar
import com.hjq.http.EasyConfig
import com.hjq.http.EasyHttp
import com.hjq.http.model.HttpHeaders
import com.hjq.http.model.HttpParams
import com.melnenix.liveai.Backend
import com.melnenix.liveai.R
import com.melnenix.liveai.ui.activity.SplashActivity
import com.melnenix.liveai.ui.fragment.HomeChatAiFragment
import com.melnenix.liveai.ui.meTab
import com.melnenix.liveai.ui.settings
import com.melnenix.liveai.ui.signIn
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowConnectivityManager
import org.robolectric.shadows.ShadowToast
import support.RefreshFooterView
import support.RefreshHeaderView

/** The app starts: Koin, EasyHttp params, refresh and title-bar defaults, network-lost warning, from the launcher. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @get:Rule
    val backend = Backend()

    @Test
    fun onCreateSetsUpTheApp() {
        val app = RuntimeEnvironment.getApplication() as AppApplication
        assertSame(app, AppApplication.sApplication)
        // A real activity serves as the lifecycle owner that EasyHttp.post needs below.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

        val callback = KoinJavaComponent.get<ChatActionCallback>(ChatActionCallback::class.java)
        assertTrue(callback is HomeChatAiFragment)
        // Asking twice gives the same instance, so the binding is one shared fragment.
        assertSame(callback, KoinJavaComponent.get<ChatActionCallback>(ChatActionCallback::class.java))

        val params = HttpParams()
        // Runs the app's interceptor on an empty parameter set, so everything asserted next was
        // added by the interceptor.
        EasyConfig.getInstance().interceptor.interceptArguments(EasyHttp.post(splash), params, HttpHeaders())
        assertEquals("Android", params.get("origin_type"))
        assertEquals("zh_cn", params.get("language"))
        assertEquals("1.3.7", params.get("version"))
        // The token key is already in the global params right after start, before any login in
        // this test.
        assertTrue(EasyConfig.getInstance().params.containsKey("token"))
    }

    @Test
    fun refreshLayoutsAndTitleBarsGetTheAppDefaults() {
        // Signs in through the splash as a returning user, so the 我的 tab and settings are real
        // inflated screens.
        val home = backend.signIn("13800000051")
        val layout = home.meTab().findViewById<SmartRefreshLayout>(R.id.rl_refresh)!!
        assertTrue(layout.refreshHeader is RefreshHeaderView)
        assertTrue(layout.refreshFooter is RefreshFooterView)
        assertTrue(home.settings().findViewById<TitleBar>(R.id.tb_title)!!.titleView is CustomTextView)
    }

    @Test
    fun losingTheNetworkWarnsOnAResumedScreen() {
        val app = RuntimeEnvironment.getApplication() as AppApplication
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val manager = app.getSystemService(ConnectivityManager::class.java)!!
        // Every network callback the app registered hears the active network lost, as it would on
        // a real disconnect.
        Shadow.extract<ShadowConnectivityManager>(manager).networkCallbacks.forEach { it.onLost(manager.activeNetwork!!) }
        assertEquals(splash.getString(R.string.common_network_error), ShadowToast.getTextOfLatestToast())
    }
}
