/*
 * Retry handler for the error state of the AI lookup: it schedules the delayed loading indicator,
 * then calls getAiList again with the same conversation list it was created with.
 */
package com.melnenix.liveai.ui.fragment

import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo
import com.melnenix.liveai.widget.StatusLayout
import status.StatusHost

class AiListRetryCallback(
    private val fragment: MineTalkedAndFollowListFragment,
    private val conversationInfoList: MutableList<ConversationInfo>?
) : StatusLayout.OnRetryListener {
    override fun onRetry(layout: StatusLayout) {
        fragment.postDelayed({ fragment.showLoading(true) }, StatusHost.LOADING_DELAY_MS)
        fragment.getAiList(conversationInfoList)
    }
}
