// Stand-in for Tencent TUIChat's input (com.tencent.qcloud.tuikit.tuichat.classicui.widget.input, the app's fork): a
// text row that sends through its MessageHandler, the "more" and "idea" panels (the app's InputMoreCustomFragment and
// InputMoreCustomIdeaFragment, shown as child fragments of the host), a call button, the plot's AI row and the
// try-again bar. The stand-in has no emoji or voice-record input, so disabling those only records it.
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.input;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melnenix.liveai.R;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.chatadapter.ChatInputAiListAdapter;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.chatadapter.CustomPlotIntroductionAiListAdapter;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.input.inputmore.InputMoreCustomFragment;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.input.inputmore.InputMoreCustomIdeaFragment;
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageBuilder;

import java.util.ArrayList;
import java.util.List;

public class InputView extends LinearLayout {
    /** Handles what the input produces. */
    public interface MessageHandler {
        void sendMessage(TUIMessageBean msg);

        void sendMessages(List<TUIMessageBean> messageBeans);

        void scrollToEnd();

        /** An AI reply arrived (the fork calls it on the page's outside handler). */
        void aiAddMessage(TUIMessageBean msg);
    }

    public interface OnInputViewTryAgainListener {
        void onTryAgain();
    }

    private final TIMMentionEditText inputText;
    private final FrameLayout flBtnChatMessageInput;
    private final ImageView audioInputCallView;
    private final TextView ideaButton;
    private final TextView moreButton;
    private final TextView tryAgainView;
    private final LinearLayout inputRow;
    private final FrameLayout moreGroups;
    private final RecyclerView rvInputAiList;

    private MessageHandler messageHandler;
    private OnInputViewTryAgainListener tryAgainListener;
    private ChatInfo chatInfo;
    private View activityView;
    private Fragment activityFragment;
    private boolean emojiInputDisabled;
    private boolean audioInputDisabled;
    private InputMoreCustomFragment moreFragment;
    private InputMoreCustomIdeaFragment ideaFragment;
    private Fragment shownPanel;

