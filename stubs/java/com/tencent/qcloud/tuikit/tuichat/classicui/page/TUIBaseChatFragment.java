// Stand-in for Tencent TUIChat's chat page base (com.tencent.qcloud.tuikit.tuichat.classicui.page, the app's fork):
// inflates the ChatView and hands the message rows' clicks to the page.
package com.tencent.qcloud.tuikit.tuichat.classicui.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melnenix.liveai.R;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.interfaces.OnItemClickListener;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.ChatView;
import com.tencent.qcloud.tuikit.tuichat.presenter.C2CChatPresenter;

public class TUIBaseChatFragment extends Fragment {
    protected View baseView;
    protected ChatInfo chatInfo;
    protected ChatView chatView;
    protected TitleBarLayout titleBar;
    /** The chat background's thumbnail, handed to the title bar's extension. */
    protected String mChatBackgroundThumbnailUrl;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        baseView = inflater.inflate(R.layout.chat_fragment, container, false);
        return baseView;
    }

    /** Finds the chat view and routes its row clicks to this page. */
    public void initView() {
        chatView = baseView.findViewById(R.id.chat_layout);
        titleBar = chatView.getTitleBar();
        chatView.getMessageLayout().setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onMessageClick(View view, TUIMessageBean messageInfo) {
                onMessageClicked(view, messageInfo);
            }

            @Override
            public void onMessageSelectCheckboxClick(View view, TUIMessageBean messageInfo, int position) {
                onMessageSelectCheckboxClicked(view, messageInfo, position);
            }

            @Override
            public void onMessageLongClick(View view, TUIMessageBean messageInfo) {
                onMessageLongClicked(view, messageInfo);
            }
        });
    }

    public ChatInfo getChatInfo() {
        return chatInfo;
    }

    public ChatView getChatView() {
        return chatView;
    }

    public C2CChatPresenter getPresenter() {
        // Always null in this stub, whereas in TUIChat this method is abstract and each chat page
        // returns its own presenter, so a page that needs one must override it.
        return null;
    }

    /** A tap on a message's content. */
    public void onMessageClicked(View view, TUIMessageBean messageBean) {
    }

    /** A long press on a message's text: the page offers what can be done with it. */
    public void onMessageLongClicked(View view, TUIMessageBean messageBean) {
    }

    /** A tap on a row's select box (the voice-and-text cards' single select). */
    public void onMessageSelectCheckboxClicked(View view, TUIMessageBean messageBean, int index) {
    }
}
