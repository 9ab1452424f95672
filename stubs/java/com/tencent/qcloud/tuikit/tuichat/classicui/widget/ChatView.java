// Stand-in for Tencent TUIChat's chat view (com.tencent.qcloud.tuikit.tuichat.classicui.widget, the app's fork): title
// bar, message list and input of one chat, bound to its presenter; setting the chat loads its history. In select
// mode a bar under the list hands the picked texts to the ForwardSelectActivityListener (the fork's long-picture share).
package com.tencent.qcloud.tuikit.tuichat.classicui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import com.melnenix.liveai.R;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.input.InputView;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.MessageAdapter;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.MessageRecyclerView;
import com.tencent.qcloud.tuikit.tuichat.presenter.C2CChatPresenter;

public class ChatView extends LinearLayout {
    /** Gets the messages picked in select mode. */
    public interface ForwardSelectActivityListener {
        void onStartForwardSelectActivity(int mode, List<TUIMessageBean> msgIds);
    }

    private final TitleBarLayout titleBar;
    private final View titleBarViewLine;
    private final MessageRecyclerView messageLayout;
    private final InputView inputLayout;
    private final MessageAdapter adapter = new MessageAdapter();
    private final View forwardLayout;
    private C2CChatPresenter presenter;
    private ChatInfo chatInfo;
    private ForwardSelectActivityListener forwardSelectActivityListener;

    /** Shows "typing" in the title while the peer types. */
    public final C2CChatPresenter.TypingListener mTypingListener = typing -> {
        if (chatInfo != null) {
            getTitleBar().setTitle(typing ? "对方正在输入..." : chatInfo.getChatName());
        }
    };

    public ChatView(Context context) {
        this(context, null);
    }

    public ChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.chat_layout, this, true);
        titleBar = findViewById(R.id.chat_title_bar);
        titleBarViewLine = findViewById(R.id.chat_title_bar_line);
        messageLayout = findViewById(R.id.chat_message_layout);
        inputLayout = findViewById(R.id.chat_input_layout);
        forwardLayout = findViewById(R.id.forward_layout);
        adapter.setMessageRecyclerView(messageLayout);
        messageLayout.setAdapter(adapter);
        findViewById(R.id.forward_cancel_button).setOnClickListener(v -> resetForwardState(""));
        findViewById(R.id.forward_merge_button).setOnClickListener(v -> {
            List<TUIMessageBean> picked = adapter.getSelectedItem();
            if (!picked.isEmpty() && forwardSelectActivityListener != null) {
                forwardSelectActivityListener.onStartForwardSelectActivity(1, picked);
            }
        });
    }

    public void setForwardSelectActivityListener(ForwardSelectActivityListener listener) {
        this.forwardSelectActivityListener = listener;
    }

    public void setPresenter(C2CChatPresenter presenter) {
        this.presenter = presenter;
        presenter.setMessageListAdapter(adapter);
        presenter.setMessageRecyclerView(messageLayout);
    }

    /** Shows the chat and loads its history; a chat given no name is titled as the IM service shows the peer. */
    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
        titleBar.setTitle(chatInfo.getChatName());
        if (chatInfo.getChatName().equals(chatInfo.getId())) {
            V2TIMManager.getConversationManager().getConversation("c2c_" + chatInfo.getId(),
                    new V2TIMValueCallback<V2TIMConversation>() {
                        @Override
                        public void onSuccess(V2TIMConversation conversation) {
                            chatInfo.setChatName(conversation.getShowName());
                            titleBar.setTitle(chatInfo.getChatName());
                        }

                        @Override
                        public void onError(int code, String desc) {
                        }
                    });
        }
        inputLayout.setChatInfo(chatInfo);
        if (presenter != null) {
            presenter.loadMessage(0, null);
        }
    }

    public ChatInfo getChatInfo() {
        return chatInfo;
    }

    public MessageRecyclerView getMessageLayout() {
        return messageLayout;
    }

    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    public View getTitleBarViewLine() {
        return titleBarViewLine;
    }

    public InputView getInputLayout() {
        return inputLayout;
    }

    public void scrollToEnd() {
        messageLayout.scrollToEnd();
    }

    /** retry: the message failed before and is sent again (the in-process service never fails a stored one). */
    public void sendMessage(TUIMessageBean message, boolean retry) {
        sendMessageCallback(message, retry, null);
    }

    public void sendMessageCallback(TUIMessageBean message, boolean retry, IUIKitCallback<TUIMessageBean> callback) {
        if (presenter == null) {
            return;
        }
        // This stub always passes false and never forwards retry, so a resend goes to the
        // presenter like a new message, whereas TUIChat's ChatView passes retry on.
        presenter.sendMessage(message, false, false, new IUIKitCallback<TUIMessageBean>() {
            @Override
            public void onSuccess(TUIMessageBean data) {
                scrollToEnd();
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                if (callback != null) {
                    callback.onError(module, errCode, errMsg);
                }
            }
        });
    }

    /** Shows the rows' select boxes, to pick messages to share. */
    public void showForwardDialog(boolean isMultiSelect, boolean isForward) {
        // This stub ignores both arguments and shows no dialog: the select boxes and the bar
        // appear at once. TUIChat's ChatView instead offers a choice between forwarding messages
        // one by one and forwarding them merged.
        adapter.setShowMultiSelectCheckBox(true);
        forwardLayout.setVisibility(VISIBLE);
        inputLayout.setVisibility(GONE);
    }

    /** Leaves the selection; conversationId is the chat the selection was for. */
    public void resetForwardState(String conversationId) {
        adapter.setShowMultiSelectCheckBox(false);
        forwardLayout.setVisibility(GONE);
        inputLayout.setVisibility(VISIBLE);
    }
}
