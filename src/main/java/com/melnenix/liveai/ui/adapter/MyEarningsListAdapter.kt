/*
 * Binds credit records to list rows. Each row shows the record's remark, time and amount, an icon
 * picked by matching substrings of `project`, an optional diamond amount, and a status badge for
 * withdrawal records. Each view is looked up lazily once per holder, and `onBindView` fills it
 * from the item at the bound position. Rows are reused, so the optional views have their
 * visibility set on both branches of every check, and a recycled row does not keep a previous
 * record's badge or second amount.
 */
package com.melnenix.liveai.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.hjq.shape.view.ShapeTextView
import com.melnenix.liveai.R
import com.melnenix.liveai.app.BaseListAdapter
import com.melnenix.liveai.http.api.UserCreditRecordsApi
import compat.ColorUtils

class MyEarningsListAdapter(context: Context) : BaseListAdapter<UserCreditRecordsApi.Data>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EarningsViewHolder {
        return EarningsViewHolder()
    }

    inner class EarningsViewHolder : BaseViewHolder(R.layout.my_earnings_list_item) {

        /**
         * These lazy lookups run once per holder, so a recycled holder keeps the same view
         * references across binds.
         */
        val ivIcon: ImageView? by lazy { findViewById(R.id.iv_icon) }
        val tvName: TextView? by lazy { findViewById(R.id.tv_name) }
        val tvTime: TextView? by lazy { findViewById(R.id.tv_time) }
        val tvNum: TextView? by lazy { findViewById(R.id.tv_num) }
        val tvNumTwo: TextView? by lazy { findViewById(R.id.tv_num_two) }
        val stvWithdrawalStatus: ShapeTextView? by lazy { findViewById(R.id.stv_withdrawal_status) }

        override fun onBindView(position: Int) {
            getItem(position)?.let { data ->
                ivIcon?.setImageResource(R.drawable.icon_my_earnings_2_ic)
                tvName?.text = data.remark
                tvTime?.text = data.createTime
                tvNum?.text = data.num

                // The first matching substring wins, so the order of the checks decides the icon.
                // A null `project`, or one that matches no key, falls through to
                // `icon_my_earnings_4_ic`.
                if (data.project?.contains("充值爱心")==true) {
                    ivIcon?.setImageResource(R.drawable.icon_my_earnings_5_ic)
                } else if (data.project?.contains("充值会员")==true) {
                    ivIcon?.setImageResource(R.drawable.icon_my_earnings_8_ic)
                } else if (data.project?.contains("真人文字聊天")==true) {
                    ivIcon?.setImageResource(R.drawable.icon_my_earnings_6_ic)
                } else if (data.project?.contains("真人语音聊天")==true) {
                    ivIcon?.setImageResource(R.drawable.icon_my_earnings_7_ic)
                } else if (data.project?.contains("聊天打赏")==true) {
                    ivIcon?.setImageResource(R.drawable.icon_my_earnings_2_ic)
                } else if (data.project?.contains("用户提现")==true) {
                    ivIcon?.setImageResource(R.drawable.icon_my_earnings_3_ic)
                } else if (data.project?.contains("购买智能体名额")==true) {
                    ivIcon?.setImageResource(R.drawable.icon_my_earnings_ic)
                } else {
                    ivIcon?.setImageResource(R.drawable.icon_my_earnings_4_ic)
                }

                // The badge is hidden for any other record, so a reused row does not keep it from
                // a withdrawal record.
                if (data.project?.contains("用户提现")==true) {
                    stvWithdrawalStatus?.visibility = View.VISIBLE
                } else {
                    stvWithdrawalStatus?.visibility = View.GONE
                }

                // Only an empty value or the literal string "0" hides the second amount. For
                // example, "0.0" still shows as "0.0心钻".
                if (!data.diamondNum.isNullOrEmpty() && data.diamondNum != "0") {
                    tvNumTwo?.text = data.diamondNum + "心钻"
                    tvNumTwo?.visibility = View.VISIBLE
                } else {
                    tvNumTwo?.visibility = View.GONE
                }

                // This check runs after the visibility check above. For a withdrawal record whose
                // status is neither 0 nor 2, the `else` branch hides the badge again, so only
                // statuses 0 and 2 leave it visible.
                when (data.withdrawalStatus) {
                    0 -> {
                        stvWithdrawalStatus?.text = "提现中"
                        stvWithdrawalStatus?.shapeDrawableBuilder?.setSolidColor(ColorUtils.getColor(context, R.color.cr_494B50))?.intoBackground()
                        stvWithdrawalStatus?.setTextColor(ColorUtils.getColor(context, R.color.cr_a5a5a6))
                    }
                    2 -> {
                        stvWithdrawalStatus?.text = "提现失败"
                        stvWithdrawalStatus?.shapeDrawableBuilder?.setSolidColor(ColorUtils.getColor(context, R.color.cr_fa31_35))?.intoBackground()
                        stvWithdrawalStatus?.setTextColor(ColorUtils.getColor(context, R.color.cr_fa31))
                    }
                    else -> {
                        stvWithdrawalStatus?.visibility = View.GONE
                    }
                }

                try {
                    tvNum?.text = "¥${data.num}"
                    // For example, "12.5" becomes "+¥12.5" in `cr_f93551`, and "0" becomes "+¥0".
                    if (data.num!!.toDouble() >= 0) {
                        tvNum?.text = "+¥${data.num}"
                        tvNum?.setTextColor(ColorUtils.getColor(context, R.color.cr_f93551))
                    } else {
                        // This local `data` shadows the record. The filter removes every '-', so
                        // "-3.00" becomes "-¥3.00".
                        val data = data.num.toString()
                        val data1 = data.filter { it != '-' }
                        tvNum?.text = "-¥${data1}"
                        tvNum?.setTextColor(ColorUtils.getColor(context, R.color.white))

                    }

                    // Withdrawal records override the color chosen above, whatever the sign of the
                    // amount.
                    if (data.project?.contains("用户提现")==true){
                        tvNum?.setTextColor(ColorUtils.getColor(context, R.color.white35))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
