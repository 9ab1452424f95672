/*
 * Shows the results of opening cards as a list. Each row shows the card image with 16dp rounded
 * corners, a frame stroke color and a badge icon, both chosen from the card's level string. The
 * holder looks up its three views lazily, loads the image through GlideImageLoader, then maps
 * level R, SR, SSR or UR to a color and drawable pair, which applyRarityStyle applies.
 */
package com.melnenix.liveai.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.hjq.shape.layout.ShapeFrameLayout
import com.melnenix.liveai.R
import com.melnenix.liveai.app.BaseListAdapter
import com.melnenix.liveai.http.api.AiCardOpenApi
import com.melnenix.liveai.http.glide.GlideImageLoader

class CardOpenAdapter(context: Context) : BaseListAdapter<AiCardOpenApi.Data>(context) {
    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        return CardViewHolder()
    }

    inner class CardViewHolder : BaseViewHolder(R.layout.heartbeat_cards_open_image_item) {
        val imageView: ImageView? by lazy { findViewById(R.id.iv_image) }
        val frameLayout: ShapeFrameLayout? by lazy { findViewById(R.id.sfl_parent) }
        val levelView: ImageView? by lazy { findViewById(R.id.iv_level) }

        override fun onBindView(position: Int) {
            val item = getItem(position)
            if (item == null) {
                return
            }

            GlideImageLoader.loadRoundedCorners(context, imageView, item.imageUrl, resources.getDimension(R.dimen.dp_16).toInt())

            // Matching is exact and case-sensitive, so a level outside the four listed values
            // matches no branch and applyRarityStyle is not called.
            when (item.level) {
                "R" -> {
                    applyRarityStyle(R.color.card_r, R.drawable.card_r_ic)
                }

                "SR" -> {
                    applyRarityStyle(R.color.card_sr, R.drawable.card_sr_ic)
                }

                "SSR" -> {
                    applyRarityStyle(R.color.card_ssr, R.drawable.card_ssr_ic)
                }

                "UR" -> {
                    applyRarityStyle(R.color.card_ur, R.drawable.card_ur_ic)
                }
            }
        }

        fun applyRarityStyle(colorRes: Int, iconRes: Int) {
            // The stroke color goes onto the shape builder and only shows once intoBackground
            // rebuilds the frame's background. If the frame or its builder is null, the safe calls
            // skip the whole chain.
            frameLayout?.shapeDrawableBuilder?.setStrokeColor(ContextCompat.getColor(context, colorRes))?.intoBackground()
            levelView?.setImageResource(iconRes)
        }
    }
}
