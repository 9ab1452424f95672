/*
 * When the send-interval manager reports that an interval has been reached, this waits 800 ms and
 * then has the inner chat fragment insert a local custom notice card. It ignores imId and count,
 * and it skips the card if the inner fragment is null when the delay ends.
 */
package com.melnenix.liveai.ui.fragment

import com.melnenix.liveai.util.SenderIntervalManager

/**
 * 自定义卡片发送回调
 */
class ChatCardSendCallback(
    private val mFragment: HomeChatAiFragment
) : SenderIntervalManager.IntervalCallback {

    companion object {
        private fun sendDelayedNoticeCard(mFragment: HomeChatAiFragment) {
            mFragment.fragment?.sendCustomNoticeCardLocalMessage()
        }
    }

    override fun onIntervalReached(imId: String, count: Int) {
        mFragment.postDelayed({ sendDelayedNoticeCard(mFragment) }, 800)
    }
}
