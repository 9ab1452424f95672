/*
 * Shows a block of text under a given title on its own screen. Both values travel as Intent extras
 * from start to initView.
 */
package com.melnenix.liveai.ui.activity

import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.hjq.bar.TitleBar
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity

class TextMoreActivity : AppActivity() {

    companion object {
        private const val INTENT_KEY_IN_TEXT = "text"

        private const val INTENT_KEY_IN_TITLE = "title"

        /**
         * Unlike SystemMessagesActivity.start, no FLAG_ACTIVITY_NEW_TASK is added here.
         */
        fun start(context: Context, text: String?, title: String?) {
            val intent = Intent(context, TextMoreActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_TEXT, text)
            intent.putExtra(INTENT_KEY_IN_TITLE, title)
            context.startActivity(intent)
        }
    }


    private val tvContent: TextView? by lazy { findViewById(R.id.tv_content) }

    override fun getLayoutId(): Int {
        return R.layout.text_more_activity
    }

    override fun initView() {
        val titleBar: TitleBar? = getTitleBar()
        titleBar?.setTitle(getString(INTENT_KEY_IN_TITLE))
        tvContent?.let {
            // A missing text extra shows an empty view rather than null, while the title is passed
            // to the title bar as it is read.
            val text = getString(INTENT_KEY_IN_TEXT) ?: ""
            it.text = text
        }
    }

    override fun initData() {

    }


}
