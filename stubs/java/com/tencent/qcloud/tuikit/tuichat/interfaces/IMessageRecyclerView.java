// Stand-in for Tencent TUIChat (com.tencent.qcloud.tuikit.tuichat.interfaces, the app's fork): the chat's message list.
package com.tencent.qcloud.tuikit.tuichat.interfaces;

import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomSoundAndTextMessageBean;

public interface IMessageRecyclerView {
    /** Acts as a tap on the card's voice row would: an AI reply that plays by itself. */
    void autoOnCustomSoundAndTextMessageClicked(CustomSoundAndTextMessageBean messageBean);
}
