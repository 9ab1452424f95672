package com.melnenix.liveai.ui.dialog

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.callkit.TransparentBlackToastStyle
import com.google.gson.JsonParser
import com.hjq.http.EasyConfig
import com.hjq.toast.Toaster
import com.melnenix.base.BaseDialog
import com.melnenix.liveai.R
import com.melnenix.liveai.http.api.GetCodeApi
import com.melnenix.liveai.http.model.RequestHandler
import com.melnenix.liveai.stub.server.BackendStandIn
import com.melnenix.liveai.ui.activity.PayStatusActivity
import com.tencent.mmkv.MMKV
import manager.AppManager
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.RequestServer
import java.time.Duration

/** Topping up love through a payment link, and a spending dialog sending a user without love to the top-up. */
@RunWith(RobolectricTestRunner::class)
class PayDialogsTest {

    private lateinit var backend: BackendStandIn
    private val app get() = RuntimeEnvironment.getApplication()
    private val looper get() = shadowOf(Looper.getMainLooper())

    @Before
    fun setUp() {
        backend = BackendStandIn.start(0)
        System.setProperty(RequestServer.BASE_URL_SETTING, backend.baseUrl())
        MMKV.initialize(app)
        Toaster.init(app, TransparentBlackToastStyle())
        AppManager.instance().init(app)
        EasyConfig.with(OkHttpClient()).setServer(RequestServer()).setHandler(RequestHandler(app))
            .addParam("token", login("13800000001")).into()
    }

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty(RequestServer.BASE_URL_SETTING)
    }

    private fun login(phone: String): String {
        fun post(path: String, vararg params: Pair<String, String>) = OkHttpClient().newCall(
            Request.Builder().url(backend.baseUrl() + path).post(
                FormBody.Builder().apply { params.forEach { (k, v) -> add(k, v) } }.build()).build()
        ).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject }
        post(GetCodeApi().api, "mobile" to phone, "type" to "1")
        return post("user/login", "phone" to phone, "code" to backend.codeSentTo(phone))["data"]
            .asJsonObject["token"].asString
    }

    /** Idles the main looper (advancing its clock by step) until done or 10 s of real time. */
    private fun idleUntil(step: Duration = Duration.ZERO, done: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            if (step.isZero) looper.idle() else looper.idleFor(step)
            Thread.sleep(20)
        }
        return done()
    }

    private fun latestDialog() = ShadowDialog.getLatestDialog() as BaseDialog

    private fun love() = backend.rows("user").single()["love_number"].toString().toLong()

    private fun startedActivities(host: AppCompatActivity): List<Intent> =
        generateSequence { shadowOf(host).nextStartedActivity }.toList()

    @Test
    fun aLinkPaymentStaysUnpaidUntilTheOrderIsPaidThenTheLoveArrives() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val host = controller.get()
        var paid = false
        RechargeLoveDialog.Builder(host).setListener(object : RechargeLoveDialog.PaySuccessListener {
            override fun onPaySuccess(dialog: BaseDialog?) {
                paid = true
            }
        }).show()
        val recharge = latestDialog()
        val list = recharge.findViewById<RecyclerView>(R.id.rv_list)!!
        assertTrue(idleUntil { (list.adapter?.itemCount ?: 0) > 0 })
        @Suppress("UNCHECKED_CAST")
        val packages = (list.adapter as RechargeLoveDialog.RechargeItemAdapter).data!!
        assertEquals(listOf("60 love", "300 love"), packages.map { it.name })

        recharge.findViewById<View>(R.id.tv_btn_recharge)!!.performClick()
        val pay = latestDialog()
        val payTypes = pay.findViewById<RecyclerView>(R.id.rv_pay_list)!!
        assertTrue(idleUntil { (payTypes.adapter?.itemCount ?: 0) > 0 })
        pay.findViewById<View>(R.id.tv_btn_pay)!!.performClick()
        latestDialog().findViewById<View>(R.id.tv_ui_confirm)!!.performClick()
        assertTrue(idleUntil { backend.rows("order").isNotEmpty() && shadowOf(host).peekNextStartedActivity() != null })
        val order = backend.rows("order").single()
        // The payment link opens outside the app; the host pausing lets the polling start.
        assertEquals(Intent.ACTION_VIEW, shadowOf(host).nextStartedActivity.action)
        controller.pause()

        // Unpaid: a few polls report nothing, no status page, no success.
        repeat(3) {
            looper.idleFor(Duration.ofSeconds(1))
            Thread.sleep(300)
            looper.idle()
        }
        assertEquals("0", backend.rows("order").single()["status"].toString())
        assertFalse(paid)
        assertTrue(startedActivities(host).none { it.component?.className == PayStatusActivity::class.java.name })
        assertEquals(0L, love())
        assertTrue(pay.isShowing)

        assertTrue(backend.payOrder(order["order_sn"].toString()))
        assertTrue(idleUntil(Duration.ofSeconds(1)) { paid })
        val status = startedActivities(host).single { it.component?.className == PayStatusActivity::class.java.name }
        assertEquals("1", status.getStringExtra("status"))
        assertEquals(60L, love())
        assertFalse(pay.isShowing)
    }

    @Test
    fun buyingAPropWithoutLoveOpensTheTopUpInsteadOfSpending() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        BuyPropDialog.Builder(host).show()
        val buy = latestDialog()
        assertTrue(idleUntil {
            (buy.findViewById<RecyclerView>(R.id.rv_list)!!.adapter?.itemCount ?: 0) > 0 &&
                buy.findViewById<TextView>(R.id.tv_num)!!.text.toString() == "0"
        })
        buy.findViewById<View>(R.id.tv_btn_buy)!!.performClick()
        looper.idle()
        val topUp = latestDialog()
        assertTrue(topUp !== buy && topUp.isShowing)
        assertTrue(topUp.findViewById<View>(R.id.tv_btn_recharge) != null)
        assertTrue(backend.rows("daily_card").isEmpty())
        assertEquals(0L, love())
    }
}
