/*
 * Shows banner entries as images: for each position the banner asks for, the item's image URL is
 * loaded into the holder's image view through the shared Glide loader, using the banner's own
 * context.
 */
package com.melnenix.liveai.ui.fragment

import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.melnenix.liveai.http.api.BannersApi
import com.melnenix.liveai.http.glide.GlideImageLoader

class FindBannerAdapter(list: List<BannersApi.BeansItem>, val banner :  Banner<BannersApi.BeansItem, BannerImageAdapter<BannersApi.BeansItem>>) : BannerImageAdapter<BannersApi.BeansItem>(
    list
) {
    override fun onBindView(
        holder: BannerImageHolder?,
        item: BannersApi.BeansItem?,
        position: Int,
        size: Int
    ) {
        GlideImageLoader.loadWithListener(banner.context, holder?.imageView, item?.imageUrl)
    }


}
