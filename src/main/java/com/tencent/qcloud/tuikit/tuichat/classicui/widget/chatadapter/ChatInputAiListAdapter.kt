/*
 * Shows AI entries as rows with a nickname and an avatar. Tapping a row writes that entry's id
 * into HomeChatState.instance.hint. Every view type gets the same holder layout.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.chatadapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.state.HomeChatState
import com.tencent.qcloud.tuikit.tuicallkit.utils.ImageLoader
import com.melnenix.liveai.R

class ChatInputAiListAdapter(context: Context) : AppChatAdapter<CustomPlotIntroductionAiListAdapter.Ai>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }
    inner class ViewHolder : AppViewHolder(R.layout.chat_input_ai_list_item) {

        /**
         * Each view is looked up once per holder, on first use.
         */
        private val ivAvatar by lazy { findViewById<ImageView>(R.id.iv_avatar) }
        private val tvName by lazy { findViewById<TextView>(R.id.tv_name) }
        private val llParent by lazy { findViewById<LinearLayout>(R.id.ll_parent) }


        override fun onBindView(position: Int) {
            val ai = getItem(position) ?: return
            tvName?.text = ai.nickname
            ImageLoader.loadImageAvatarNoIc(context, ivAvatar, ai.head_image)

            // The listener is set again on every bind, so it captures the entry now at this
            // position.
            llParent?.setOnClickListener {
                HomeChatState.instance.hint.set(ai.id)
            }
        }


    }
}
