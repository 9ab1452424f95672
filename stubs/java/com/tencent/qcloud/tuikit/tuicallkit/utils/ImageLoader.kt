// Stand-in for Tencent TUICallKit (com.tencent.qcloud.tuikit.tuicallkit.utils, the app's fork): loads avatars with
// Glide.
package com.tencent.qcloud.tuikit.tuicallkit.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

object ImageLoader {
    /** A round avatar from url, with no placeholder icon while it loads or when it fails. */
    fun loadImageAvatarNoIc(context: Context?, imageView: ImageView?, url: String?) {
        if (context == null || imageView == null) return
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView)
    }
}
