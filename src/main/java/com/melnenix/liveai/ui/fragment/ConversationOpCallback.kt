/*
 * Result callback for conversation operations such as pinning: success marks both message list
 * fragments and this fragment's companion as changed, so they refresh on resume; an error shows a
 * toast with the message.
 */
package com.melnenix.liveai.ui.fragment

import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback

class ConversationOpCallback(private val fragment: MineTalkedAndFollowListFragment) :
    IUIKitCallback<Void>() {
    override fun onSuccess(v: Void?) {
        super.onSuccess(v)
        MessageListFragment.isChange = true
        MessageFollowListFragment.isChange = true
        MineTalkedAndFollowListFragment.setChanged(true)
    }

    override fun onError(module: String, errCode: Int, errMsg: String) {
        fragment.toast("操作失败: $errMsg")
    }
}
