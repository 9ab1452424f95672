/*
 * Opens a screen that shows one AI's message list. launch packs an AI id and a title into the
 * Intent extras, and initView reads them back under the same keys to set the title bar and to
 * build the hosted MessageOtherListFragment.
 */
package com.melnenix.liveai.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.hjq.bar.TitleBar
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.ui.fragment.MessageOtherListFragment

class MessageFriendActivity  : AppActivity() {


    /**
     * 跳转工具类
     */
    companion object {
        // 传参key
        private const val INTENT_KEY_IN_CHAT_FROM_AI_ID = "from_ai_id"
        /**
         * launch writes both keys and initView reads them, so each key must stay identical on both
         * sides or the lookup finds nothing.
         */
        private const val INTENT_KEY_IN_CHAT_TITLE = "title"

        fun launch(
            context: Context,
            fromAiId: String? = null,
            title:String? = null,
        ) {
            val intent = Intent(context, MessageFriendActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_CHAT_FROM_AI_ID, fromAiId)
            intent.putExtra(INTENT_KEY_IN_CHAT_TITLE, title)
            // Starting an activity from a non-Activity context, such as the application context,
            // requires FLAG_ACTIVITY_NEW_TASK because there is no current task to join.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.message_friend_activity
    }

    override fun initView() {

        // 设置标题
        getTitleBar()?.setTitle("${getString(INTENT_KEY_IN_CHAT_TITLE)}");


        // 添加消息页面
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.chat_fragment_container,MessageOtherListFragment.newInstance(getString(INTENT_KEY_IN_CHAT_FROM_AI_ID)))
            .commit()
    }

    override fun initData() {
    }

}
