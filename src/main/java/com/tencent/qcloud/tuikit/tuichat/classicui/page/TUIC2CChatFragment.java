/*
 * Drives a one-to-one chat page with an AI character or a plot: it configures the chat view and
 * input bar from the chat info, then sends and places the special cards such a chat needs. The
 * presenter, built in the constructor, owns the loaded message list; most helpers scan or change
 * that list and then ask its adapter to rebind rows. Opening a chat follows a chain: when loading
 * ends, an empty list triggers a start message, and each card's send callback starts the next
 * step, two of the three paths ending with a silent message that carries a scene type. Single
 * sends from the input bar reach mMessageHandler first and go further only when a token is set.
 * Answer voices play one at a time, tracked by playingSound.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.page;

import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.interfaces.TUIExtensionEventListener;
import com.tencent.qcloud.tuicore.interfaces.TUIExtensionInfo;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuikit.timcommon.interfaces.ChatCommonManager;
import com.tencent.qcloud.tuikit.timcommon.util.ThreadUtils;
import com.melnenix.liveai.R;
import com.tencent.qcloud.tuikit.tuichat.TUIChatConstants;
import com.tencent.qcloud.tuikit.tuichat.bean.C2CChatInfo;
import com.tencent.qcloud.tuikit.tuichat.bean.CloudCustomDataDicBean;
import com.tencent.qcloud.tuikit.tuichat.bean.CustomNoticeMessage;
import com.tencent.qcloud.tuikit.tuichat.bean.CustomPlotChapterTargetMessage;
import com.tencent.qcloud.tuikit.tuichat.bean.CustomPlotEndingMessage;
import com.tencent.qcloud.tuikit.tuichat.bean.CustomPlotIntroductionMessage;
import com.tencent.qcloud.tuikit.tuichat.bean.CustomProfileMessage;
import com.tencent.qcloud.tuikit.tuichat.bean.CustomRewardLoveMessage;
import com.tencent.qcloud.tuikit.tuichat.bean.CustomSoundAndTextLoadingMessage;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomNoticeMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomPlotEndingMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomSoundAndTextLoadingMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomSoundAndTextMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.ImageMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TextMessageBean;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.ChatView;
import com.tencent.qcloud.tuikit.tuichat.component.audio.AudioPlayer;
import com.tencent.qcloud.tuikit.tuichat.other.ISoundAndTextResultClickListener;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.input.InputView;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.MessageAdapter;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.MessageRecyclerView;
import com.tencent.qcloud.tuikit.tuichat.interfaces.IMessageRecyclerView;
import com.tencent.qcloud.tuikit.tuichat.other.IMessageLoadCompletedListener;
import com.tencent.qcloud.tuikit.tuichat.other.UserShowStatusManager;
import com.tencent.qcloud.tuikit.tuichat.presenter.C2CChatPresenter;
import com.tencent.qcloud.tuikit.tuichat.util.ChatCheckUserIdUtil;
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageBuilder;
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatLog;

import com.melnenix.base.AppResourceIds;

import chat.ChatActionCallback;
import server.RequestServer;

import com.melnenix.liveai.ui.fragment.HomeChatAiFragment;

import org.koin.java.KoinJavaComponent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.state.HomeChatNewMsgState;
import app.state.HomeChatState;

import compat.ColorUtils;

public class TUIC2CChatFragment extends TUIBaseChatFragment {
    private static final String TAG = TUIC2CChatFragment.class.getSimpleName();

    /**
     * Outer handler told about outgoing and received AI messages; it may be null, and every use
     * below checks for that first.
     */
    private InputView.MessageHandler mMessageHandler;
    /**
     * Created in the constructor and never replaced, so methods use it without null checks;
     * package-visible so LocalNoticeMessageCallback can add messages through it.
     */
    final C2CChatPresenter presenter;

    /**
     * An empty or null token makes the input handler's sendMessage and sendTextMessage stop right
     * after notifying mMessageHandler, so nothing reaches the chat view.
     */
    private String token = "";

    /** The answer whose voice plays or loads, if any. */
    private CustomSoundAndTextMessageBean playingSound;

    /**
     * Builds the presenter and starts its listeners before any view exists; the chat info, view
     * and load hooks are wired to it later in initView.
     */
    public TUIC2CChatFragment() {
        presenter = new C2CChatPresenter();
        presenter.initListener();
    }

    /**
     * Must be called before the view is created, because onCreateView skips initView unless the
     * stored info is a C2CChatInfo.
     */
    public void setChatInfo(C2CChatInfo chatInfo) {
        this.chatInfo = chatInfo;
    }

    @Override
    public C2CChatInfo getChatInfo() {
        // Throws ClassCastException if a chat info of another class was stored.
        return (C2CChatInfo) chatInfo;

    }

    @Override
    public ChatView getChatView() {
        return chatView;
    }

    @Override
    public C2CChatPresenter getPresenter() {
        return presenter;
    }

    public void setMessageHandler(InputView.MessageHandler messageHandler) {
        mMessageHandler = messageHandler;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        TUIChatLog.i(TAG, "oncreate view " + this);
        baseView = super.onCreateView(inflater, container, savedInstanceState);
        if (!(chatInfo instanceof C2CChatInfo)) {
            return baseView;//如果传入的ChatInfo类型不匹配，则不加载该界面
        }
        initView();
        return baseView;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarExtension();//为标题栏获取Icon

        chatView.setPresenter(presenter);//为相应的ChatView设置相应的Presenter
        presenter.setChatInfo((C2CChatInfo) chatInfo);
        presenter.setTypingListener(chatView.mTypingListener);

        chatView.setChatInfo(chatInfo);

        // Hooks into message loading: onAddMessage sees each added message with its cloud custom
        // data, and onMessageLoadConfirm decides whether the chat needs its opening messages.
        presenter.setMessageLoadCompletedListener(new IMessageLoadCompletedListener() {
            @Override
            public void onAddMessageBefore(@NonNull String cloudCustomData, @NonNull TUIMessageBean messageBean) {

            }

            @Override
            public void onAddMessage(@NonNull String cloudCustomData, TUIMessageBean messageBean) {
                // A parse failure, a missing type (equals on null) or a failed cast below all land
                // in the catch and only print the trace, so the rest of this message's handling is
                // skipped.
                try {
                    CloudCustomDataDicBean customData = new Gson().fromJson(cloudCustomData, CloudCustomDataDicBean.class);
                    if (customData != null) {
                        if (customData.getCreate_user_info() != null) {
                            // Any message that carries creator info overwrites the app-wide show
                            // status, so the last one added wins.
                            UserShowStatusManager.INSTANCE.setUserShowStatus(customData.getCreate_user_info().getShow_status());
                        }
                        // Type "3" messages are handled as sound-and-text answers: the outer
                        // handler is told, the loading placeholder is removed, and the answer
                        // auto-plays only while autoplay is on and this fragment is resumed, so a
                        // chat in the background stays silent.
                        if (customData.getType().equals("3")) {
                            //收到消息

                            if (mMessageHandler != null) mMessageHandler.aiAddMessage(messageBean);

                            deleteLastCustomSoundAndTextLoadingMessage();

                            // The cast assumes every type "3" message is a
                            // CustomSoundAndTextMessageBean; any other class throws and is caught
                            // below.
                            if (ChatCommonManager.isAutoPlay && isResumed()) {
                                ((IMessageRecyclerView) presenter.getMessageRecyclerView()).autoOnCustomSoundAndTextMessageClicked((CustomSoundAndTextMessageBean) messageBean);
                            }
                        } else if (customData.getType().equals("10") || customData.getType().equals("11") || customData.getType().equals("12")) {
                            // Types "10" to "12" carry plot progress. A part name that differs
                            // from the current chapter is stored in chatInfo and published to
                            // HomeChatState's notice; a repeat of the same part publishes nothing.
                            if (chatInfo != null && !TextUtils.equals(customData.getPart(), chatInfo.getCurrentPlotChapter())) {
                                setCurrentPlotChapter(customData.getPart());

                                HomeChatState.Companion.getInstance().getNotice().set(customData.getPart());
                            }

                            // Handle type "1" posts the chapter target card and "2" the ending
                            // card, each 700 ms later; a missing target or result returns early
                            // and adds no card.
                            if (TextUtils.equals(customData.getHandle_type(), "1")) {
                                if (customData.getTarget() == null) return;
                                chatView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        sendCustomPlotChapterTargetMessage(customData.getTarget().getTitle(), customData.getTarget().getContent(), false);
                                    }
                                }, 700);
                            } else if (TextUtils.equals(customData.getHandle_type(), "2")) {
                                if (customData.getResult() == null) return;

                                chatView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        sendCustomPlotEndingMessage(customData.getResult());
                                    }
                                }, 700);
                            }


                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMessageLoadConfirm() {
                if (mMessageHandler != null) mMessageHandler.scrollToEnd();

                showRvInputAiList();

                // Precedence makes this (presenter null or list null) ?
                // chatInfo.getCustomIsAutoSend() : list.isEmpty(). With a loaded list the start
                // chain runs only for an empty chat, e.g. 0 messages sends it and 3 do not;
                // without a list, the chat info's auto-send flag decides.
                if (presenter == null || presenter.getLoadedMessageList() == null? chatInfo.getCustomIsAutoSend() : presenter.getLoadedMessageList().isEmpty()) {
                    sendCustomStartMessage();
                }

                // Plot chats (type "2") restore their state from history: an ending card among the
                // last two messages brings back the try-again view, and the newest answer's part
                // name resyncs the current chapter.
                if (TextUtils.equals(chatInfo.getAiOrPlotType(), "2")) {


                    CustomPlotEndingMessageBean customPlotEndingMessageBean = getLastCustomPlotEndingMessage();
                    if (customPlotEndingMessageBean != null) {
                        showInputEndingTry();
                    }

                    try {
                        TUIMessageBean customSoundAndTextMessageBean = getLastPlotCustomSoundAndTextMessage();
                        if (customSoundAndTextMessageBean != null) {
                            // A null parse result, an empty part or an exception leaves the
                            // chapter as it was.
                            CloudCustomDataDicBean customData = new Gson().fromJson(customSoundAndTextMessageBean.getV2TIMMessage().getCloudCustomData(), CloudCustomDataDicBean.class);
                            if (customData != null && customData.getPart() != null && !customData.getPart().isEmpty()) {
                                if (chatInfo != null && !TextUtils.equals(customData.getPart(), chatInfo.getCurrentPlotChapter())) {
                                    setCurrentPlotChapter(customData.getPart());
                                    HomeChatState.Companion.getInstance().getNotice().set(customData.getPart());
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });


        // fromType "5" uses the second bubble set, keeps an invisible title line that still takes
        // space, and sets no time bubble; every other source removes the line from layout and sets
        // a time bubble. Left text is white in both.
        MessageRecyclerView messageLayout = chatView.getMessageLayout();
        if (chatInfo.getFromType() != null && chatInfo.getFromType().equals("5")) {
            chatView.getTitleBar().setVisibility(View.GONE);
            chatView.getTitleBarViewLine().setVisibility(View.INVISIBLE);
            messageLayout.setRightBubble(ColorUtils.getDrawable(getContext(), R.drawable.chat_bubble_self_bg_lively_2));//右侧背景
            messageLayout.setLeftBubble(ColorUtils.getDrawable(getContext(), R.drawable.chat_bubble_other_bg_lively_2));//左侧背景
            messageLayout.setRightChatContentFontColor(ColorUtils.getColor(getContext(), R.color.cr22));
            messageLayout.setLeftChatContentFontColor(0xFFFFFFFF);
            messageLayout.setChatTimeFontColor(ColorUtils.getColor(getContext(), AppResourceIds.ColorIds.white));
        } else {
            chatView.getTitleBar().setVisibility(View.GONE);
            chatView.getTitleBarViewLine().setVisibility(View.GONE);
            messageLayout.setRightBubble(ColorUtils.getDrawable(getContext(), R.drawable.chat_bubble_self_bg_lively));//右侧背景
            messageLayout.setLeftBubble(ColorUtils.getDrawable(getContext(), R.drawable.chat_bubble_other_bg_lively));//左侧背景
            messageLayout.setRightChatContentFontColor(getResources().getColor(AppResourceIds.ColorIds.black75));
            messageLayout.setLeftChatContentFontColor(0xFFFFFFFF);
            messageLayout.setChatTimeBubble(ColorUtils.getDrawable(getContext(), R.drawable.chat_time_bubble_bg_lively));
            messageLayout.setChatTimeFontColor(ColorUtils.getColor(getContext(), AppResourceIds.ColorIds.white75));
        }


        InputView inputLayout = chatView.getInputLayout();

        // Emoji and audio input are off for every chat; the buttons below vary by type.
        inputLayout.disableEmojiInput(true);

        inputLayout.disableAudioInput(true);

        // Call input is enabled only for AI-creator custom types; the fromType "5" branch further
        // down turns it off again, so that branch must stay after this one.
        if (ChatCheckUserIdUtil.isAiCreator(chatInfo.getCustomType())) {
            inputLayout.disableCallInput(false);
        } else {
            inputLayout.disableCallInput(true);
        }

        // The idea button shows only for custom type "2".
        if (chatInfo.getCustomType() != null && chatInfo.getCustomType().equals("2")) {
            inputLayout.disableIdeaButton(false);
        } else {
            inputLayout.disableIdeaButton(true);
        }

        // fromTypes "62", "5" and "64" hide the more-placeholder view; any other value, or null,
        // shows it.
        if (chatInfo.getFromType() != null && chatInfo.getFromType().equals("62")) {
            inputLayout.disableMorePlaceholdingView(true);
        } else if (chatInfo.getFromType() != null && chatInfo.getFromType().equals("5")) {
            inputLayout.disableMorePlaceholdingView(true);
            inputLayout.disableCallInput(true);
        } else if (chatInfo.getFromType() != null && chatInfo.getFromType().equals("64")) {
            inputLayout.disableMorePlaceholdingView(true);
        } else {
            inputLayout.disableMorePlaceholdingView(false);
        }

        // Posts a delayed hint and button update that reads the chat info fields set up to this
        // point.
        setInputText();

        inputLayout.setActivityView(chatInfo.getView());
        inputLayout.setActivityFragment(chatInfo.getFragment());

        // Input bar handler: a single send goes to mMessageHandler first and is then filtered by
        // token, message class and custom type before reaching the chat view; batches are handled
        // by custom type only.
        inputLayout.setMessageHandler(new InputView.MessageHandler() {
            @Override
            public void aiAddMessage(TUIMessageBean message) {

            }

            @Override
            public void scrollToEnd() {
                chatView.scrollToEnd();
            }

            @Override
            public void sendMessage(TUIMessageBean message) {
                //检查token.
                if (mMessageHandler != null) mMessageHandler.sendMessage(message);
                // Without a token the outer handler alone has the message, so nothing is sent from
                // here.
                if (token == null || token.isEmpty()) {
                    return;
                }

                // Only text messages continue; any other single message stops here once the outer
                // handler has it.
                if (message instanceof TextMessageBean) {

                    // Custom types "2", "4", "5" and "6" get cloud custom data built here; any
                    // other type sends the bare text.
                    if ("2".equals(chatInfo.getCustomType())
                            || "4".equals(chatInfo.getCustomType())
                            || "5".equals(chatInfo.getCustomType())
                            || "6".equals(chatInfo.getCustomType())) {
                        CloudCustomDataDicBean customData = new CloudCustomDataDicBean();

                        // Plot chats use type "8" and list the mentioned AI ids, e.g. mentions [a,
                        // b, c] become "a,b,c". The loop runs over a copy of the mention list, and
                        // a failure while reading it is caught, so the text is still sent without
                        // ids.
                        if ("2".equals(chatInfo.getAiOrPlotType())) {
                            customData.setType("8");

                            try {
                                if (!inputLayout.getInputText().getMentionIdList().isEmpty()) {
                                    List<String> tempList = new ArrayList<>(inputLayout.getInputText().getMentionIdList());
                                    StringBuilder values = new StringBuilder();
                                    for (String string : tempList) {
                                        // The first id starts the builder and each later id is
                                        // comma-prefixed, so there is no leading or trailing
                                        // comma.
                                        if (values.length() == 0) {
                                            values = new StringBuilder(string);
                                        } else {
                                            values.append(",").append(string);
                                        }
                                    }
                                    customData.setTarget_ai_ids(values.toString());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            customData.setType(chatInfo.getCustomType());
                        }

                        // Types "4", "5" and "6" also name the AI that speaks; type "2" does not.
                        if ("4".equals(chatInfo.getCustomType())
                                || "6".equals(chatInfo.getCustomType())
                                || "5".equals(chatInfo.getCustomType())) {
                            customData.setFrom_ai_id(chatInfo.getCustomFromAiId());
                        }

                        Gson gson = new Gson();
                        message.getV2TIMMessage().setCloudCustomData(gson.toJson(customData));
                        // Type "2" waits for send success before adding the AI loading
                        // placeholder, and toSendAiLoadingLocalMessage adds one only if none is in
                        // the list yet.
                        if ("2".equals(chatInfo.getCustomType())) {
                            chatView.sendMessageCallback(message, false, new IUIKitCallback<TUIMessageBean>() {
                                @Override
                                public void onSuccess(TUIMessageBean data) {
                                    super.onSuccess(data);

                                    toSendAiLoadingLocalMessage();
                                }
                            });
                        } else {
                            chatView.sendMessage(message, false);
                        }


                        // Tagged with this chat's id and published to HomeChatNewMsgState; this
                        // runs right after the send call, not after the send succeeds.
                        message.setNewMsgUserChatId(chatInfo.getId());
                        HomeChatNewMsgState.Companion.getInstance().getLatestMessage().set(message);
                    } else {
                        chatView.sendMessage(message, false);
                    }
                }
            }

            @Override
            public void sendMessages(List<TUIMessageBean> messages) {
                // Only custom type "2" gets special batch handling; other types go straight to the
                // presenter with no token check and no outer handler call.
                if ("2".equals(chatInfo.getCustomType())) {
                    // Only the first message goes to the outer handler, and only when the batch is
                    // non-empty.
                    if (mMessageHandler != null) if (!messages.isEmpty()) {
                        mMessageHandler.sendMessage(messages.get(0));
                    }

                    for (TUIMessageBean message : messages) {
                        // Images in the batch are tagged with cloud type "20"; messages of other
                        // classes keep their data.
                        if (message instanceof ImageMessageBean) {
                            CloudCustomDataDicBean customData = new CloudCustomDataDicBean();
                            customData.setType("20");
                            Gson gson = new Gson();
                            message.getV2TIMMessage().setCloudCustomData(gson.toJson(customData));
                        }
                    }

                    presenter.sendMessages(messages, new IUIKitCallback<TUIMessageBean>() {
                        @Override
                        public void onError(String module, int errCode, String errMsg) {
                            super.onError(module, errCode, errMsg);
                            // Error codes 120020 and 120021 set HomeChatState's remark to "4";
                            // 120022 shows the server's error text as a toast; any other code only
                            // reaches the base callback.
                            if (errCode == 120020 || errCode == 120021) {
                                HomeChatState.Companion.getInstance().getRemark().set("4");
                            } else if (errCode == 120022) {
                                ToastUtil.toastShortMessage(errMsg);
                            }
                        }

                        @Override
                        public void onSuccess(TUIMessageBean data) {
                            super.onSuccess(data);
                            if ("2".equals(chatInfo.getCustomType())) {
                                toSendAiLoadingLocalMessage();
                            }
                        }
                    });
                } else {
                    presenter.sendMessages(messages);
                }

            }
        });




        // A try-again tap only raises HomeChatState's loading flag; no retry is started here.
        inputLayout.setOnInputViewTryAgainListener(new InputView.OnInputViewTryAgainListener() {
            @Override
            public void onTryAgain() {
                HomeChatState.Companion.getInstance().getLoading().set(true);
            }
        });
    }

    /**
     * Asks the extension registry for navigation-bar items for this chat and, if there are any,
     * puts the highest-weight one on the title bar's right icon and click.
     */
    private void setTitleBarExtension() {
        Map<String, Object> param = new HashMap<>();
        param.put("ChatUserID", chatInfo.getId());
        List<TUIExtensionInfo> extensionList = TUICore.getExtensionList("ChatNavigationMoreItemExtensionClassicID", param);
        if (!extensionList.isEmpty()) {
            // o2 minus o1 sorts by weight, highest first, e.g. weights 1, 5, 3 become 5, 3, 1 and
            // the item weighted 5 is used.
            Collections.sort(extensionList, new Comparator<TUIExtensionInfo>() {
                @Override
                public int compare(TUIExtensionInfo o1, TUIExtensionInfo o2) {
                    return o2.getWeight() - o1.getWeight();
                }
            });
            Collections.singletonList(extensionList);
            final TUIExtensionInfo extensionInfo = extensionList.get(0);
            // getIcon must hold an Integer resource id, or this cast throws.
            titleBar.setRightIcon((Integer) extensionInfo.getIcon());
            titleBar.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TUIExtensionEventListener listener = extensionInfo.getExtensionListener();
                    if (listener != null) {
                        // The click builds a fresh map with the chat id and the background
                        // thumbnail URL as it is at click time.
                        Map<String, Object> param = new HashMap<>();
                        param.put("ChatUserID", chatInfo.getId());
                        param.put("chatBackgroundUri", mChatBackgroundThumbnailUrl);
                        listener.onClicked(param);
                    }
                }
            });
        }
    }

    @Override
    public void onMessageSelectCheckboxClicked(View view, TUIMessageBean messageBean, int index) {

    }

    /**
     * A tap on an answer's voice row plays its voice, which the host page downloads (a second tap
     * stops it). The voice is the server's reading of the answer's text, by the speaker's timbre.
     */
    @Override
    public void onMessageClicked(View view, TUIMessageBean messageBean) {
        // Only sound-and-text rows react, and only on a page hosted by HomeChatAiFragment, since
        // that fragment does the download.
        if (!(messageBean instanceof CustomSoundAndTextMessageBean) || !(chatInfo.getFragment() instanceof HomeChatAiFragment)) {
            return;
        }
        CustomSoundAndTextMessageBean sound = (CustomSoundAndTextMessageBean) messageBean;
        // Playback stops and the previous row loses its playing mark before the tap is decided, so
        // at most one row shows as playing.
        AudioPlayer.getInstance().stopPlay();
        if (playingSound != null) {
            playingSound.setPlaying(false);
            refreshMessage(playingSound);
        }
        // A second tap on the same answer ends here, leaving it stopped and the slot empty.
        if (playingSound == sound) {
            playingSound = null;
            return;
        }
        playingSound = sound;
        sound.setLoadingSound(true);
        refreshMessage(sound);
        // isDigitsOnly is true for an empty string, hence the extra isEmpty check; an empty or
        // non-numeric timbre falls back to "0".
        String timbre = TextUtils.isDigitsOnly(sound.getSpokesmanTimbreId()) && !sound.getSpokesmanTimbreId().isEmpty() ? sound.getSpokesmanTimbreId() : "0";
        // Example: timbre "12" and duration 5 give host + "voice/12/5.wav?text=" followed by the
        // URL-encoded read content.
        String url = new RequestServer().getHost() + "voice/" + timbre + "/" + sound.getDuration() + ".wav?text=" + Uri.encode(sound.getRead_content());
        ((HomeChatAiFragment) chatInfo.getFragment()).downloadSound(url, new ISoundAndTextResultClickListener() {
            @Override
            public void onConfirm(String path) {
                sound.setLoadingSound(false);
                // If another tap moved playingSound while this loaded, the row is only redrawn
                // without its loading mark and nothing plays.
                if (playingSound != sound) {
                    refreshMessage(sound);
                    return;
                }
                sound.setPlaying(true);
                sound.setPlayed();
                refreshMessage(sound);
                // The completion callback clears the row's playing mark and the slot whatever the
                // success flag is.
                AudioPlayer.getInstance().startPlay(path, success -> {
                    sound.setPlaying(false);
                    playingSound = null;
                    refreshMessage(sound);
                });
            }

            @Override
            public void onDownloadFail(File file, Throwable throwable) {
                // A failed download clears both the loading mark and the slot, so the next tap
                // starts fresh.
                sound.setLoadingSound(false);
                playingSound = null;
                refreshMessage(sound);
            }
        });
    }

    /**
     * A long press on an AI's answer offers to rewrite it; once the server has taken the rewrite,
     * the list is loaded again to show it.
     */
    @Override
    public void onMessageLongClicked(View view, TUIMessageBean messageBean) {
        // Only the other side's sound-and-text answers on a HomeChatAiFragment page get the menu;
        // own messages and other classes return at once.
        if (!(messageBean instanceof CustomSoundAndTextMessageBean) || messageBean.isSelf() || !(chatInfo.getFragment() instanceof HomeChatAiFragment)) {
            return;
        }
        PopupMenu menu = new PopupMenu(view.getContext(), view);
        menu.getMenu().add(R.string.chat_rewrite);
        // After a rewrite the list is reloaded with presenter.loadMessage(0, null) rather than
        // patching the one row.
        menu.setOnMenuItemClickListener(item -> {
            ((HomeChatAiFragment) chatInfo.getFragment()).showReWriteDialog(messageBean,
                    ((CustomSoundAndTextMessageBean) messageBean).getContent(), result -> presenter.loadMessage(0, null));
            return true;
        });
        menu.show();
    }

    /** Binds the message's row again (its playing state changed). */
    private void refreshMessage(TUIMessageBean message) {
        // Skipped when no list is attached or its adapter is not a MessageAdapter.
        if (presenter.getMessageRecyclerView() != null && presenter.getMessageRecyclerView().getAdapter() instanceof MessageAdapter) {
            ((MessageAdapter) presenter.getMessageRecyclerView().getAdapter()).onViewNeedRefresh(MessageRecyclerView.DATA_CHANGE_TYPE_UPDATE, message);
        }
    }

    /**
     * Uses try-again view type "1"; clearHistoryMessage passes "0".
     */
    public void showInputEndingTry() {
        showInputEndingTry("1");
    }
    public void showInputEndingTry(String type) {
        try {
            InputView inputLayout = chatView.getInputLayout();
            // The type is stored in chatInfo before it is shown, so setInputInit can restore it
            // later; errors, such as an input view not built yet, are caught.
            chatInfo.setShowTryAgainViewType(type);
            inputLayout.setShowTryAgainView(chatInfo.getShowTryAgainViewType());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Deletes this chat's history, empties the loaded list, then after 600 ms restarts the chat
     * with the start message and try-again type "0". On error nothing happens and the list stays
     * as it was.
     */
    public void clearHistoryMessage() {
        presenter.clearHistoryMessage(chatInfo.getId(), new IUIKitCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                presenter.clearMessage();

                chatView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendCustomStartMessage();

                        showInputEndingTry("0");
                    }
                }, 600);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {

            }
        });
    }

    /**
     * Puts the AI-answer loading placeholder in the list through buildLocalMessage and, on
     * success, addLocalNewMsg, rather than through presenter.sendMessage; a build failure is
     * ignored and no placeholder appears.
     */
    public void sendAiLoadingLocalMessage() {
        try {
            Gson gson = new Gson();
            CustomSoundAndTextLoadingMessage customNoticeMessage = new CustomSoundAndTextLoadingMessage();
            customNoticeMessage.version = TUIChatConstants.version;

            String data = gson.toJson(customNoticeMessage);
            // desc.getBytes throws if the bean's content is null, and the catch then drops the
            // placeholder.
            String desc = customNoticeMessage.content;
            TUIMessageBean info = ChatMessageBuilder.buildCustomMessage(data, desc, desc.getBytes());
            // AI-creator chats record in cloud data which AI the message belongs to; other chats
            // leave the cloud data unset. The same rule is repeated in the notice and greeting
            // builders below.
            if (ChatCheckUserIdUtil.isAiCreator(getChatInfo().getCustomType())) {
                CloudCustomDataDicBean customData = new CloudCustomDataDicBean();
                customData.setFrom_ai_id(chatInfo.getCustomFromAiId());
                info.getV2TIMMessage().setCloudCustomData(gson.toJson(customData));
            }

            ChatMessageBuilder.buildLocalMessage(info, chatInfo.getUserCurrentSelfImId(), chatInfo.getId(), new V2TIMValueCallback<V2TIMMessage>() {
                @Override
                public void onError(int code, String desc) {

                }

                @Override
                public void onSuccess(V2TIMMessage v2TIMMessage) {
                    presenter.addLocalNewMsg(info);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends the price notice through sendCustomNoticeMessage(false), which uses
     * presenter.sendMessage like the other notices; any exception while building it is caught.
     */
    public void sendCustomNoticeLocalMessage() {
        try {
            sendCustomNoticeMessage(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes prices as strings: they are parsed into chatInfo, and a parse failure is caught while
     * the notice is still built from the raw strings. Chat "0" gives the bare entry line, voice
     * "0" adds only the text price, anything else names both, e.g. "3" and "5" give a text price
     * of 3 and a call price of 5.
     */
    public void sendUpdateCustomNoticeMessage(String chatUseNum, String voiceUseNum) {
        try {
            setChatUseNum(Integer.parseInt(chatUseNum));
            setVoiceUseNum(Integer.parseInt(voiceUseNum));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Gson gson = new Gson();
        CustomNoticeMessage customNoticeMessage = new CustomNoticeMessage();
        customNoticeMessage.version = TUIChatConstants.version;

        String content;
        if (TextUtils.equals(chatUseNum, "0")) {
            content = "您已进入“语C”聊天页面";
        } else if (TextUtils.equals(voiceUseNum, "0")) {
            content = "您已进入“语C”聊天页面，文字聊天需要支付" + chatUseNum + "个爱心/条";
        } else {
            content = "您已进入“语C”聊天页面，文字聊天需要支付" + chatUseNum + "个爱心/条，语音通话支付" + voiceUseNum + "个爱心/分钟";
        }

        customNoticeMessage.payTips = content;
        customNoticeMessage.chatUseNum = chatUseNum;
        customNoticeMessage.voiceUseNum = voiceUseNum;
        String data = gson.toJson(customNoticeMessage);
        String desc = customNoticeMessage.payTips;

        TUIMessageBean info = ChatMessageBuilder.buildCustomMessage(data, desc, desc.getBytes());
        if (ChatCheckUserIdUtil.isAiCreator(getChatInfo().getCustomType())) {
            CloudCustomDataDicBean customData = new CloudCustomDataDicBean();
            customData.setFrom_ai_id(chatInfo.getCustomFromAiId());
            info.getV2TIMMessage().setCloudCustomData(gson.toJson(customData));
        }

        // Sent with both flags false; success only defers to the base callback, so nothing is
        // chained after this notice.
        presenter.sendMessage(info, false, false, new IUIKitCallback<TUIMessageBean>() {
            @Override
            public void onSuccess(TUIMessageBean data) {
                super.onSuccess(data);
            }
        });
    }
    /**
     * Sends the new-photo card as notice type "1" with a button label through
     * presenter.sendMessage; any exception while building it is caught.
     */
    public void sendCustomNoticeCardLocalMessage() {
        try {
            Gson gson = new Gson();
            CustomNoticeMessage customNoticeMessage = new CustomNoticeMessage();
            customNoticeMessage.version = TUIChatConstants.version;

            String content = "给您发送了一张我的新照片！";
            customNoticeMessage.payTips = content;
            customNoticeMessage.payTipsBtn = "点击开启";
            customNoticeMessage.type = "1";

            String data = gson.toJson(customNoticeMessage);
            String desc = customNoticeMessage.payTips;
            TUIMessageBean info = ChatMessageBuilder.buildCustomMessage(data, desc, desc.getBytes());
            if (ChatCheckUserIdUtil.isAiCreator(getChatInfo().getCustomType())) {
                CloudCustomDataDicBean customData = new CloudCustomDataDicBean();
                customData.setFrom_ai_id(chatInfo.getCustomFromAiId());
                info.getV2TIMMessage().setCloudCustomData(gson.toJson(customData));
            }

            presenter.sendMessage(info, false, false, new IUIKitCallback<TUIMessageBean>() {
                @Override
                public void onSuccess(TUIMessageBean data) {
                    super.onSuccess(data);

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Notice type "2" with a purchase button is placed locally with buildLocalMessage rather than
     * sent; failures are dropped.
     */
    public void sendCustomNoticeModeTipsLocalMessage() {
        try {
            Gson gson = new Gson();
            CustomNoticeMessage customNoticeMessage = new CustomNoticeMessage();
            customNoticeMessage.version = TUIChatConstants.version;

            String content = "当前模式的免费聊天额度已用完，";
            customNoticeMessage.payTips = content;
            customNoticeMessage.payTipsBtn = "点击购买畅聊卡";
            customNoticeMessage.type = "2";

            String data = gson.toJson(customNoticeMessage);
            String desc = customNoticeMessage.payTips;
            TUIMessageBean info = ChatMessageBuilder.buildCustomMessage(data, desc, desc.getBytes());

            if (ChatCheckUserIdUtil.isAiCreator(getChatInfo().getCustomType())) {
                CloudCustomDataDicBean customData = new CloudCustomDataDicBean();
                customData.setFrom_ai_id(chatInfo.getCustomFromAiId());
                info.getV2TIMMessage().setCloudCustomData(gson.toJson(customData));
            }

            ChatMessageBuilder.buildLocalMessage(info, chatInfo.getUserCurrentSelfImId(), chatInfo.getId(), new V2TIMValueCallback<V2TIMMessage>() {
                @Override
                public void onError(int code, String desc) {

                }

                @Override
                public void onSuccess(V2TIMMessage v2TIMMessage) {
                    presenter.addLocalNewMsg(info);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds one of two notices. true: the AI-content disclaimer, followed, whether sending works
     * or fails, by the profile card. false: the price notice from chatInfo, followed 3 s after
     * success by a local greeting when the list holds exactly one message.
     */
    public void sendCustomNoticeMessage(boolean isSendCustomProfileMessage) {
        Gson gson = new Gson();
        CustomNoticeMessage customNoticeMessage = new CustomNoticeMessage();
        customNoticeMessage.version = TUIChatConstants.version;

        String content;
        if (isSendCustomProfileMessage) {
            content = "内容由 AI 生成，使用时请遵守平台社区公约。";
            customNoticeMessage.payTips = content;
        } else {

            int chatUseNum = chatInfo.getChatUseNum();
            int voiceUseNum = chatInfo.getVoiceUseNum();

            // Compares the ints with <= 0, so a negative count is treated like zero: chat 0 gives
            // the entry line alone, chat 2 with voice 0 adds only the text price, chat 2 with
            // voice 4 names both.
            if (chatInfo.getChatUseNum() <= 0) {
                content = "您已进入“语C”聊天页面";
            } else if (chatInfo.getVoiceUseNum() <= 0) {
                content = "您已进入“语C”聊天页面，文字聊天需要支付" + chatInfo.getChatUseNum() + "个爱心/条";
            } else {
                content = "您已进入“语C”聊天页面，文字聊天需要支付" + chatInfo.getChatUseNum() + "个爱心/条，语音通话支付" + chatInfo.getVoiceUseNum() + "个爱心/分钟";
            }

            customNoticeMessage.payTips = content;
            // The disclaimer branch leaves both price fields unset.
            customNoticeMessage.chatUseNum = String.valueOf(chatInfo.getChatUseNum());
            customNoticeMessage.voiceUseNum = String.valueOf(chatInfo.getVoiceUseNum());
        }

        String data = gson.toJson(customNoticeMessage);
        String desc = customNoticeMessage.payTips;
        TUIMessageBean info = ChatMessageBuilder.buildCustomMessage(data, desc, desc.getBytes());
        if (ChatCheckUserIdUtil.isAiCreator(getChatInfo().getCustomType())) {
            CloudCustomDataDicBean customData = new CloudCustomDataDicBean();
            customData.setFrom_ai_id(chatInfo.getCustomFromAiId());
            info.getV2TIMMessage().setCloudCustomData(gson.toJson(customData));
        }

        presenter.sendMessage(info, false, false, new IUIKitCallback<TUIMessageBean>() {
            @Override
            public void onError(String module, int errCode, String errMsg) {
                super.onError(module, errCode, errMsg);

                if (isSendCustomProfileMessage) {
                    sendCustomProfileMessage();
                }
            }

            @Override
            public void onSuccess(TUIMessageBean data) {
                super.onSuccess(data);
                if (isSendCustomProfileMessage) {
                    sendCustomProfileMessage();
                } else {
                    chatView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The delayed run first checks detachment, because the fragment may
                            // have left within the 3 s; exactly one loaded message triggers the
                            // greeting, more add none.
                            if (TUIC2CChatFragment.this.isDetached()) return;
                            try {
                                if (presenter.getLoadedMessageList().size() == 1) {
                                    sendSayHelloLocalMessage();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }, 3000);


                }
            }
        });
    }

    /**
     * Picks the opening chain: plot chats send the intro card, custom type "2" sends the
     * disclaimer and then the profile, AI-creator-looking types send the price notice; any other
     * type sends nothing.
     */
    private void sendCustomStartMessage() {
        if (TextUtils.equals(chatInfo.getAiOrPlotType(), "2")) {
            sendCustomPlotIntroctionMessage();
        } else {
            if ("2".equals(chatInfo.getCustomType())) {
                sendCustomNoticeMessage(true);
            } else if (ChatCheckUserIdUtil.isAiCreatorLooking(chatInfo.getCustomType())) {
                sendCustomNoticeLocalMessage();
            }

        }
    }
    /**
     * Intro card built from chatInfo's introduction, nickname and AI list; the chapter target card
     * follows on both success and error, with isStart true so the scene "7" silent message comes
     * after it.
     */
    public void sendCustomPlotIntroctionMessage() {
        if (chatInfo == null) return;
        Gson gson = new Gson();
        CustomPlotIntroductionMessage customPlotIntroductionMessage = new CustomPlotIntroductionMessage();
        customPlotIntroductionMessage.content = chatInfo.getAiIntroction();
        customPlotIntroductionMessage.title = chatInfo.getAiNikeName();
        customPlotIntroductionMessage.aiList = chatInfo.getPlotAiList();

        String data = gson.toJson(customPlotIntroductionMessage);
        String desc = customPlotIntroductionMessage.title;
        TUIMessageBean info = ChatMessageBuilder.buildCustomMessage(data, desc, desc.getBytes());
        presenter.sendMessage(info, false, false, new IUIKitCallback<TUIMessageBean>() {
            @Override
            public void onError(String module, int errCode, String errMsg) {
                super.onError(module, errCode, errMsg);
                sendCustomPlotChapterTargetMessage(chatInfo.getPlotTargetTitle(), chatInfo.getPlotTargetContent(), true);
            }

            @Override
            public void onSuccess(TUIMessageBean data) {
                super.onSuccess(data);
                sendCustomPlotChapterTargetMessage(chatInfo.getPlotTargetTitle(), chatInfo.getPlotTargetContent(), true);
            }
        });
    }
    /**
     * The result string is stored as the card's type; on both outcomes the try-again view type "1"
     * is shown.
     */
    public void sendCustomPlotEndingMessage(String result) {
        Gson gson = new Gson();
        CustomPlotEndingMessage customPlotEndingMessage = new CustomPlotEndingMessage();
        customPlotEndingMessage.type = result;

        String data = gson.toJson(customPlotEndingMessage);
        String desc = customPlotEndingMessage.content;
        TUIMessageBean info = ChatMessageBuilder.buildCustomMessage(data, desc, desc.getBytes());
        presenter.sendMessage(info, false, false, new IUIKitCallback<TUIMessageBean>() {
            @Override
            public void onError(String module, int errCode, String errMsg) {
                super.onError(module, errCode, errMsg);
                showInputEndingTry();
            }

            @Override
            public void onSuccess(TUIMessageBean data) {
                super.onSuccess(data);
                showInputEndingTry();
            }
        });
    }


    public void sendPictureMessage(List<Uri> selectedList) {
        chatView.getInputLayout().sendPictureMessage(selectedList);
    }

    public void dsadsa() {
        ChatActionCallback customerServiceController = KoinJavaComponent.get(ChatActionCallback.class);

        customerServiceController.handleRequest("fsadsadsa");

        Log.e(TAG, "dsadsa: " + customerServiceController.handleRequest("fsadsadsa"));
    }


    /**
     * Sends a love-reward card whose cloud data always names from_ai_id. The send-to-creator flag
     * and creator IM id are set on chatInfo just before sending, and the flag is lowered on both
     * outcomes; with isDel the sent card is deleted through the presenter after success.
     */
    public void sendCustomRewardLoveMessageToCreate(String nickname, String loveNumber, String category_id, String to_user_id, String from_ai_id, String createUserImUserId, boolean isDel) {
        Gson gson = new Gson();
        CustomRewardLoveMessage customNoticeMessage = new CustomRewardLoveMessage();
        customNoticeMessage.version = TUIChatConstants.version;

        customNoticeMessage.nickname = nickname;
        customNoticeMessage.loveNumber = loveNumber;
        customNoticeMessage.category_id = category_id;
        customNoticeMessage.to_user_id = to_user_id;
        customNoticeMessage.from_ai_id = from_ai_id;

        String data = gson.toJson(customNoticeMessage);
        String desc = customNoticeMessage.nickname;
        TUIMessageBean info = ChatMessageBuilder.buildCustomMessage(data, desc, desc.getBytes());
        CloudCustomDataDicBean customData = new CloudCustomDataDicBean();
        customData.setFrom_ai_id(from_ai_id);
        info.getV2TIMMessage().setCloudCustomData(new Gson().toJson(customData));

        chatInfo.setCreateUserImUserId(createUserImUserId);
        chatInfo.setSendCreateUserImUserId(true);
        presenter.sendMessage(info, false, false, new IUIKitCallback<TUIMessageBean>() {
            @Override
            public void onError(String module, int errCode, String errMsg) {
                super.onError(module, errCode, errMsg);
                chatInfo.setSendCreateUserImUserId(false);
            }

            @Override
            public void onSuccess(TUIMessageBean data) {
                super.onSuccess(data);
                if (isDel) {
                    presenter.deleteMessage(data);
                }

                chatInfo.setSendCreateUserImUserId(false);
            }
        });
    }
    /**
     * The same card without the creator flag; the AI id goes into cloud data only for
     * AI-creator-looking types.
     */
    public void sendCustomRewardLoveMessage(String nickname, String loveNumber, String category_id, String to_user_id, String from_ai_id, String customType) {
        Gson gson = new Gson();
        CustomRewardLoveMessage customNoticeMessage = new CustomRewardLoveMessage();
        customNoticeMessage.version = TUIChatConstants.version;

        customNoticeMessage.nickname = nickname;
        customNoticeMessage.loveNumber = loveNumber;
        customNoticeMessage.category_id = category_id;
        customNoticeMessage.to_user_id = to_user_id;
        customNoticeMessage.from_ai_id = from_ai_id;

        String data = gson.toJson(customNoticeMessage);
        String desc = customNoticeMessage.nickname;
        TUIMessageBean info = ChatMessageBuilder.buildCustomMessage(data, desc, desc.getBytes());
        if (ChatCheckUserIdUtil.isAiCreatorLooking(customType)) {
            CloudCustomDataDicBean customData = new CloudCustomDataDicBean();
            customData.setFrom_ai_id(from_ai_id);
            info.getV2TIMMessage().setCloudCustomData(new Gson().toJson(customData));
        }

        presenter.sendMessage(info, false, false, new IUIKitCallback<TUIMessageBean>() {
            @Override
            public void onSuccess(TUIMessageBean data) {
                super.onSuccess(data);
            }
        });
    }

    public void setToken(String token) {
        this.token = token;
    }


    /**
     * No null check here or in setVoiceUseNum, so chatInfo must be set first; most other setters
     * below return quietly when it is null.
     */
    public void setChatUseNum(int chatUseNum) {
        chatInfo.setChatUseNum(chatUseNum);
    }
    /**
     * Refreshes the input too, since the recharge hint and the call button compare this number
     * with the prices.
     */
    public void setLoveNumber(int loveNumber) {
        if (chatInfo == null) return;

        chatInfo.setLoveNumber(loveNumber);
        setInputText();
    }

    public void setPlotTargetContent(String plotTargetContent) {
        if (chatInfo == null) return;
        chatInfo.setPlotTargetContent(plotTargetContent);
    }
    public void setPlotTargetTitle(String plotTargetTitle) {
        if (chatInfo == null) return;
        chatInfo.setPlotTargetTitle(plotTargetTitle);
    }

    public void setIntroction(String introction) {
        if (chatInfo == null) return;
        chatInfo.setAiIntroction(introction);
    }
    public void setPlotAiList(String plotAiList) {
        if (chatInfo == null) return;
        chatInfo.setPlotAiList(plotAiList);
    }

    /**
     * setInputText reads this and allows typing and calling only at status 1.
     */
    public void setUserShowStatus(int showStatus) {
        if (chatInfo == null) return;
        chatInfo.setUserShowStatus(showStatus);
    }
    public void setVoiceUseNum(int voiceUseNum) {
        chatInfo.setVoiceUseNum(voiceUseNum);
    }
    public void setShowShare(boolean isShow) {
        if (chatInfo != null) {
            chatInfo.setShowShare(isShow);
        }
    }

    /**
     * Stores only; onAddMessage and onMessageLoadConfirm also publish a changed part to
     * HomeChatState.
     */
    public void setCurrentPlotChapter(String currentPlotChapter) {
        if (chatInfo == null) return;
        chatInfo.setCurrentPlotChapter(currentPlotChapter);
    }


    /**
     * Chapter target card; with isStart the scene "7" silent message follows 250 ms later on both
     * outcomes, or at once when chatView is null.
     */
    public void sendCustomPlotChapterTargetMessage(String title, String content, boolean isStart) {
        Gson gson = new Gson();
        CustomPlotChapterTargetMessage customPlotChapterTargetMessage = new CustomPlotChapterTargetMessage();
        customPlotChapterTargetMessage.title = title;
        customPlotChapterTargetMessage.content = content;

        String data = gson.toJson(customPlotChapterTargetMessage);
        String desc = customPlotChapterTargetMessage.title;
        TUIMessageBean info = ChatMessageBuilder.buildCustomMessage(data, desc, desc.getBytes());
        presenter.sendMessage(info, false, false, new IUIKitCallback<TUIMessageBean>() {
            @Override
            public void onError(String module, int errCode, String errMsg) {
                super.onError(module, errCode, errMsg);

                if (isStart) {
                    if (chatView != null) {
                        chatView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sendSilenceMessage("7");
                            }
                        }, 250);
                    } else {
                        sendSilenceMessage("7");
                    }
                }
            }

            @Override
            public void onSuccess(TUIMessageBean data) {
                super.onSuccess(data);

                if (isStart) {
                    if (chatView != null) {
                        chatView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sendSilenceMessage("7");
                            }
                        }, 250);
                    } else {
                        sendSilenceMessage("7");
                    }
                }
            }
        });
    }
    /**
     * Profile card titled with the AI's nickname; 600 ms after it succeeds or fails, the scene "1"
     * silent message follows, ending the custom type "2" opening chain.
     */
    public void sendCustomProfileMessage() {
        Gson gson = new Gson();
        CustomProfileMessage customProfileMessage = new CustomProfileMessage();
        customProfileMessage.version = TUIChatConstants.version;
        customProfileMessage.title = chatInfo.getAiNikeName() + " 简介";
        customProfileMessage.author_introction = chatInfo.getAiIntroction();

        String data = gson.toJson(customProfileMessage);
        String desc = customProfileMessage.title;
        TUIMessageBean info = ChatMessageBuilder.buildCustomMessage(data, desc, desc.getBytes());
        presenter.sendMessage(info, false, false, new IUIKitCallback<TUIMessageBean>() {
            @Override
            public void onError(String module, int errCode, String errMsg) {
                super.onError(module, errCode, errMsg);
                chatView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendSilenceMessage("1");
                    }
                }, 600);
            }

            @Override
            public void onSuccess(TUIMessageBean data) {
                super.onSuccess(data);
                chatView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendSilenceMessage("1");
                    }
                }, 600);
            }
        });
    }

    public void resetForwardState() {
        if (chatView != null) {
            chatView.resetForwardState("");
        }
    }


    /**
     * Resets the input bar, restores the try-again view saved in chatInfo by showInputEndingTry,
     * then clears forwarding.
     */
    public void setInputInit() {
        if (chatView == null) return;
        if (chatView.getInputLayout() == null) return;

        InputView inputView = chatView.getInputLayout();
        inputView.initNew();
        inputView.setShowTryAgainView(chatInfo.getShowTryAgainViewType());
        resetForwardState();
    }
    /**
     * The work is posted 200 ms later and wrapped in a catch, so it reads chatInfo as it is then;
     * fromType "5" returns early and keeps the input as it was.
     */
    public void setInputText() {
        if (chatView == null) return;
        chatView.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (chatView.getInputLayout() == null) return;

                    if ((chatInfo.getFromType() != null && chatInfo.getFromType().equals("5"))) {
                        return;
                    }

                    if(chatInfo.getCustomType() != null && chatInfo.getCustomType().equals("2")) {
                        chatView.getInputLayout().getInputText().setHint(R.string.chat_message_input_hint_text);
                    }
                    else if (chatInfo.getCustomType() != null && ChatCheckUserIdUtil.isAiCreatorLooking(chatInfo.getCustomType())) {
                        chatView.getInputLayout().getInputText().setHint("聊一聊吧～");
                        // Not enough loves means a balance of 0 or less, or below the per-message
                        // price, e.g. 2 loves with price 3: the recharge hint and button show.
                        // Otherwise the button hides and typing is allowed only at show status 1.
                        if (chatInfo.getLoveNumber() <= 0 || chatInfo.getLoveNumber() < chatInfo.getChatUseNum()) {
                            // The hint has eleven characters; the spans run from 7 to an exclusive
                            // 11, so both the colour and the underline cover its last four. With
                            // no fragment context the view's own context resolves the colour.
                            SpannableString styledHint = new SpannableString("爱心余额不足，前往充值");
                            styledHint.setSpan(getContext() != null? new ForegroundColorSpan(ColorUtils.getColor(getContext(), R.color.crf9)) : new ForegroundColorSpan(ColorUtils.getColor(chatView.getContext(), R.color.crf9)), 7, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // "前往充值" 的范围是第7到第10个字符
                            styledHint.setSpan(new UnderlineSpan(), 7, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            chatView.getInputLayout().getInputText().setHint(styledHint);
                            chatView.getInputLayout().getFlBtnChatMessageInput().setVisibility(View.VISIBLE);
                        } else {
                            chatView.getInputLayout().getFlBtnChatMessageInput().setVisibility(View.GONE);

                            if (chatInfo.getUserShowStatus() == 1) {
                                chatView.getInputLayout().getInputText().setEnabled(true);
                            } else {
                                chatView.getInputLayout().getInputText().setEnabled(false);
                            }
                        }

                    } else {
                        chatView.getInputLayout().getInputText().setHint(R.string.chat_message_input_hint_text);
                    }

                    // The call button turns white when the voice price is positive and affordable,
                    // e.g. price 5 with 5 loves, and is then enabled only at show status 1;
                    // otherwise it is tinted gray and its enabled state is left as it was. The two
                    // branches differ only in which context resolves the colours.
                    if (chatInfo.getCustomType() != null && ChatCheckUserIdUtil.isAiCreatorLooking(chatInfo.getCustomType())) {
                        if (getContext() == null) {
                            if (chatInfo.getVoiceUseNum() > 0 && chatInfo.getLoveNumber() >= chatInfo.getVoiceUseNum()) {
                                chatView.getInputLayout().getAudioInputCallView().setImageTintList(ColorStateList.valueOf(ColorUtils.getColor(chatView.getContext(), AppResourceIds.ColorIds.white)));
                                if (chatInfo.getUserShowStatus() == 1) {
                                    chatView.getInputLayout().getAudioInputCallView().setEnabled(true);
                                } else {
                                    chatView.getInputLayout().getAudioInputCallView().setEnabled(false);
                                }
                            } else {
                                chatView.getInputLayout().getAudioInputCallView().setImageTintList(ColorStateList.valueOf(ColorUtils.getColor(chatView.getContext(), AppResourceIds.ColorIds.gray)));
                            }
                        } else {
                            if (chatInfo.getVoiceUseNum() > 0 && chatInfo.getLoveNumber() >= chatInfo.getVoiceUseNum()) {
                                chatView.getInputLayout().getAudioInputCallView().setImageTintList(ColorStateList.valueOf(ColorUtils.getColor(getContext(), AppResourceIds.ColorIds.white)));
                                if (chatInfo.getUserShowStatus() == 1) {
                                    chatView.getInputLayout().getAudioInputCallView().setEnabled(true);
                                } else {
                                    chatView.getInputLayout().getAudioInputCallView().setEnabled(false);
                                }
                            } else {
                                chatView.getInputLayout().getAudioInputCallView().setImageTintList(ColorStateList.valueOf(ColorUtils.getColor(getContext(), AppResourceIds.ColorIds.gray)));
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 200);

    }


    public void showForward() {
        if (chatView != null) {
            chatView.showForwardDialog(true, true);
        }
    }


    /**
     * A greeting text placed locally with buildLocalMessage and addLocalNewMsg, tagged with the AI
     * id in creator chats; failures are ignored.
     */
    public void sendSayHelloLocalMessage() {
        try {
            TUIMessageBean info = ChatMessageBuilder.buildTextMessage("你好，要聊聊吗？");
            if (ChatCheckUserIdUtil.isAiCreator(getChatInfo().getCustomType())) {
                CloudCustomDataDicBean customData = new CloudCustomDataDicBean();
                customData.setFrom_ai_id(chatInfo.getCustomFromAiId());
                info.getV2TIMMessage().setCloudCustomData(new Gson().toJson(customData));
            }

            ChatMessageBuilder.buildLocalMessage(info, chatInfo.getUserCurrentSelfImId(), chatInfo.getId(), new V2TIMValueCallback<V2TIMMessage>() {
                @Override
                public void onError(int code, String desc) {

                }

                @Override
                public void onSuccess(V2TIMMessage v2TIMMessage) {
                    presenter.addLocalNewMsg(info);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the single id and title into one-item lists for the input bar.
     */
    public void updateInputText(String content, String showTtitle) {
        if (chatView == null || chatView.getInputLayout() == null) return;

        ArrayList<String> ids =  new ArrayList<>();
        ArrayList<String> names =  new ArrayList<>();
        ids.add(content);
        names.add(showTtitle);
        chatView.getInputLayout().updateInputText(ids, names);
    }

    /**
     * The keyboard opens 200 ms later, after the views are checked again, since they may be gone
     * by then.
     */
    public void addInputText(String content, String showTtitle) {
        if (chatView == null || chatView.getInputLayout() == null) return;
        chatView.getInputLayout().addInputText(content, showTtitle);
        ThreadUtils.postOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                if (chatView == null || chatView.getInputLayout() == null) return;
                chatView.getInputLayout().showSoftInput();
            }
        }, 200);
    }
    public void showRvInputAiList() {
        if (chatView == null || chatView.getInputLayout() == null) return;
        chatView.getInputLayout().showRvInputAiList();
    }



    /**
     * Unlike the input bar path, this sends text for any custom type once a token exists: cloud
     * type "8" for plot chats, else the chat's custom type, then closes the idea panel if one is
     * present.
     */
    public void sendTextMessage(String text) {
        TUIMessageBean info = ChatMessageBuilder.buildTextMessage(text);
        //检查token.
        if (token == null || token.isEmpty()) {
            if (mMessageHandler != null) mMessageHandler.sendMessage(info);

            return;
        }

        if (mMessageHandler != null) mMessageHandler.sendMessage(info);

        CloudCustomDataDicBean customData = new CloudCustomDataDicBean();
        customData.setType("2".equals(chatInfo.getAiOrPlotType()) ? "8" : chatInfo.getCustomType());
        Gson gson = new Gson();
        info.getV2TIMMessage().setCloudCustomData(gson.toJson(customData));
        chatView.sendMessage(info, false);

        if (chatView.getInputLayout() != null && chatView.getInputLayout().getInputMoreIdeaView() != null) {
            chatView.getInputLayout().setHideInputMoreIdeaView();
        }
    }
    /**
     * Hides or shows up to ten messages before the newest, never the newest itself; e.g. 25
     * messages give lastIndex 24 and indexes 14 to 23, and 5 messages give 0 to 3. Showing also
     * walks back from startIndex - 1 and unhides rows until the first one that was already
     * visible. Each changed row is refreshed on the UI thread with change type 4.
     */
    public void hideAndShowPreviousItems(boolean isShow) {
        try {
            // The item animator is installed first so these row changes animate.
            isSetMessageLayoutAnimator(true);
            int previousCount = 10; // 设定要操作的前10个item

            // 列表为空时无需处理
            if (presenter.getLoadedMessageList().size() > 0) {
                int lastIndex = presenter.getLoadedMessageList().size() - 1;

                int startIndex = Math.max(0, lastIndex - previousCount);

                for (int i = startIndex; i < lastIndex; i++) {
                    // Only rows whose state differs are changed, so a repeated call queues no
                    // refreshes.
                    if (presenter.getLoadedMessageList().get(i).isContentLayoutGone() != !isShow) {
                        presenter.getLoadedMessageList().get(i).setContentLayoutGone(!isShow);
                        // The index is copied into a final local for the lambda, which reads the
                        // list again when it runs.
                        final int index = i;
                        ThreadUtils.runOnUiThread(() -> {
                            RecyclerView.Adapter adapter = presenter.getMessageRecyclerView().getAdapter();
                            if (presenter.getMessageRecyclerView().getAdapter() instanceof MessageAdapter) {
                                ((MessageAdapter) adapter).onViewNeedRefresh(4, presenter.getLoadedMessageList().get(index));
                            }
                        });
                    }
                }


                if (isShow) {
                    for (int i = startIndex - 1; i >= 0; i--) {
                        if (presenter.getLoadedMessageList().get(i).isContentLayoutGone()) {
                            presenter.getLoadedMessageList().get(i).setContentLayoutGone(!isShow);
                            final int index = i;
                            ThreadUtils.runOnUiThread(() -> {
                                RecyclerView.Adapter adapter = presenter.getMessageRecyclerView().getAdapter();
                                if (presenter.getMessageRecyclerView().getAdapter() instanceof MessageAdapter) {
                                    ((MessageAdapter) adapter).onViewNeedRefresh(4, presenter.getLoadedMessageList().get(index));
                                }
                            });
                        } else {
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the selection mark on every answer, then marks the one at index; an index out of
     * range throws after the clearing, is caught, and updateAdapterAll is then skipped.
     */
    public void sdadsa(int index) {
        try {
            for (int i = presenter.getLoadedMessageList().size() - 1; i >= 0; i--) {
                if (presenter.getLoadedMessageList().get(i) instanceof CustomSoundAndTextMessageBean) {
                    ((CustomSoundAndTextMessageBean) presenter.getLoadedMessageList().get(i)).setSelectCustomAudioAndTextCheckbox(false);
                }
            }

            if (presenter.getLoadedMessageList().get(index) instanceof CustomSoundAndTextMessageBean) {
                ((CustomSoundAndTextMessageBean) presenter.getLoadedMessageList().get(index)).setSelectCustomAudioAndTextCheckbox(true);
            }

            presenter.updateAdapterAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the selection checkbox on every answer, then redraws all rows.
     */
    public void getdsad() {
        for (int i = 0; i < presenter.getLoadedMessageList().size(); i++) {
            if (presenter.getLoadedMessageList().get(i) instanceof CustomSoundAndTextMessageBean) {
                ((CustomSoundAndTextMessageBean) presenter.getLoadedMessageList().get(i)).setShowSelectCustomAudioAndTextCheckbox(true);
            }
        }

        presenter.updateAdapterAll();
    }
    /**
     * With a placeholder present, it is deleted after 250 ms and the list scrolls to the end at
     * 500 ms, after the removal; with none, nothing is posted.
     */
    public void deleteLastCustomSoundAndTextLoadingMessage() {
        if (chatView == null) return;
        CustomSoundAndTextLoadingMessageBean customSoundAndTextLoadingMessageBean = getLastCustomSoundAndTextLoadingMessage();
        if (customSoundAndTextLoadingMessageBean != null) {
            chatView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    presenter.deleteMessage(customSoundAndTextLoadingMessageBean);
                }
            }, 250);
            chatView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    chatView.scrollToEnd();
                }
            }, 500);
        }
    }

    /**
     * Scans newest first, so the most recent placeholder is returned; null when there is none.
     */
    public CustomSoundAndTextLoadingMessageBean getLastCustomSoundAndTextLoadingMessage() {
        for (int i = presenter.getLoadedMessageList().size() - 1; i >= 0; i--) {
            if (presenter.getLoadedMessageList().get(i) instanceof CustomSoundAndTextLoadingMessageBean) {
                return (CustomSoundAndTextLoadingMessageBean) presenter.getLoadedMessageList().get(i);
            }
        }
        return null;
    }
    /**
     * Returns null at once for non-plot chats; with chatInfo null it still scans.
     */
    public CustomSoundAndTextMessageBean getLastPlotCustomSoundAndTextMessage() {
        if (chatInfo != null && !TextUtils.equals(chatInfo.getAiOrPlotType(), "2")) return null;

        for (int i = presenter.getLoadedMessageList().size() - 1; i >= 0; i--) {
            if (presenter.getLoadedMessageList().get(i) instanceof CustomSoundAndTextMessageBean) {
                return (CustomSoundAndTextMessageBean) presenter.getLoadedMessageList().get(i);
            }
        }
        return null;
    }


    /**
     * Looks only at the last two messages. An empty list, or a one-message list whose message is
     * not an ending card, throws on get(-1), which is caught and gives null.
     */
    public CustomPlotEndingMessageBean getLastCustomPlotEndingMessage() {
        try {
            int index = presenter.getLoadedMessageList().size() - 1;
            TUIMessageBean tuiMessageBean = presenter.getLoadedMessageList().get(index);

            if (tuiMessageBean instanceof CustomPlotEndingMessageBean) {
                return (CustomPlotEndingMessageBean) tuiMessageBean;
            }

            tuiMessageBean = presenter.getLoadedMessageList().get(presenter.getLoadedMessageList().size() - 2);
            if (tuiMessageBean instanceof CustomPlotEndingMessageBean) {
                return (CustomPlotEndingMessageBean) tuiMessageBean;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Newest notice with a non-empty chat price; notices without a price are passed over.
     */
    public CustomNoticeMessageBean getLastCustomNoticeMessage() {
        for (int i = presenter.getLoadedMessageList().size() - 1; i >= 0; i--) {
            if (presenter.getLoadedMessageList().get(i) instanceof CustomNoticeMessageBean) {
                String num = ((CustomNoticeMessageBean) presenter.getLoadedMessageList().get(i)).getChatUseNum();
                if (num != null && !num.isEmpty()) {
                    return ((CustomNoticeMessageBean) presenter.getLoadedMessageList().get(i));
                }
            }
        }
        return null;
    }
    /**
     * Sends the text "Hello" with the scene type in cloud data through
     * presenter.sendSilenceMessage; the callbacks only defer to the base class. The opening chains
     * above use scenes "1" and "7".
     */
    public void sendSilenceMessage(String scene_type) {
        TUIMessageBean info = ChatMessageBuilder.buildTextMessage("Hello");
        CloudCustomDataDicBean customData = new CloudCustomDataDicBean();
        customData.setType(scene_type);
        Gson gson = new Gson();
        info.getV2TIMMessage().setCloudCustomData(gson.toJson(customData));
        presenter.sendSilenceMessage(info, new IUIKitCallback<TUIMessageBean>() {
            @Override
            public void onProgress(Object data) {
                super.onProgress(data);
            }

            @Override
            public void onError(int errCode, String errMsg, TUIMessageBean tuiMessageBean) {
                super.onError(errCode, errMsg, tuiMessageBean);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                super.onError(module, errCode, errMsg);
            }

            @Override
            public void onSuccess(TUIMessageBean data) {
                super.onSuccess(data);
            }
        });
    }

    /**
     * true installs a fresh DefaultItemAnimator; false removes animation.
     */
    public void isSetMessageLayoutAnimator(boolean isSet) {
        if (chatView == null) return;
        if (chatView.getMessageLayout() == null) return;

        chatView.getMessageLayout().setItemAnimator(isSet? new DefaultItemAnimator() : null);
    }

    public void setMessageListAdapterOnViewNeedRefresh() {
        if (presenter != null) {
            presenter.setMessageListAdapterOnViewNeedRefresh();
        }
    }

    /**
     * Keeps at most one loading placeholder: a new one is added only when none is in the list.
     */
    public void toSendAiLoadingLocalMessage() {
        if (getLastCustomSoundAndTextLoadingMessage() == null) {
            sendAiLoadingLocalMessage();
        }
    }
}
