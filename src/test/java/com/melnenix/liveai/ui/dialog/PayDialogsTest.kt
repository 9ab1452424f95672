package com.melnenix.liveai.ui.dialog

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.melnenix.base.BaseDialog
import com.melnenix.liveai.Backend
import com.melnenix.liveai.R
import com.melnenix.liveai.ui.activity.PayStatusActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Topping up love through a payment link, and a spending dialog sending a user without love to the top-up. */
@RunWith(RobolectricTestRunner::class)
class PayDialogsTest {

    @get:Rule
    val backend = Backend()
    private val looper get() = shadowOf(Looper.getMainLooper())

    @Before
    fun setUp() {
        backend.login("13800000001")
    }

    private fun latestDialog() = ShadowDialog.getLatestDialog() as BaseDialog

    private fun love() = backend.server.rows("user").single()["love_number"].toString().toLong()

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
        assertTrue(backend.waitFor { (list.adapter?.itemCount ?: 0) > 0 })
        @Suppress("UNCHECKED_CAST")
        val packages = (list.adapter as RechargeLoveDialog.RechargeItemAdapter).data!!
        assertEquals(listOf("60 love", "300 love"), packages.map { it.name })

        recharge.findViewById<View>(R.id.tv_btn_recharge)!!.performClick()
        val pay = latestDialog()
        val payTypes = pay.findViewById<RecyclerView>(R.id.rv_pay_list)!!
        assertTrue(backend.waitFor { (payTypes.adapter?.itemCount ?: 0) > 0 })
        pay.findViewById<View>(R.id.tv_btn_pay)!!.performClick()
        latestDialog().findViewById<View>(R.id.tv_ui_confirm)!!.performClick()
        assertTrue(backend.waitFor { backend.server.rows("order").isNotEmpty() && shadowOf(host).peekNextStartedActivity() != null })
        val order = backend.server.rows("order").single()
        // The payment link opens outside the app; the host pausing lets the polling start.
        assertEquals(Intent.ACTION_VIEW, shadowOf(host).nextStartedActivity.action)
        controller.pause()

        // Unpaid: a few polls report nothing, no status page, no success.
        repeat(3) {
            looper.idleFor(Duration.ofSeconds(1))
            Thread.sleep(300)
            looper.idle()
        }
        assertEquals("0", backend.server.rows("order").single()["status"].toString())
        assertFalse(paid)
        assertTrue(startedActivities(host).none { it.component?.className == PayStatusActivity::class.java.name })
        assertEquals(0L, love())
        assertTrue(pay.isShowing)

        assertTrue(backend.server.payOrder(order["order_sn"].toString()))
        assertTrue(backend.waitFor(step = Duration.ofSeconds(1)) { paid })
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
        assertTrue(backend.waitFor {
            (buy.findViewById<RecyclerView>(R.id.rv_list)!!.adapter?.itemCount ?: 0) > 0 &&
                buy.findViewById<TextView>(R.id.tv_num)!!.text.toString() == "0"
        })
        buy.findViewById<View>(R.id.tv_btn_buy)!!.performClick()
        looper.idle()
        val topUp = latestDialog()
        assertTrue(topUp !== buy && topUp.isShowing)
        assertTrue(topUp.findViewById<View>(R.id.tv_btn_recharge) != null)
        // The top-up lists the server's packages (so no request of this test is left in flight).
        assertTrue(backend.waitFor { (topUp.findViewById<RecyclerView>(R.id.rv_list)!!.adapter?.itemCount ?: 0) > 0 })
        assertTrue(backend.server.rows("daily_card").isEmpty())
        assertEquals(0L, love())
    }
}
