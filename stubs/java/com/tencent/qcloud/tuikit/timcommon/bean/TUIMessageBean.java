// Stand-in for Tencent TIMCommon (com.tencent.qcloud.tuikit.timcommon, the app's TUIKit fork): a chat message as the
// chat UI shows it, made from a V2TIMMessage. Plain fields, so Gson can write and read it.
package com.tencent.qcloud.tuikit.timcommon.bean;

import com.tencent.imsdk.v2.V2TIMMessage;

import java.io.Serializable;

public abstract class TUIMessageBean implements Serializable {
    private V2TIMMessage v2TIMMessage;
    private String extra;
    private String newMsgUserChatId;
    private boolean contentLayoutGone;

    /** Binds the bean to its message; the parser calls this before onProcessMessage. */
    public void setCommonAttribute(V2TIMMessage v2TIMMessage) {
        this.v2TIMMessage = v2TIMMessage;
    }

    /** Reads the bean's own fields out of the message. */
    public abstract void onProcessMessage(V2TIMMessage v2TIMMessage);

    /** The text that conversation lists and notifications show for this message. */
    public abstract String onGetDisplayString();

    public V2TIMMessage getV2TIMMessage() {
        return v2TIMMessage;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public boolean isSelf() {
        return v2TIMMessage == null || v2TIMMessage.isSelf();
    }

    /** The other party of a one-to-one chat, as the SDK's getUserID. */
    public String getUserId() {
        return v2TIMMessage == null ? "" : v2TIMMessage.getUserID();
    }

    public String getNickName() {
        return v2TIMMessage == null ? "" : v2TIMMessage.getSender();
    }

    /** Seconds since the epoch. */
    public long getMessageTime() {
        return v2TIMMessage == null ? 0 : v2TIMMessage.getTimestamp();
    }

    public String getNewMsgUserChatId() {
        return newMsgUserChatId;
    }

    public void setNewMsgUserChatId(String newMsgUserChatId) {
        this.newMsgUserChatId = newMsgUserChatId;
    }

    public boolean isContentLayoutGone() {
        return contentLayoutGone;
    }

    public void setContentLayoutGone(boolean contentLayoutGone) {
        this.contentLayoutGone = contentLayoutGone;
    }
}
