// Stand-in for Tencent TIMCommon (com.tencent.qcloud.tuikit.timcommon, the app's fork): clicks on a message row.
package com.tencent.qcloud.tuikit.timcommon.interfaces;

import android.view.View;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

public interface OnItemClickListener {
    void onMessageClick(View view, TUIMessageBean messageInfo);

    void onMessageSelectCheckboxClick(View view, TUIMessageBean messageInfo, int position);

    /** A long press on a message's text. */
    default void onMessageLongClick(View view, TUIMessageBean messageInfo) {
    }
}
