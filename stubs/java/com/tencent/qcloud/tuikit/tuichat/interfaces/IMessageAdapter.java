// Stand-in for Tencent TUIChat (com.tencent.qcloud.tuikit.tuichat.interfaces): what a chat presenter tells its message
// list. The change types are MessageRecyclerView's DATA_CHANGE_* constants.
package com.tencent.qcloud.tuikit.tuichat.interfaces;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

import java.util.List;

public interface IMessageAdapter {
    void onDataSourceChanged(List<TUIMessageBean> dataSource);

    /** value: the count (load, add) or position (update, delete) the change concerns. */
    void onViewNeedRefresh(int type, int value);

    void onViewNeedRefresh(int type, TUIMessageBean locateMessage);
}
