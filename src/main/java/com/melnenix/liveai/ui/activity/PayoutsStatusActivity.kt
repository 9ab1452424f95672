/*
 * Shows the detail of one balance withdrawal. start opens the screen with a record id, and
 * initData calls getData, which posts that id through EasyHttp and fills the views from the
 * returned bean. The status chooses the icon and the titles, and decides whether the failure
 * reason and its divider are visible. Amount, account and times are filled whatever the status is.
 * Each view is looked up the first time it is used, which happens inside the HTTP callback.
 */
package com.melnenix.liveai.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallbackProxy
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.http.api.UserRechargeWithdrawalDetailApi
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.util.StringUtils
import com.melnenix.liveai.util.TimeUtils

class PayoutsStatusActivity : AppActivity() {

    /**
     * 伴生对象
     */
    companion object {

        // 入参
        private const val INTENT_KEY_IN_ID: String = "id"

        fun start(context: Context, id: String?) {
            val intent = Intent(context, PayoutsStatusActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_ID, id)
            // Starting an activity from a context that is not an Activity, such as the application
            // context, needs FLAG_ACTIVITY_NEW_TASK. An Activity context keeps the new screen in
            // its own task.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }




    /**
     * Each view is found once on first use and then cached by lazy. A null result is cached too,
     * so every use goes through a safe call.
     */
    private val ivIcon : ImageView? by lazy {
        findViewById<ImageView>(R.id.iv_icon)
    }
    private val tvName: TextView? by lazy {
        findViewById<TextView>(R.id.tv_name)
    }
    private val tvNum : TextView? by lazy {
        findViewById<TextView>(R.id.tv_num)
    }
    private val vLine : View? by lazy {
        findViewById<View>(R.id.v_line)
    }
    private val tvContent : TextView? by lazy {
        findViewById<TextView>(R.id.tv_content)
    }
    private val tvAccountName : TextView? by lazy{
        findViewById<TextView>(R.id.tv_account_name)
    }
    private val tvTime :TextView? by lazy {
        findViewById<TextView>(R.id.tv_time)
    }
    private val tvUpdateName : TextView? by lazy {
        findViewById<TextView>(R.id.tv_update_name)
    }

    private val tvUpdateTime : TextView? by lazy {
        findViewById<TextView>(R.id.tv_update_time)
    }
    private val tvCreateTime : TextView? by lazy {
        findViewById<TextView>(R.id.tv_create_time)
    }


    override fun getLayoutId(): Int {
        return R.layout.payouts_status_activity
    }

    override fun initView() {
    }

    override fun initData() {
        getData()
    }


    private fun getData() {
        EasyHttp.post(this).api(UserRechargeWithdrawalDetailApi().apply {
            // The id is read back with the same extra key that start wrote.
            setId(getString(INTENT_KEY_IN_ID))
        }).request(object : HttpCallbackProxy<HttpData<UserRechargeWithdrawalDetailApi.Bean?>>(this) {
            override fun onHttpSuccess(result: HttpData<UserRechargeWithdrawalDetailApi.Bean?>) {
                // A response with no data leaves the screen unchanged.
                val bean = result.data?:return
                // 0 = 处理中  1 通过   2 拒绝
                if (bean.status == 0){
                    ivIcon?.setImageResource(R.drawable.wait_ic)
                    tvName?.text = "余额提现"
                    vLine?.isVisible = false
                    tvContent?.isVisible = false
                    tvUpdateName?.text = "等待人工处理"
                } else if (bean.status == 1){
                    ivIcon?.setImageResource(R.drawable.pay_success_ic)
                    tvName?.text = "余额提现成功"
                    vLine?.isVisible = false
                    tvContent?.isVisible = false
                    tvUpdateName?.text = "提现成功"
                } else if (bean.status == 2){
                    ivIcon?.setImageResource(R.drawable.pay_failure_ic)
                    tvName?.text = "余额提现失败"
                    tvContent?.text = "失败原因：${bean.reason}"
                    vLine?.isVisible = true
                    tvContent?.isVisible = true
                    tvUpdateName?.text = "提现失败"
                }
                tvNum?.text = bean.num
                // Shows the account name followed by the account, shortened by
                // StringUtils.truncateToFour, in parentheses. A null account is passed as an empty
                // string.
                tvAccountName?.text = "${bean.accountName}(${StringUtils.truncateToFour(bean.account ?: "")})"
                tvTime?.text = bean.time
                // updateTime is treated as seconds and multiplied by 1000 before formatting, so 5
                // becomes 5000 ms. A null, zero or negative value falls back to the unformatted
                // time string.
                if ((bean.updateTime ?: 0L) > 0L) {
                    tvUpdateTime?.text = bean.updateTime?.let { TimeUtils.formatTimestamp(it * 1000, "yyyy-MM-dd HH:mm:ss") }
                } else {
                    tvUpdateTime?.text = bean.time
                }
                // The create time always shows bean.time as it is.
                tvCreateTime?.text = bean.time
            }
        })
    }
}
