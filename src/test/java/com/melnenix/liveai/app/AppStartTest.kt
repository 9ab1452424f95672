package com.melnenix.liveai.app

import android.net.ConnectivityManager
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import chat.ChatActionCallback
import app.widget.CustomTextView
import com.hjq.bar.TitleBar
import com.hjq.http.EasyConfig
import com.hjq.http.EasyHttp
import com.hjq.http.model.HttpHeaders
import com.hjq.http.model.HttpParams
import com.melnenix.liveai.R
import com.melnenix.liveai.ui.fragment.HomeChatAiFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.stripe.android.PaymentConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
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

/** The app starts: Koin, refresh defaults, EasyHttp params, Stripe key, network-lost warning. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun onCreateSetsUpTheApp() {
        val app = RuntimeEnvironment.getApplication() as AppApplication
        assertSame(app, AppApplication.sApplication)

        val callback = KoinJavaComponent.get<ChatActionCallback>(ChatActionCallback::class.java)
        assertTrue(callback is HomeChatAiFragment)
        assertSame(callback, KoinJavaComponent.get<ChatActionCallback>(ChatActionCallback::class.java))

        assertEquals("YOUR_STRIPE_PUBLISHABLE_KEY", PaymentConfiguration.getInstance(app).publishableKey)

        val params = HttpParams()
        EasyConfig.getInstance().interceptor.interceptArguments(
            EasyHttp.post(Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()), params, HttpHeaders()
        )
        assertEquals("Android", params.get("origin_type"))
        assertEquals("zh_cn", params.get("language"))
        assertEquals("1.3.7", params.get("version"))
        assertTrue(EasyConfig.getInstance().params.containsKey("token"))
    }

    @Test
    fun refreshLayoutsAndTitleBarsGetTheAppDefaults() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val layout = SmartRefreshLayout(activity)
        activity.setContentView(FrameLayout(activity).apply { addView(layout) })
        assertTrue(layout.refreshHeader is RefreshHeaderView)
        assertTrue(layout.refreshFooter is RefreshFooterView)
        assertTrue(TitleBar(activity).titleView is CustomTextView)
    }

    @Test
    fun losingTheNetworkWarnsOnAResumedScreen() {
        val app = RuntimeEnvironment.getApplication() as AppApplication
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val manager = app.getSystemService(ConnectivityManager::class.java)!!
        Shadow.extract<ShadowConnectivityManager>(manager).networkCallbacks.forEach { it.onLost(manager.activeNetwork!!) }
        assertEquals(activity.getString(R.string.common_network_error), ShadowToast.getTextOfLatestToast())
    }
}
