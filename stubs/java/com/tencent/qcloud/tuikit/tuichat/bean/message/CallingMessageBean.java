// Stand-in for Tencent TUIChat (com.tencent.qcloud.tuikit.tuichat): the record of a voice or video call in the chat.
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

public class CallingMessageBean extends TUIMessageBean {
    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        // This stub ignores the message, whereas TUIChat's bean reads the call's data.
        setExtra("[通话]");
    }

    @Override
    public String onGetDisplayString() {
        return getExtra();
    }
}
