// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): makes messages and stores them in the
// logged-in user's C2C conversation ("c2c_" + peer id), in memory in this process.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMMessageManager {
    static final V2TIMMessageManager INSTANCE = new V2TIMMessageManager();

    public V2TIMMessage createTextMessage(String text) {
        return new V2TIMMessage(new V2TIMTextElem(text), null, V2TIMManager.getInstance().getLoginUser());
    }

    public V2TIMMessage createCustomMessage(byte[] data, String description, byte[] extension) {
        return new V2TIMMessage(null, new V2TIMCustomElem(data, description, extension), V2TIMManager.getInstance().getLoginUser());
    }

    /** Stores the message in the conversation with userID as sent by sender, without sending it anywhere. */
    public void insertC2CMessageToLocalStorage(V2TIMMessage message, String userID, String sender,
                                               V2TIMValueCallback<V2TIMMessage> callback) {
        String me = V2TIMManager.getInstance().getLoginUser();
        if (me == null) {
            V2TIMManager.runOnMain(() -> callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        V2TIMConversationManager conversations = V2TIMConversationManager.INSTANCE;
        synchronized (conversations) {
            message.place(sender, userID, me.equals(sender));
            conversations.conversationOf(me, "c2c_" + userID).messages.add(message);
        }
        V2TIMManager.runOnMain(() -> callback.onSuccess(message));
    }

    /** Up to count stored messages with userID that are older than lastMsg (all when null), newest first. */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg,
                                         V2TIMValueCallback<List<V2TIMMessage>> callback) {
        String me = V2TIMManager.getInstance().getLoginUser();
        if (me == null) {
            V2TIMManager.runOnMain(() -> callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        List<V2TIMMessage> result = new ArrayList<>();
        V2TIMConversationManager conversations = V2TIMConversationManager.INSTANCE;
        synchronized (conversations) {
            List<V2TIMMessage> stored = conversations.conversationOf(me, "c2c_" + userID).messages;
            int end = lastMsg == null ? stored.size() : stored.indexOf(lastMsg);
            for (int i = end - 1; i >= 0 && result.size() < count; i--) {
                result.add(stored.get(i));
            }
        }
        V2TIMManager.runOnMain(() -> callback.onSuccess(result));
    }
}
