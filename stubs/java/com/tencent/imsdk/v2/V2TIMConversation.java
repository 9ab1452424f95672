// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): a conversation with its marks and stored messages.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMConversation {
    private final String conversationID;
    private final List<Long> markList = new ArrayList<>();
    final List<V2TIMMessage> messages = new ArrayList<>();
    /** Received messages not yet read. */
    int unreadCount;
    boolean pinned;

    V2TIMConversation(String conversationID) {
        this.conversationID = conversationID;
    }

    public String getConversationID() {
        return conversationID;
    }

    public V2TIMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    void mark(long markType, boolean enable) {
        markList.remove(markType);
        if (enable) {
            markList.add(markType);
        }
    }

    /** The peer of a one-to-one conversation ("c2c_" + user id). */
    public String getUserID() {
        return conversationID.startsWith("c2c_") ? conversationID.substring(4) : conversationID;
    }

    /** The name the service shows: the peer's nickname, else its user id. */
    public String getShowName() {
        String nickname = V2TIMManager.getInstance().nicknameOf(getUserID());
        return nickname.isEmpty() ? getUserID() : nickname;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public boolean isPinned() {
        return pinned;
    }
}
