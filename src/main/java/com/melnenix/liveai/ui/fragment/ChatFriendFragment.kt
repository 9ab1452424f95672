/*
 * Hosts a one-to-one chat panel from the chat library as a child fragment, set up from the id,
 * from and from_ai_id arguments. The title bar's right button opens reporting. While the page is
 * resumed, it maps chatId to fromAiId in ChatGlobalState.currentChatMap and observes the view
 * model's hintText to trigger a report, and onPause undoes both. The global chat type is set to
 * "5" in initView and set back to "0" in onDestroy.
 */
package com.melnenix.liveai.ui.fragment

import android.os.Bundle
import android.view.View
import com.tencent.mmkv.MMKV
import com.tencent.qcloud.tuikit.tuicallengine.impl.base.Observer
import com.tencent.qcloud.tuikit.tuichat.bean.C2CChatInfo
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIC2CChatFragment
import com.tencent.qcloud.tuikit.tuichat.other.ChatCommonConstants
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.app.AppApplication
import com.melnenix.liveai.app.TitleBarFragment
import com.melnenix.liveai.other.SaveDataHelper
import com.melnenix.liveai.ui.activity.ReportActivity
import com.melnenix.liveai.util.LogoutHelper
import com.melnenix.liveai.viewmodel.CallViewModel
import app.callkit.ChatGlobalState
import app.db.DbHelper

/**
 *    desc   : 好友单聊页面
 */
class ChatFriendFragment : TitleBarFragment<AppActivity>() {

    companion object {

        private const val INTENT_KEY_IN_CHAT_ID: String = "id"
        private const val INTENT_KEY_IN_CHAT_FROM: String = "from"
        private const val INTENT_KEY_IN_CHAT_FROM_AI_ID: String = "from_ai_id"

        fun newInstance(id: String?, from: String? = null, fromAiId: String? = null): ChatFriendFragment {
            val mFragment = ChatFriendFragment()
            val mBundle = Bundle()
            mBundle.putString(INTENT_KEY_IN_CHAT_ID, id)
            mBundle.putString(INTENT_KEY_IN_CHAT_FROM, from)
            mBundle.putString(INTENT_KEY_IN_CHAT_FROM_AI_ID, fromAiId)
            mFragment.arguments = mBundle
            return mFragment
        }
    }

    private var fragment: TUIC2CChatFragment? = null
    private var viewModel: CallViewModel = CallViewModel()
    /**
     * Missing arguments become empty strings here, while chatInfo below receives the raw, possibly
     * null values.
     */
    private var chatId: String = ""
    private var fromAiId: String = ""

    /**
     * Any non-empty hintText value opens reporting. The observer is attached only between onResume
     * and onPause.
     */
    private var repordChatIdObserver: Observer<String> = Observer {
        if (it.isNotEmpty()) report()
    }

    override fun getLayoutId(): Int {
        return R.layout.chat_friend_fragment
    }

    override fun initView() {
        chatId = getString(INTENT_KEY_IN_CHAT_ID).orEmpty()
        fromAiId = getString(INTENT_KEY_IN_CHAT_FROM_AI_ID).orEmpty()
        // This process-wide setting stays "5" until onDestroy sets it back to "0".
        ChatCommonConstants.setChatType("5")
        // 单聊面板默认参数
        val chatInfo = C2CChatInfo()
        // 设置会话 ID
        chatInfo.id = getString(INTENT_KEY_IN_CHAT_ID)
        // The child is kept in a field so onDestroy can detach its presenter's C2C event listener.
        val fragment = TUIC2CChatFragment().also { this.fragment = it  }
        //设置自定义消息的类型
        chatInfo.customType = "5"
        //传入 from 字段
        chatInfo.fromType = getString(INTENT_KEY_IN_CHAT_FROM)
        //传入 from_ai_id 字段
        chatInfo.customFromAiId = getString(INTENT_KEY_IN_CHAT_FROM_AI_ID)
        //设置自己的id
        chatInfo.userCurrentSelfImId = MMKV.defaultMMKV().getString("kv_user_id_im","")
        // The chat info is handed over before the transaction, so the child has it when it is
        // created.
        fragment.setChatInfo(chatInfo)
        //初始化聊天面板
        childFragmentManager.beginTransaction().replace(
            R.id.fragment_container,
            fragment
        ).commitAllowingStateLoss()
        // The token is set only after the transaction is scheduled. Because
        // commitAllowingStateLoss is asynchronous, the child may not have attached yet at this
        // point.
        fragment.setToken(SaveDataHelper.getToken())
        //设置标题
        postDelayed({
            // The chat name is read from the child's chat view 400 ms later rather than right
            // after the asynchronous commit.
            titleBar?.setTitle(fragment.chatView.chatInfo.chatName)
        }, 400L)
        DbHelper.updateChat(
            getString(INTENT_KEY_IN_CHAT_FROM_AI_ID).orEmpty(),
            getString(INTENT_KEY_IN_CHAT_ID).orEmpty(),0)
        setKeyboardEnableMode(16, 2)
        // The entry is also added here, and onResume writes it again, so it is present from
        // initView through the next onPause.
        ChatGlobalState.currentChatMap.put(chatId,fromAiId)
    }

    override fun initData() {

    }

    override fun isStatusBarEnabled(): Boolean {
        // Inverts whatever the parent class decides about the status bar.
        return !super.isStatusBarEnabled()
    }

    override fun onLeftClick(titleBar: View) {
        finish()
    }

    override fun onRightClick(titleBar: View) {
        report()
    }

    override fun onDestroy() {
        // The child's listener is removed before super.onDestroy runs.
        fragment?.presenter?.removeC2CChatEventListener()
        super.onDestroy()
        ChatCommonConstants.setChatType("0")
    }

    override fun onResume() {
        super.onResume()
        addObserver()
        // The entry is removed in onPause, so the map lists this chat only while the page is in
        // the foreground.
        ChatGlobalState.currentChatMap[chatId] = fromAiId
    }

    override fun onPause() {
        super.onPause()
        removeObserver()
        ChatGlobalState.currentChatMap.remove(chatId)
    }

    private fun addObserver() {
        viewModel.hintText.observe(repordChatIdObserver)
    }

    private fun removeObserver() {
        viewModel.hintText.removeObserver(repordChatIdObserver)
    }

    private fun report(){
        if (SaveDataHelper.getToken().isEmpty()) {
            // Without a token the login page opens using the application context, so it works even
            // when this fragment is detached.
            LogoutHelper.openLoginPage(AppApplication.getApp())
        } else {
            // Reporting starts only while the fragment still has a context. It passes the AI id
            // first and the chat id second.
            context?.let { ReportActivity.start(it,getString(INTENT_KEY_IN_CHAT_FROM_AI_ID),getString(INTENT_KEY_IN_CHAT_ID)) }
        }
    }
}
