/*
 * Shows plain strings, one per row, with each row's text set to the string at its position. Every
 * view type shares one holder layout.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.chatadapter

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.melnenix.liveai.R

class CustomIdeaAdapter(context: Context) : AppChatAdapter<String>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.input_more_custom_idea_item) {
        private val flBtnEditIdea by lazy { findViewById<FrameLayout>(R.id.fl_btn_edit_idea) }
        private val tvContent by lazy { findViewById<TextView>(R.id.tv_content) }


        /**
         * Rebinding a recycled holder overwrites the text from its previous position.
         */
        override fun onBindView(position: Int) {
            tvContent?.text = getItem(position)
        }
    }

}
