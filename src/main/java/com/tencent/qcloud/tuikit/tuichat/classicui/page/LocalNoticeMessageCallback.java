/*
 * Handles the result of building a local message for a TUIC2CChatFragment. On success it adds the
 * stored message to the fragment's list. In both outcomes it then sends the fragment's price
 * notice.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.page;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

class LocalNoticeMessageCallback implements V2TIMValueCallback<V2TIMMessage> {
    private final TUIC2CChatFragment fragment;
    private final TUIMessageBean info;

    public LocalNoticeMessageCallback(TUIC2CChatFragment fragment, TUIMessageBean info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public void onError(int code, String desc) {
        fragment.sendCustomNoticeMessage(false);
    }

    @Override
    public void onSuccess(V2TIMMessage v2TIMMessage) {
        // Reads the fragment's package-visible presenter field, so this class must stay in the
        // fragment's package.
        fragment.presenter.addLocalNewMsg(info);

        fragment.sendCustomNoticeMessage(false);
    }
}
