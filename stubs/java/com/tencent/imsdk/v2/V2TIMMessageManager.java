// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): makes, sends and stores one-to-one messages. The IM service
// is a server that can't be had, so a sent message is stored in the sender's conversation with the receiver
// ("c2c_" + receiver id), and a message from another user (an AI, a friend or the server) reaches the logged-in user
// through the stand-in's own call, deliverC2CMessage. Callbacks run on the main thread, as the SDK's do. Like the
// service's "after send" webhook, a ServerCallback (the app's backend stand-in) hears each message the service took.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMMessageManager {
    static final V2TIMMessageManager INSTANCE = new V2TIMMessageManager();
    private static final String C2C_PREFIX = "c2c_";

    /** The app's server as the service's webhook calls it after it took a one-to-one message. */
    public interface ServerCallback {
        void afterSendMsg(String fromUserID, String toUserID, V2TIMMessage message);
    }

    private final List<V2TIMAdvancedMsgListener> listeners = new ArrayList<>();
    private volatile ServerCallback serverCallback;

    /** The stand-in's own call: the server that hears each sent message from now on (null: none). */
    public void setServerCallback(ServerCallback callback) {
        serverCallback = callback;
    }

    public ServerCallback getServerCallback() {
        return serverCallback;
    }

    public V2TIMMessage createTextMessage(String text) {
        return new V2TIMMessage(new V2TIMTextElem(text), null, V2TIMManager.getInstance().getLoginUser());
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        return new V2TIMMessage(null, new V2TIMCustomElem(data), V2TIMManager.getInstance().getLoginUser());
    }

    public synchronized void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.remove(listener);
    }

    /** Sends to receiver. An onlineUserOnly message reaches the receiver but is not stored, as the SDK's. */
    public void sendMessage(V2TIMMessage message, String receiver, boolean onlineUserOnly, V2TIMValueCallback<V2TIMMessage> callback) {
        String me = V2TIMManager.getInstance().getLoginUser();
        if (me == null) {
            V2TIMManager.runOnMain(() -> callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        // Any non-empty receiver is taken here, even one for which no account was imported, while
        // the service fails a send to an unknown account.
        if (receiver == null || receiver.isEmpty()) {
            V2TIMManager.runOnMain(() -> callback.onError(V2TIMManager.ERR_INVALID_PARAMETERS, "receiver is empty"));
            return;
        }
        message.setStored(me, receiver, true);
        if (!onlineUserOnly) {
            // Only the sender's conversation gets the message here; unlike the service, nothing
            // reaches the receiver, who gets messages only through deliverC2CMessage.
            store(me, receiver, message);
        }
        V2TIMManager.runOnMain(() -> callback.onSuccess(message));
        ServerCallback server = serverCallback;
        if (server != null) {
            server.afterSendMsg(me, receiver, message);
        }
    }

    /** Stores message in the logged-in user's conversation with userID without sending it; sender is its author. */
    public void insertC2CMessageToLocalStorage(V2TIMMessage message, String userID, String sender, V2TIMValueCallback<V2TIMMessage> callback) {
        String me = V2TIMManager.getInstance().getLoginUser();
        if (me == null || userID == null || userID.isEmpty()) {
            V2TIMManager.runOnMain(() -> callback.onError(me == null ? V2TIMManager.ERR_SDK_NOT_LOGGED_IN : V2TIMManager.ERR_INVALID_PARAMETERS, "cannot insert"));
            return;
        }
        message.setStored(sender == null ? me : sender, userID, sender == null || sender.equals(me));
        store(me, userID, message);
        V2TIMManager.runOnMain(() -> callback.onSuccess(message));
    }

    /**
     * The stand-in's own call: message, made with createTextMessage or createCustomMessage, comes from fromUserID to the
     * logged-in user. It is stored as unread and handed to every listener.
     */
    public void deliverC2CMessage(String fromUserID, V2TIMMessage message) {
        String me = V2TIMManager.getInstance().getLoginUser();
        if (me != null) {
            deliverC2CMessage(fromUserID, me, message);
        }
    }

    /**
     * The stand-in's own call, as the service's send that the app's server calls: message comes from fromUserID to
     * toUserID, stored there as unread; the listeners hear it when toUserID is the logged-in user.
     */
    public void deliverC2CMessage(String fromUserID, String toUserID, V2TIMMessage message) {
        message.setStored(fromUserID, fromUserID, false);
        synchronized (V2TIMConversationManager.INSTANCE) {
            V2TIMConversation conversation = V2TIMConversationManager.INSTANCE.conversationOf(toUserID, C2C_PREFIX + fromUserID);
            conversation.messages.add(message);
            conversation.unreadCount++;
        }
        if (!toUserID.equals(V2TIMManager.getInstance().getLoginUser())) {
            return;
        }
        List<V2TIMAdvancedMsgListener> now;
        synchronized (this) {
            now = new ArrayList<>(listeners);
        }
        V2TIMManager.runOnMain(() -> {
            for (V2TIMAdvancedMsgListener listener : now) {
                listener.onRecvNewMessage(message);
            }
        });
    }

    /** Up to count messages older than lastMsg (the newest ones when lastMsg is null), oldest first. */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        String me = V2TIMManager.getInstance().getLoginUser();
        if (me == null) {
            V2TIMManager.runOnMain(() -> callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        List<V2TIMMessage> page;
        synchronized (V2TIMConversationManager.INSTANCE) {
            List<V2TIMMessage> all = V2TIMConversationManager.INSTANCE.conversationOf(me, C2C_PREFIX + userID).messages;
            int end = lastMsg == null ? all.size() : Math.max(0, all.indexOf(lastMsg));
            page = new ArrayList<>(all.subList(Math.max(0, end - count), end));
        }
        V2TIMManager.runOnMain(() -> callback.onSuccess(page));
    }

    public void clearC2CHistoryMessage(String userID, V2TIMCallback callback) {
        String me = V2TIMManager.getInstance().getLoginUser();
        if (me == null) {
            V2TIMManager.runOnMain(() -> callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        synchronized (V2TIMConversationManager.INSTANCE) {
            V2TIMConversation conversation = V2TIMConversationManager.INSTANCE.conversationOf(me, C2C_PREFIX + userID);
            conversation.messages.clear();
            conversation.unreadCount = 0;
        }
        V2TIMManager.runOnMain(callback::onSuccess);
    }

    /** Removes the messages from the logged-in user's conversations. */
    public void deleteMessages(List<V2TIMMessage> messages, V2TIMCallback callback) {
        String me = V2TIMManager.getInstance().getLoginUser();
        if (me == null) {
            V2TIMManager.runOnMain(() -> callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        synchronized (V2TIMConversationManager.INSTANCE) {
            for (V2TIMMessage message : messages) {
                if (message.getUserID() != null) {
                    V2TIMConversationManager.INSTANCE.conversationOf(me, C2C_PREFIX + message.getUserID()).messages.remove(message);
                }
            }
        }
        V2TIMManager.runOnMain(callback::onSuccess);
    }

    private void store(String owner, String peer, V2TIMMessage message) {
        synchronized (V2TIMConversationManager.INSTANCE) {
            V2TIMConversationManager.INSTANCE.conversationOf(owner, C2C_PREFIX + peer).messages.add(message);
        }
    }
}
