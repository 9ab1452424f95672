// Stand-in for Tencent TUIConversation (com.tencent.qcloud.tuikit.tuiconversation): the conversation list's presenter.
package com.tencent.qcloud.tuikit.tuiconversation.presenter;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

public class ConversationPresenter {
    /** The preview text of a conversation's last message; "" for none. */
    public static String getMessageDisplayString(TUIMessageBean messageBean) {
        if (messageBean == null) {
            return "";
        }
        String text = messageBean.onGetDisplayString();
        return text == null ? "" : text;
    }
}
