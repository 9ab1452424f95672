/*
 * Displays a banner's image under a title, both passed in the intent by start(). initData sets the
 * title bar text and loads the image URL through GlideImageLoader, and initView has nothing to set
 * up.
 */
package com.melnenix.liveai.ui.activity

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.http.glide.GlideImageLoader

class BannerInfoActivity : AppActivity() {

    companion object {
        private const val INTENT_KEY_IN_URL = "url"
        private const val INTENT_KEY_IN_TITLE = "title"

        fun start(context: Context, url: String?, title: String?) {
            val intent = Intent(context, BannerInfoActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_URL, url)
            intent.putExtra(INTENT_KEY_IN_TITLE, title)
            context.startActivity(intent)
        }
    }

    private val ivImage: ImageView? by lazy { findViewById(R.id.iv_image)}

    override fun getLayoutId(): Int {
        return R.layout.banner_info_activity
    }

    override fun initView() {}

    override fun initData() {
        // Both values are read back with the same keys start() stored them under.
        titleBar?.setTitle(getString(INTENT_KEY_IN_TITLE))
        GlideImageLoader.loadWithOomRecovery(this, ivImage, getString(INTENT_KEY_IN_URL))
    }
}
