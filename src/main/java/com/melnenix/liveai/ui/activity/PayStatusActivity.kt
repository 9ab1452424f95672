/*
 * Shows a payment result screen. start() launches it with a status string in the intent, and
 * initView() uses that status to set the title, tip text and icon to either the success or the
 * failure variant.
 */
package com.melnenix.liveai.ui.activity

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView

import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity

class PayStatusActivity : AppActivity() {

    private val ivIcon by lazy { findViewById<ImageView>(R.id.iv_icon) }

    private val tvTips by lazy { findViewById<TextView>(R.id.tv_tips) }

    override fun getLayoutId(): Int {
        return R.layout.pay_status_activity
    }

    override fun initView() {
        // Only the exact string "1" selects success. Any other value, including null, falls to the
        // failure branch.
        if ("1" == getString("status")) {
            titleBar?.setTitle(getString(R.string.pay_success))
            tvTips?.text = getString(R.string.pay_success)
            ivIcon?.setImageResource(R.drawable.pay_success_ic)
        } else {
            titleBar?.setTitle(getString(R.string.pay_failure))
            tvTips?.text = getString(R.string.pay_failure)
            ivIcon?.setImageResource(R.drawable.pay_failure_ic)
        }
    }

    override fun initData() {

    }

    companion object {

        /**
         * Must stay equal to the literal key that initView() passes to getString, or the two sides
         * would use different keys.
         */
        private const val INTENT_KEY_IN_STATUS = "status"

        /**
         * 启动支付状态界面
         */
        fun start(context: Context, status: String?) {
            val intent = Intent(context, PayStatusActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_STATUS, status)
            context.startActivity(intent)
        }
    }
}
