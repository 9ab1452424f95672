// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): the IM service is a server that can't be had,
// so each user's conversations (marks and messages) are kept in memory in this process.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class V2TIMConversationManager {
    static final V2TIMConversationManager INSTANCE = new V2TIMConversationManager();

    /** Conversations by owner user id, then by conversation id. */
    private final Map<String, Map<String, V2TIMConversation>> conversations = new HashMap<>();

    synchronized void clear() {
        conversations.clear();
    }

    synchronized V2TIMConversation conversationOf(String owner, String conversationID) {
        Map<String, V2TIMConversation> own = conversations.get(owner);
        if (own == null) {
            own = new LinkedHashMap<>();
            conversations.put(owner, own);
        }
        V2TIMConversation conversation = own.get(conversationID);
        if (conversation == null) {
            conversation = new V2TIMConversation(conversationID);
            own.put(conversationID, conversation);
        }
        return conversation;
    }

    /** Sets (enable) or clears the mark bit markType on each of the logged-in user's conversations. */
    public void markConversation(List<String> conversationIDList, long markType, boolean enableMark,
                                 V2TIMValueCallback<List<V2TIMConversationOperationResult>> callback) {
        String me = V2TIMManager.getInstance().getLoginUser();
        if (me == null) {
            V2TIMManager.runOnMain(() -> callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        List<V2TIMConversationOperationResult> results = new ArrayList<>();
        synchronized (this) {
            for (String conversationID : conversationIDList) {
                conversationOf(me, conversationID).mark(markType, enableMark);
                results.add(new V2TIMConversationOperationResult(conversationID, 0));
            }
        }
        V2TIMManager.runOnMain(() -> callback.onSuccess(results));
    }

    /** Marks the logged-in user's conversation read. cleanTimestamp and cleanSequence 0 clear every message. */
    public void cleanConversationUnreadMessageCount(String conversationID, long cleanTimestamp, long cleanSequence,
                                                    V2TIMCallback callback) {
        String me = V2TIMManager.getInstance().getLoginUser();
        if (me == null) {
            V2TIMManager.runOnMain(() -> callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        synchronized (this) {
            // cleanTimestamp and cleanSequence are ignored here, so every message counts as read,
            // whereas the SDK with a non-zero timestamp clears only up to that time.
            conversationOf(me, conversationID).unreadCount = 0;
        }
        V2TIMManager.runOnMain(callback::onSuccess);
    }

    /**
     * A page of the logged-in user's conversations that hold messages: pinned ones first, then the latest message
     * first. nextSeq 0 starts at the top; the result's next seq continues after the page.
     */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        String me = V2TIMManager.getInstance().getLoginUser();
        if (me == null) {
            V2TIMManager.runOnMain(() -> callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        List<V2TIMConversation> all = new ArrayList<>();
        synchronized (this) {
            Map<String, V2TIMConversation> own = conversations.get(me);
            if (own != null) {
                for (V2TIMConversation conversation : own.values()) {
                    if (conversation.getLastMessage() != null) {
                        all.add(conversation);
                    }
                }
            }
        }
        all.sort((a, b) -> a.pinned != b.pinned ? (a.pinned ? -1 : 1)
                : Long.compare(b.getLastMessage().getTimestamp(), a.getLastMessage().getTimestamp()));
        int from = (int) Math.min(nextSeq, all.size());
        int to = (int) Math.min(from + (long) Math.max(count, 0), all.size());
        V2TIMConversationResult result = new V2TIMConversationResult(new ArrayList<>(all.subList(from, to)), to, to >= all.size());
        V2TIMManager.runOnMain(() -> callback.onSuccess(result));
    }

    /** The logged-in user's conversation with this id, an empty one when nothing was sent yet. */
    public void getConversation(String conversationID, V2TIMValueCallback<V2TIMConversation> callback) {
        String me = V2TIMManager.getInstance().getLoginUser();
        if (me == null) {
            V2TIMManager.runOnMain(() -> callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        V2TIMConversation conversation = conversationOf(me, conversationID);
        V2TIMManager.runOnMain(() -> callback.onSuccess(conversation));
    }

    /** Pins or unpins the logged-in user's conversation. */
    public void pinConversation(String conversationID, boolean isPinned, V2TIMCallback callback) {
        String me = V2TIMManager.getInstance().getLoginUser();
        if (me == null) {
            V2TIMManager.runOnMain(() -> callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        synchronized (this) {
            conversationOf(me, conversationID).pinned = isPinned;
        }
        V2TIMManager.runOnMain(callback::onSuccess);
    }

    /** Deletes the logged-in user's conversation with its messages. */
    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        String me = V2TIMManager.getInstance().getLoginUser();
        if (me == null) {
            V2TIMManager.runOnMain(() -> callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        synchronized (this) {
            Map<String, V2TIMConversation> own = conversations.get(me);
            if (own != null) {
                own.remove(conversationID);
            }
        }
        V2TIMManager.runOnMain(callback::onSuccess);
    }

}
