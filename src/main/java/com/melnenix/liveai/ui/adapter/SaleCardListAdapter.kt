/*
 * Shows sale card items in a two-column grid, binding each item's image, rarity styling, title and
 * price into a row. The adapter makes one kind of holder. Each holder looks up its views on first
 * use. On bind, it loads the rounded image, then picks colors and icons by the item's level, then
 * sets the text.
 */
package com.melnenix.liveai.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.shape.layout.ShapeFrameLayout
import com.melnenix.liveai.R
import com.melnenix.liveai.app.BaseListAdapter
import com.melnenix.liveai.http.api.AiCardSellListApi
import com.melnenix.liveai.http.glide.GlideImageLoader

class SaleCardListAdapter  (context: Context) : BaseListAdapter<AiCardSellListApi.Item>(context) {

    inner class SaleCardViewHolder : BaseViewHolder(R.layout.sale_card_list_item) {
        /**
         * Each lazy lookup runs findViewById once, on first access, and then reuses the result.
         * The types are nullable, so every later use goes through ?. and a missing view is
         * skipped.
         */
        val backgroundImage: ImageView? by lazy { findViewById(R.id.iv_bg) }
        val levelImage: ImageView? by lazy { findViewById(R.id.iv_level) }
        val levelBgImage: ImageView? by lazy { findViewById(R.id.iv_level_bg) }
        val levelLayout: ShapeFrameLayout? by lazy { findViewById(R.id.sfl_level) }
        val parentLayout: ShapeFrameLayout? by lazy { findViewById(R.id.sfl_parent) }
        val sellLayout: ShapeFrameLayout? by lazy { findViewById(R.id.sfl_sell) }
        val sellText: TextView? by lazy { findViewById(R.id.tv_sell) }
        val sellPriceText: TextView? by lazy { findViewById(R.id.tv_sell_price) }
        val titleText: TextView? by lazy { findViewById(R.id.tv_title) }

        // Tints the level frame and shows the level icons for a card rarity.
        fun applyCardStyle(
            strokeColor: Int,
            levelDrawable: Int,
            levelBgDrawable: Int
        ) {
            // The color resource id is resolved to a color value through the adapter's context.
            // intoBackground comes after the stroke is set, so the rebuilt drawable is applied to
            // the frame.
            levelLayout?.shapeDrawableBuilder
                ?.setStrokeColor(ContextCompat.getColor(this@SaleCardListAdapter.context, strokeColor))
                ?.intoBackground()
            levelImage?.setImageResource(levelDrawable)
            levelBgImage?.setImageResource(levelBgDrawable)
        }

        override fun onBindView(position: Int) {
            // A null item binds nothing and leaves the row's views as they were.
            getItem(position)?.let { item ->
                val adapterContext = this@SaleCardListAdapter.context
                // getDimension gives pixels as a float and toInt truncates it, for example 8dp at
                // density 2.625 gives 21. If resources is null, the radius falls back to 8.
                GlideImageLoader.loadRoundedCorners(
                    adapterContext,
                    backgroundImage,
                    item.image,
                    adapterContext.resources?.getDimension(R.dimen.dp_8)?.toInt() ?: 8
                )
                // Only the four codes R, SR, SSR and UR change the styling. A null or any other
                // level leaves the level frame and icons as they are.
                item.level?.let { level ->
                    when (level) {
                        "R" -> applyCardStyle(
                            R.color.card_r,
                            R.drawable.card_r_ic,
                            R.drawable.card_bg_r_ic
                        )

                        "SR" -> applyCardStyle(
                            R.color.card_sr,
                            R.drawable.card_sr_ic,
                            R.drawable.card_bg_sr_ic
                        )

                        "SSR" -> applyCardStyle(
                            R.color.card_ssr,
                            R.drawable.card_ssr_ic,
                            R.drawable.card_bg_ssr_ic
                        )

                        "UR" -> applyCardStyle(
                            R.color.card_ur,
                            R.drawable.card_ur_ic,
                            R.drawable.card_bg_ur_ic
                        )
                    }
                }

                titleText?.text = item.title
                sellPriceText?.text = item.sellPrice
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SaleCardViewHolder {
        // parent and viewType are not used, so every row uses the same layout.
        return SaleCardViewHolder()
    }

    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager {
        // Cards fill two columns per row.
        return GridLayoutManager(context, 2)
    }
}
