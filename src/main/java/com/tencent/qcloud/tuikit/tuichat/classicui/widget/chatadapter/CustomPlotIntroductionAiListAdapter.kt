/*
 * Shows a list of AI entries, one row each with an avatar and a nickname. onCreateViewHolder
 * builds every row from the same layout, and each holder binds the entry at its position. A tap on
 * a row writes that entry's id into the shared HomeChatState status. Rows read only head_image,
 * nickname and id from Ai.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.chatadapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.tencent.qcloud.tuikit.tuicallkit.utils.ImageLoader
import com.melnenix.liveai.R

import app.state.HomeChatState

class CustomPlotIntroductionAiListAdapter(context: Context) :
    AppChatAdapter<CustomPlotIntroductionAiListAdapter.Ai>(context) {

    /**
     * viewType is ignored, so every row uses the same holder and layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }


    inner class ViewHolder : AppChatAdapter<Ai>.AppViewHolder(R.layout.custom_plot_introduction_ai_list_item) {

        /**
         * Each view is looked up on first use and then kept for the life of this holder.
         */
        private val ivAvatar by lazy { findViewById<ImageView>(R.id.iv_avatar) }
        private val tvName by lazy { findViewById<TextView>(R.id.tv_name) }
        private val rlParent by lazy { findViewById<RelativeLayout>(R.id.rl_parent) }

        /**
         * If getItem returns null for this position, binding stops early and the row keeps
         * whatever it showed before.
         */
        override fun onBindView(position: Int) {
            //获取每一个item的实体
            val item: Ai = getItem(position)?:return
            tvName?.text = item.nickname
            ImageLoader.loadImageAvatarNoIc(context, ivAvatar, item.head_image)
            rlParent?.setOnClickListener {
                // An entry whose id was never set writes its default "0" here.
                HomeChatState.instance.status.set(item.id)
            }
        }
    }

    /**
     * Every field is nullable with a default, so an Ai can be built from any subset of its fields.
     */
    data class Ai(
        var auth_status: String? = "",
        var bg_image: String? = "",
        var bg_image_id: Int? = 0,
        var chat_use_num: Int? = 0,
        var code: String? = "",
        var comment_num: Int? = 0,
        var create_time: String? = "",
        var create_user: Int? = 0,
        var fail_reason: Any? = Any(),
        var follow_num: Int? = 0,
        var followed_num: Int? = 0,
        var friends_num: Int? = 0,
        var head_image: String? = "",
        var head_image_id: Int? = 0,
        var id: String? = "0",
        var im_user_id: String? = "",
        var image_desc: String? = "",
        var introduction: String? = "",
        var is_show_settings: String? = "",
        var nickname: String? = "",
        var open_remark: String? = "",
        var painting_style: String? = "",
        var settings: String? = "",
        var sex: String? = "",
        var status: String? = "",
        var tags: String? = "",
        var timbre_id: Int? = 0,
        var update_time: String? = "",
        var voice_use_num: Int? = 0
    )
}
