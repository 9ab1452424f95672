// Stand-in for Tencent TUIChat's one-to-one chat presenter (com.tencent.qcloud.tuikit.tuichat.presenter, the app's
// fork): loads the conversation's history from the IM SDK into the list, sends through the IM SDK and adds what it
// sent, and adds each message that arrives from the chat's peer (telling the page's IMessageLoadCompletedListener).
package com.tencent.qcloud.tuikit.tuichat.presenter;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuikit.tuichat.bean.C2CChatInfo;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.MessageRecyclerView;
import com.tencent.qcloud.tuikit.tuichat.interfaces.IMessageAdapter;
import com.tencent.qcloud.tuikit.tuichat.other.IMessageLoadCompletedListener;
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class C2CChatPresenter {
    /** Told when the peer starts (true) or stops typing. The in-process IM service sends no typing status. */
    public interface TypingListener {
        void onTyping(boolean typing);
    }

    private static final String MODULE = "TUIChat";
    private static final int PAGE_SIZE = 20;

    protected C2CChatInfo chatInfo;
    protected final List<TUIMessageBean> loadedMessageList = new ArrayList<>();
    private IMessageAdapter messageListAdapter;
    private MessageRecyclerView messageRecyclerView;
    private IMessageLoadCompletedListener loadCompletedListener;
    /**
     * Stored but never called in this stub, unlike TUIChat, which tells it when the peer types.
     */
    private TypingListener typingListener;
    private V2TIMAdvancedMsgListener msgListener;

    /** Starts listening for arrivals; removeC2CChatEventListener stops it. */
    public void initListener() {
        if (msgListener != null) {
            return;
        }
        msgListener = new V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvNewMessage(V2TIMMessage msg) {
                if (chatInfo != null && chatInfo.getId() != null && chatInfo.getId().equals(msg.getUserID())) {
                    onNewMessage(msg);
                }
            }
        };
        V2TIMManager.getMessageManager().addAdvancedMsgListener(msgListener);
    }

    public void removeC2CChatEventListener() {
        if (msgListener != null) {
            V2TIMManager.getMessageManager().removeAdvancedMsgListener(msgListener);
            msgListener = null;
        }
    }

    public void setChatInfo(C2CChatInfo chatInfo) {
        this.chatInfo = chatInfo;
    }

    public C2CChatInfo getChatInfo() {
        return chatInfo;
    }

    public void setTypingListener(TypingListener typingListener) {
        this.typingListener = typingListener;
    }

    public void setMessageListAdapter(IMessageAdapter adapter) {
        this.messageListAdapter = adapter;
    }

    public void setMessageRecyclerView(MessageRecyclerView recyclerView) {
        this.messageRecyclerView = recyclerView;
    }

    public MessageRecyclerView getMessageRecyclerView() {
        return messageRecyclerView;
    }

    public void setMessageLoadCompletedListener(IMessageLoadCompletedListener listener) {
        this.loadCompletedListener = listener;
    }

    public List<TUIMessageBean> getLoadedMessageList() {
        return loadedMessageList;
    }

    /**
     * Loads a page of history older than lastMessage; null loads the newest page (the first load, after which the
     * IMessageLoadCompletedListener hears onMessageLoadConfirm). type is TUIKit's load direction; only older is kept.
     */
    public void loadMessage(int type, TUIMessageBean lastMessage) {
        if (chatInfo == null || chatInfo.getId() == null) {
            return;
        }
        // type is ignored here: this stub only pages back to older history, unlike TUIChat, which
        // can also load newer messages or both ways around one.
        V2TIMMessage anchor = lastMessage == null ? null : lastMessage.getV2TIMMessage();
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(chatInfo.getId(), PAGE_SIZE, anchor, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                List<TUIMessageBean> page = new ArrayList<>();
                for (V2TIMMessage message : messages) {
                    TUIMessageBean bean = ChatMessageParser.parseMessage(message);
                    if (bean != null) {
                        page.add(bean);
                    }
                }
                if (lastMessage == null) {
                    loadedMessageList.clear();
                    loadedMessageList.addAll(page);
                    notifyDataSource();
                    notifyView(MessageRecyclerView.DATA_CHANGE_TYPE_LOAD, page.size());
                    markRead();
                    if (loadCompletedListener != null) {
                        loadCompletedListener.onMessageLoadConfirm();
                    }
                } else {
                    loadedMessageList.addAll(0, page);
                    notifyDataSource();
                    notifyView(MessageRecyclerView.DATA_CHANGE_TYPE_ADD_FRONT, page.size());
                }
            }

            @Override
            public void onError(int code, String desc) {
                notifyView(lastMessage == null ? MessageRecyclerView.DATA_CHANGE_TYPE_LOAD : MessageRecyclerView.DATA_CHANGE_TYPE_ADD_FRONT, 0);
            }
        });
    }

    /** Sends to the chat's peer and adds the message to the list once it is sent. */
    public void sendMessage(TUIMessageBean message, boolean isGroup, boolean onlineUserOnly, IUIKitCallback<TUIMessageBean> callback) {
        send(message, onlineUserOnly, true, callback);
    }

    public void sendMessages(List<TUIMessageBean> messages) {
        sendMessages(messages, null);
    }

    /** Sends each in turn; the callback hears each one's outcome. */
    public void sendMessages(List<TUIMessageBean> messages, IUIKitCallback<TUIMessageBean> callback) {
        for (TUIMessageBean message : messages) {
            send(message, false, true, callback);
        }
    }

    /** A message the peer gets but that is not stored nor shown (it only prompts the AI to speak). */
    public void sendSilenceMessage(TUIMessageBean message, IUIKitCallback<TUIMessageBean> callback) {
        send(message, true, false, callback);
    }

    private void send(TUIMessageBean message, boolean onlineUserOnly, boolean show, IUIKitCallback<TUIMessageBean> callback) {
        if (chatInfo == null || message == null || message.getV2TIMMessage() == null) {
            if (callback != null) {
                callback.onError(MODULE, -1, "no chat or message");
            }
            return;
        }
        V2TIMManager.getMessageManager().sendMessage(message.getV2TIMMessage(), chatInfo.getId(), onlineUserOnly, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage sent) {
                // TUIChat shows an outgoing message before sending, with a sending status that it
                // updates on the result; this stub adds the message only on success, so a failed
                // send never reaches the list.
                if (show) {
                    addToList(message);
                }
                if (callback != null) {
                    callback.onSuccess(message);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError(MODULE, code, desc);
                    callback.onError(code, desc, message);
                }
            }
        });
    }

    /** Adds a message that is already stored (a local insert) to the list. */
    public void addLocalNewMsg(TUIMessageBean message) {
        addToList(message);
    }

    private void addToList(TUIMessageBean message) {
        loadedMessageList.add(message);
        notifyDataSource();
        notifyView(MessageRecyclerView.DATA_CHANGE_NEW_MESSAGE, 1);
    }

    private void onNewMessage(V2TIMMessage msg) {
        TUIMessageBean bean = ChatMessageParser.parseMessage(msg);
        if (bean == null) {
            return;
        }
        String cloudCustomData = msg.getCloudCustomData() == null ? "" : msg.getCloudCustomData();
        if (loadCompletedListener != null) {
            loadCompletedListener.onAddMessageBefore(cloudCustomData, bean);
        }
        addToList(bean);
        markRead();
        if (loadCompletedListener != null) {
            loadCompletedListener.onAddMessage(cloudCustomData, bean);
        }
    }

    /** The open chat has read what it shows. */
    private void markRead() {
        V2TIMManager.getConversationManager().cleanConversationUnreadMessageCount("c2c_" + chatInfo.getId(), 0, 0, new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    public void deleteMessage(TUIMessageBean message) {
        if (message == null) {
            return;
        }
        V2TIMManager.getMessageManager().deleteMessages(Collections.singletonList(message.getV2TIMMessage()), new V2TIMCallback() {
            @Override
            public void onSuccess() {
                int position = loadedMessageList.indexOf(message);
                if (position >= 0) {
                    loadedMessageList.remove(position);
                    notifyDataSource();
                    notifyView(MessageRecyclerView.DATA_CHANGE_TYPE_DELETE, position);
                }
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    /** Deletes the stored history of the chat with chatId. */
    public void clearHistoryMessage(String chatId, IUIKitCallback<Void> callback) {
        V2TIMManager.getMessageManager().clearC2CHistoryMessage(chatId, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError(MODULE, code, desc);
                }
            }
        });
    }

    /** Empties the list (not the stored history). */
    public void clearMessage() {
        loadedMessageList.clear();
        notifyDataSource();
        notifyView(MessageRecyclerView.DATA_CHANGE_TYPE_REFRESH, 0);
    }

    /** Re-binds every row, after the beans' state (selection, hidden content) changed. */
    public void updateAdapterAll() {
        notifyDataSource();
        notifyView(MessageRecyclerView.DATA_CHANGE_TYPE_REFRESH, loadedMessageList.size());
    }

    /** Re-binds every row without handing the list over again. */
    public void setMessageListAdapterOnViewNeedRefresh() {
        notifyView(MessageRecyclerView.DATA_CHANGE_TYPE_REFRESH, loadedMessageList.size());
    }

    private void notifyDataSource() {
        if (messageListAdapter != null) {
            messageListAdapter.onDataSourceChanged(new ArrayList<>(loadedMessageList));
        }
    }

    private void notifyView(int type, int value) {
        if (messageListAdapter != null) {
            messageListAdapter.onViewNeedRefresh(type, value);
        }
    }
}
