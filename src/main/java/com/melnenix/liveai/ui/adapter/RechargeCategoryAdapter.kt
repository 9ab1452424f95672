/*
 * Shows recharge plans in a three-column grid, one card per UserRechargeCategoryApi.BeanItem held
 * by BaseListAdapter. Each bind fills the plan name, whole amount and per-day price from the item,
 * then styles the card from its isSelected flag. A new selection only shows once the item is bound
 * again.
 */
package com.melnenix.liveai.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.shape.drawable.ShapeGradientOrientation
import com.hjq.shape.layout.ShapeRelativeLayout
import com.melnenix.liveai.R
import com.melnenix.liveai.app.BaseListAdapter
import com.melnenix.liveai.http.api.UserRechargeCategoryApi
import java.text.DecimalFormat

class RechargeCategoryAdapter  constructor(context: Context) :
    BaseListAdapter<UserRechargeCategoryApi.BeanItem>(context) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RechargeCategoryViewHolder {
        return RechargeCategoryViewHolder()
    }

    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager {
        // Three cards per row.
        return GridLayoutManager(getContext(), 3)
    }

    inner class RechargeCategoryViewHolder : BaseViewHolder(R.layout.member_list_item) {

        val parentLayout: ShapeRelativeLayout? by lazy {
            findViewById(R.id.sfl_parent)
        }

        val checkedIcon: ImageView? by lazy {
            findViewById(R.id.iv_checked)
        }

        val contentView: TextView?  by lazy {
            findViewById(R.id.tv_content)
        }

        val   nameView: TextView?   by lazy {
            findViewById(R.id.tv_name)
        }

        val  numView: TextView?  by lazy {
            findViewById(R.id.tv_num)
        }

        override fun onBindView(position: Int) {
            val bean = getItem(position)

            try {
                // Keeps the title up to the first "-", e.g. "Gold-Monthly" shows "Gold"; a title
                // without "-" is shown whole.
                nameView?.text = bean.title?.substringBefore("-")
                // Drops the fraction, e.g. "30.00" becomes 30.0, then 30, shown as "30".
                numView?.text = bean.amount?.toDouble()?.toInt().toString()

                // 计算每天的价格
                val s: String = bean.amount!!
                // Per-day price is amount divided by days, e.g. "30.00" over 30 days gives 1.0,
                // formatted below as "1.00".
                val value:Double = s.toDouble() / bean.days!!
                val df = DecimalFormat("0.00")
                // 格式化为保留两位小数
                val formattedValue = df.format(value)
                contentView?.text = "低至${formattedValue}元/天"

            } catch (e: Exception) {
                // A null amount or days, or a non-numeric amount, throws before the per-day text
                // is set; the full title is then shown instead.
                e.printStackTrace()
                nameView?.text = bean.title
            }
            // INVISIBLE keeps the icon's space, so the card layout does not shift between states.
            checkedIcon?.visibility = if (bean.isSelected) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }

            // Both branches rebuild the background because the holder is recycled; the unselected
            // branch sets a transparent stroke so no border from a selected bind remains.
            if (bean.isSelected) {
                parentLayout?.getShapeDrawableBuilder()
                    ?.setSolidColor(ContextCompat.getColor(getContext(), R.color.cr_743bff_20))
                    ?.setStrokeGradientColors(
                        ContextCompat.getColor(getContext(), R.color.cr_a47),
                        ContextCompat.getColor(getContext(), R.color.cr_743bff)
                    )
                    ?.setStrokeGradientOrientation(
                        ShapeGradientOrientation.TOP_TO_BOTTOM
                    )
                    ?.intoBackground()
            } else {
                parentLayout?.getShapeDrawableBuilder()
                    ?.setSolidColor(ContextCompat.getColor(getContext(), R.color.cr_4a4752))
                    ?.setStrokeColor(ContextCompat.getColor(getContext(), R.color.transparent))
                    ?.intoBackground()
            }
        }
    }
}
