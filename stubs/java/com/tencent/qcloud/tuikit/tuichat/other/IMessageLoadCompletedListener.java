// Stand-in for the app's TUIKit fork (com.tencent.qcloud.tuikit.tuichat.other): told of the open chat's history load
// and of each message that arrives in it, with the message's cloud custom data ("" when it has none).
package com.tencent.qcloud.tuikit.tuichat.other;

import androidx.annotation.NonNull;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

public interface IMessageLoadCompletedListener {
    /** Before the arrival is added to the list. */
    void onAddMessageBefore(@NonNull String cloudCustomData, @NonNull TUIMessageBean messageBean);

    /** After the arrival is added to the list. */
    void onAddMessage(@NonNull String cloudCustomData, TUIMessageBean messageBean);

    /** After the first page of history is in the list. */
    void onMessageLoadConfirm();
}