    public InputView(Context context) {
        this(context, null);
    }

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.chat_input_layout, this, true);
        inputText = findViewById(R.id.chat_message_input);
        flBtnChatMessageInput = findViewById(R.id.fl_btn_chat_message_input);
        audioInputCallView = findViewById(R.id.iv_audio_input_call);
        ideaButton = findViewById(R.id.tv_input_idea);
        moreButton = findViewById(R.id.tv_input_more);
        tryAgainView = findViewById(R.id.tv_input_try_again);
        inputRow = findViewById(R.id.ll_input_row);
        moreGroups = findViewById(R.id.fl_input_more_groups);
        rvInputAiList = findViewById(R.id.rv_input_ai_list);
        rvInputAiList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        findViewById(R.id.tv_input_send).setOnClickListener(v -> sendText());
        moreButton.setOnClickListener(v -> togglePanel(getMoreFragment()));
        ideaButton.setOnClickListener(v -> togglePanel(getIdeaFragment()));
        tryAgainView.setOnClickListener(v -> {
            if (tryAgainListener != null) {
                tryAgainListener.onTryAgain();
            }
        });
    }

    /** Sends the typed text as a text message; empty text sends nothing. */
    private void sendText() {
        String text = inputText.getText() == null ? "" : inputText.getText().toString();
        if (TextUtils.isEmpty(text.trim()) || messageHandler == null) {
            return;
        }
        // TUIChat sends an at-message when the text holds mentions; this stub always builds a
        // plain text message, so the ids from getMentionIdList are not attached.
        TUIMessageBean message = ChatMessageBuilder.buildTextMessage(text);
        messageHandler.sendMessage(message);
        inputText.setText("");
        inputText.clearMentions();
    }

    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
    }

    public void setMessageHandler(MessageHandler handler) {
        this.messageHandler = handler;
    }

    public void setOnInputViewTryAgainListener(OnInputViewTryAgainListener listener) {
        this.tryAgainListener = listener;
    }

    public TIMMentionEditText getInputText() {
        return inputText;
    }

    /** The cover over the text field shown while the balance is too low; the host gives it its click. */
    public View getFlBtnChatMessageInput() {
        return flBtnChatMessageInput;
    }

    public ImageView getAudioInputCallView() {
        return audioInputCallView;
    }

    public void disableEmojiInput(boolean disable) {
        emojiInputDisabled = disable;
    }

    public void disableAudioInput(boolean disable) {
        audioInputDisabled = disable;
    }

    public void disableCallInput(boolean disable) {
        audioInputCallView.setVisibility(disable ? GONE : VISIBLE);
    }

    public void disableIdeaButton(boolean disable) {
        ideaButton.setVisibility(disable ? GONE : VISIBLE);
    }

    public void disableMorePlaceholdingView(boolean disable) {
        moreButton.setVisibility(disable ? GONE : VISIBLE);
    }

    public void setActivityView(View view) {
        this.activityView = view;
    }

    public void setActivityFragment(Fragment fragment) {
        this.activityFragment = fragment;
    }

    /** "1" shows the try-again bar in place of the text row; anything else shows the text row. */
    public void setShowTryAgainView(String type) {
        boolean show = "1".equals(type);
        tryAgainView.setVisibility(show ? VISIBLE : GONE);
        inputRow.setVisibility(show ? GONE : VISIBLE);
        if (show) {
            hidePanel();
        }
    }

    /** Back to an empty text row with no panel open. */
    public void initNew() {
        inputText.setText("");
        inputText.clearMentions();
        hidePanel();
        setShowTryAgainView("0");
    }

    /** Sends each picture as a picture message, together. */
    public void sendPictureMessage(List<Uri> uris) {
        if (messageHandler == null || uris == null || uris.isEmpty()) {
            return;
        }
        List<TUIMessageBean> messages = new ArrayList<>();
        for (Uri uri : uris) {
            messages.add(ChatMessageBuilder.buildImageMessage(uri.toString()));
        }
        messageHandler.sendMessages(messages);
    }

    /** Replaces the text with one mention per id, named by names. */
    public void updateInputText(ArrayList<String> ids, ArrayList<String> names) {
        inputText.setText("");
        inputText.clearMentions();
        for (int i = 0; i < ids.size() && i < names.size(); i++) {
            inputText.addMention(ids.get(i), names.get(i));
        }
    }

    /** Adds a mention shown as "@name " of the AI with id. */
    public void addInputText(String name, String id) {
        inputText.addMention(id, name);
    }

    /** In a plot chat, shows the plot's AIs above the input; a tap picks the AI to talk to. */
    public void showRvInputAiList() {
        if (chatInfo == null || !"2".equals(chatInfo.getAiOrPlotType()) || TextUtils.isEmpty(chatInfo.getPlotAiList())) {
            rvInputAiList.setVisibility(GONE);
            return;
        }
        List<CustomPlotIntroductionAiListAdapter.Ai> ais;
        try {
            ais = new Gson().fromJson(chatInfo.getPlotAiList(), new TypeToken<List<CustomPlotIntroductionAiListAdapter.Ai>>() {
            }.getType());
        } catch (RuntimeException e) {
            ais = null;
        }
        if (ais == null || ais.isEmpty()) {
            rvInputAiList.setVisibility(GONE);
            return;
        }
        ChatInputAiListAdapter adapter = new ChatInputAiListAdapter(getContext());
        adapter.setData(new ArrayList<>(ais));
        rvInputAiList.setAdapter(adapter);
        rvInputAiList.setVisibility(VISIBLE);
    }

    public void showSoftInput() {
        inputText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(inputText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** The idea panel while it is shown, else null. */
    public InputMoreCustomIdeaFragment getInputMoreIdeaView() {
        return shownPanel == ideaFragment ? ideaFragment : null;
    }

    public void setHideInputMoreIdeaView() {
        if (shownPanel != null && shownPanel == ideaFragment) {
            hidePanel();
        }
    }

    /** The "more" panel, for the host to give its buttons their actions. */
    public InputMoreCustomFragment getMoreFragment() {
        if (moreFragment == null) {
            moreFragment = new InputMoreCustomFragment();
        }
        return moreFragment;
    }

    /** The ideas panel, for the host to give its ideas. */
    public InputMoreCustomIdeaFragment getIdeaFragment() {
        if (ideaFragment == null) {
            ideaFragment = new InputMoreCustomIdeaFragment();
        }
        return ideaFragment;
    }

    private FragmentManager panelManager() {
        if (activityFragment != null && activityFragment.isAdded()) {
            return activityFragment.getChildFragmentManager();
        }
        if (getContext() instanceof FragmentActivity) {
            return ((FragmentActivity) getContext()).getSupportFragmentManager();
        }
        return null;
    }

    private void togglePanel(Fragment panel) {
        FragmentManager manager = panelManager();
        if (manager == null) {
            return;
        }
        if (shownPanel == panel) {
            hidePanel();
            return;
        }
        moreGroups.setVisibility(VISIBLE);
        manager.beginTransaction().replace(R.id.fl_input_more_groups, panel).commitAllowingStateLoss();
        shownPanel = panel;
    }

    private void hidePanel() {
        moreGroups.setVisibility(GONE);
        FragmentManager manager = panelManager();
        if (manager != null && shownPanel != null && shownPanel.isAdded()) {
            manager.beginTransaction().remove(shownPanel).commitAllowingStateLoss();
        }
        shownPanel = null;
    }
}
