// Stand-in for Tencent TIMCommon (com.tencent.qcloud.tuikit.timcommon, the app's TUIKit fork): a row of the chat's
// message list, bound to one TUIMessageBean.
package com.tencent.qcloud.tuikit.timcommon.classicui.widget.message;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnenix.liveai.R;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.interfaces.OnItemClickListener;
import com.tencent.qcloud.tuikit.timcommon.util.DateTimeUtil;

import java.util.Date;

public abstract class MessageBaseHolder extends RecyclerView.ViewHolder {
    protected OnItemClickListener onItemClickListener;
    protected TextView chatTimeText;
    protected boolean isMultiSelectMode;
    protected boolean isSingleSelectMode;

    public MessageBaseHolder(View itemView) {
        super(itemView);
        chatTimeText = itemView.findViewById(R.id.message_top_time_tv);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** In select mode a tap on a row selects it instead of acting on it. */
    public void setMultiSelectMode(boolean multiSelectMode) {
        this.isMultiSelectMode = multiSelectMode;
    }

    /** Binds the row to msg: its time label, then what the subclass shows. */
    public void layoutViews(TUIMessageBean msg, int position) {
        // This stub shows the time label on every row, unlike TUIKit's holder, which hides it when
        // the previous message was sent only a few minutes earlier.
        if (chatTimeText != null) {
            chatTimeText.setVisibility(View.VISIBLE);
            chatTimeText.setText(DateTimeUtil.getTimeFormatText(new Date(msg.getMessageTime() * 1000)));
        }
    }
}
