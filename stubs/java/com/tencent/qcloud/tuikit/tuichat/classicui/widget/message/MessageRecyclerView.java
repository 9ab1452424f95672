// Stand-in for Tencent TUIChat's message list (com.tencent.qcloud.tuikit.tuichat.classicui.widget.message, the app's
// fork): a vertical list on a MessageAdapter, with the bubble and font theme the page sets, and the row clicks handed
// to the page's OnItemClickListener.
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.timcommon.interfaces.OnItemClickListener;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomSoundAndTextMessageBean;
import com.tencent.qcloud.tuikit.tuichat.interfaces.IMessageRecyclerView;

/**
 * Unlike TUIChat's list, which asks for older messages once scrolled to the top, this stub loads
 * nothing when scrolled.
 */
public class MessageRecyclerView extends RecyclerView implements IMessageRecyclerView {
    public static final int DATA_CHANGE_TYPE_REFRESH = 0;
    public static final int DATA_CHANGE_TYPE_LOAD = 1;
    public static final int DATA_CHANGE_TYPE_ADD_FRONT = 2;
    public static final int DATA_CHANGE_TYPE_ADD_BACK = 3;
    public static final int DATA_CHANGE_TYPE_UPDATE = 4;
    public static final int DATA_CHANGE_TYPE_DELETE = 5;
    public static final int DATA_CHANGE_NEW_MESSAGE = 8;

    private Drawable rightBubble;
    private Drawable leftBubble;
    private Drawable chatTimeBubble;
    private int rightChatContentFontColor;
    private int leftChatContentFontColor;
    private int chatTimeFontColor;
    private OnItemClickListener onItemClickListener;

    public MessageRecyclerView(Context context) {
        this(context, null);
    }

    public MessageRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setStackFromEnd(true);
        setLayoutManager(layoutManager);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void scrollToEnd() {
        if (getAdapter() != null && getAdapter().getItemCount() > 0) {
            scrollToPosition(getAdapter().getItemCount() - 1);
        }
    }

    @Override
    public void autoOnCustomSoundAndTextMessageClicked(CustomSoundAndTextMessageBean messageBean) {
        if (onItemClickListener != null) {
            onItemClickListener.onMessageClick(this, messageBean);
        }
    }

    public Drawable getRightBubble() {
        return rightBubble;
    }

    public void setRightBubble(Drawable rightBubble) {
        this.rightBubble = rightBubble;
    }

    public Drawable getLeftBubble() {
        return leftBubble;
    }

    public void setLeftBubble(Drawable leftBubble) {
        this.leftBubble = leftBubble;
    }

    public Drawable getChatTimeBubble() {
        return chatTimeBubble;
    }

    public void setChatTimeBubble(Drawable chatTimeBubble) {
        this.chatTimeBubble = chatTimeBubble;
    }

    public int getRightChatContentFontColor() {
        return rightChatContentFontColor;
    }

    public void setRightChatContentFontColor(int color) {
        this.rightChatContentFontColor = color;
    }

    public int getLeftChatContentFontColor() {
        return leftChatContentFontColor;
    }

    public void setLeftChatContentFontColor(int color) {
        this.leftChatContentFontColor = color;
    }

    public int getChatTimeFontColor() {
        return chatTimeFontColor;
    }

    public void setChatTimeFontColor(int color) {
        this.chatTimeFontColor = color;
    }
}
