// Stand-in for the app's TUIKit fork (com.tencent.qcloud.tuikit.tuichat.other): the result of an action a chat card
// asked its page for (e.g. a rewrite).
package com.tencent.qcloud.tuikit.tuichat.other;

public interface ICommonResultClickListener {
    void onConfirm(String result);
}
