/*
 * Receives the result of the pin/unpin request. On success it sets isChange on MessageListFragment
 * and MessageFollowListFragment; on error it shows errMsg as a toast through the owning fragment.
 */
package com.melnenix.liveai.ui.fragment

import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback

/**
 * 长按菜单置顶操作的回调
 */

class MessageOtherListFragmentDeleteCallback(
    private val fragment: MessageOtherListFragment
) : IUIKitCallback<Void>() {

    override fun onSuccess(data: Void?) {
        super.onSuccess(data)
        MessageListFragment.isChange = true
        MessageFollowListFragment.isChange = true
    }

    override fun onError(module: String, errCode: Int, errMsg: String) {
        fragment.toast("" + errMsg)
    }
}
