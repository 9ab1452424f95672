/*
 * Shows recharge day-card options as a three-column grid with one card per bean. Each bind writes
 * the day count and a whole-number amount. It also draws a border from the bean's isSelected flag,
 * which the adapter only reads, so whatever changes that flag must refresh the list before the
 * border moves.
 */
package com.melnenix.liveai.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.shape.layout.ShapeLinearLayout
import com.tencent.bugly.crashreport.CrashReport
import com.melnenix.liveai.R
import com.melnenix.liveai.app.BaseListAdapter
import com.melnenix.liveai.http.api.UserRechargeCategoryApi
import androidx.core.content.ContextCompat

/**
 *    desc   : 会员日卡列表适配器
 */
class RechargeVipCardAdapter(
    context: Context
) : BaseListAdapter<UserRechargeCategoryApi.BeanItem>(context) {

    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager {
        return GridLayoutManager(getContext(), 3)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RechargeVipCardViewHolder {
        return RechargeVipCardViewHolder()
    }

    inner class RechargeVipCardViewHolder : BaseViewHolder(R.layout.recharge_vip_chat_card_item) {

        private val titleView : TextView? by lazy { findViewById(R.id.tvTitle)}
        private val numView : TextView? by lazy { findViewById(R.id.tv_num)}
        private val parentLayout : ShapeLinearLayout? by lazy { findViewById(R.id.sll_parent)}

        override fun onBindView(position: Int) {
            val bean = getItem(position)
            bean.let {
                titleView?.text = "${bean.days}日卡"
                try {
                    // The amount is converted to Double and then truncated by toInt, so 29.9 shows
                    // as 29. A null amount skips the conversion, and the template prints null.
                    numView?.text = "${bean.amount?.toDouble()?.toInt()}"
                }catch (e : Exception){
                    // If the conversion throws, the error is sent to Bugly as a caught exception
                    // and the raw amount is shown instead, so bad data never stops the bind.
                    CrashReport.postCatchedException(e)
                    numView?.text = "${bean?.amount}"
                }
                // Both branches rebuild the stroke because holders are recycled. Without the else,
                // an unselected card could keep a previous item's red 2dp border.
                if (bean.isSelected){
                    parentLayout?.shapeDrawableBuilder
                        ?.setStrokeColor(ContextCompat.getColor(getContext(), R.color.cr_f93551))
                        ?.setStrokeSize(getResources().getDimensionPixelSize(R.dimen.dp_2))
                        ?.intoBackground()
                }else{
                    parentLayout?.shapeDrawableBuilder
                        ?.setStrokeColor(ContextCompat.getColor(getContext(), R.color.white))
                        ?.setStrokeSize(getResources().getDimensionPixelSize(R.dimen.dp_1))
                        ?.intoBackground()
                }
            }
        }
    }
}
