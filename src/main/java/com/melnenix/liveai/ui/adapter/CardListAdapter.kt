/*
 * Shows AiCardMyCardListApi.Card items in a two-column grid, with one CardViewHolder per cell.
 * Each bind first paints the cell frame with bgColor. It then loads the card's rounded background
 * image and its title, applies a rarity style through applyRarityStyle, and shows either the sell
 * price or the sell label depending on priceType.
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
import com.hjq.shape.layout.ShapeFrameLayout
import com.melnenix.liveai.R
import com.melnenix.liveai.app.BaseListAdapter
import com.melnenix.liveai.http.api.AiCardMyCardListApi
import com.melnenix.liveai.http.glide.GlideImageLoader

/**
 * bgColor is a color resource id, not a color value; ContextCompat.getColor resolves it on every
 * bind.
 */
class CardListAdapter(
    context: Context, private val bgColor: Int = R.color.black
) : BaseListAdapter<AiCardMyCardListApi.Card>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        return CardViewHolder()
    }

    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager {
        return GridLayoutManager(context, 2)
    }

    inner class CardViewHolder :
        BaseViewHolder(R.layout.mine_heartbeat_card_more_list_item) {

        /**
         * Each view is found on first access and kept for later binds; a missing id gives null,
         * and the safe calls skip it.
         */
        val bgImage: ImageView? by lazy { findViewById(R.id.iv_bg) }
        val parentLayout: ShapeFrameLayout? by lazy { findViewById(R.id.sfl_parent) }
        val titleText: TextView? by lazy { findViewById(R.id.tv_title) }
        val sellLayout: ShapeFrameLayout? by lazy { findViewById(R.id.sfl_sell) }
        val sellText: TextView? by lazy { findViewById(R.id.tv_sell) }
        val sellPriceText: TextView? by lazy { findViewById(R.id.tv_sell_price) }
        val levelBgImage: ImageView? by lazy { findViewById(R.id.iv_level_bg) }
        val levelLayout: ShapeFrameLayout? by lazy { findViewById(R.id.sfl_level) }
        val levelImage: ImageView? by lazy { findViewById(R.id.iv_level) }

        /**
         * All three arguments are resource ids: a color for the level frame's stroke, and
         * drawables for the two level images.
         */
        fun applyRarityStyle(colorRes: Int, strokeRes: Int, levelBgRes: Int) {
            levelLayout?.shapeDrawableBuilder?.setStrokeColor(ContextCompat.getColor(context, colorRes))?.intoBackground()
            levelImage?.setImageResource(strokeRes)
            levelBgImage?.setImageResource(levelBgRes)
        }

        override fun onBindView(position: Int) {
            // The frame color is set before the null check, so a position with no item still gets
            // it.
            parentLayout?.shapeDrawableBuilder?.setSolidColor(ContextCompat.getColor(context, bgColor))?.intoBackground()
            val item = getItem(position) ?: return
            // The radius is dp_8 in pixels, truncated; for example, 8dp at density 2.75 gives 22.
            // If resources are null, it falls back to 8.
            GlideImageLoader.loadRoundedCorners(
                context,
                bgImage,
                item.bgImage,
                this@CardListAdapter.context.resources?.getDimension(R.dimen.dp_8)?.toInt() ?: 8,
            )
            // Only the four listed rarity strings set a style; a null rarity or any other value
            // leaves the level views as bound.
            item.rarity?.let { rarity ->
                when (rarity) {
                    "R" -> applyRarityStyle(R.color.card_r, R.drawable.card_r_ic, R.drawable.card_bg_r_ic)
                    "SR" -> applyRarityStyle(R.color.card_sr, R.drawable.card_sr_ic, R.drawable.card_bg_sr_ic)
                    "UR" -> applyRarityStyle(R.color.card_ur, R.drawable.card_ur_ic, R.drawable.card_bg_ur_ic)
                    "SSR" -> applyRarityStyle(R.color.card_ssr, R.drawable.card_ssr_ic, R.drawable.card_bg_ssr_ic)
                }
            }
            titleText?.text = item.title
            // Any priceType other than "1", including null, hides the price view and shows the
            // sell label without changing its text.
            if (item.priceType == "1") {
                sellPriceText?.text = item.sellPrice
                sellText?.visibility = View.GONE
                sellPriceText?.visibility = View.VISIBLE
            } else {
                sellPriceText?.visibility = View.GONE
                sellText?.visibility = View.VISIBLE
            }
        }
    }
}
