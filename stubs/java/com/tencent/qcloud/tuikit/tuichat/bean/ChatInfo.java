// Stand-in for Tencent TUIChat (com.tencent.qcloud.tuikit.tuichat.bean, the app's fork): what a chat page knows of the
// chat it shows. The fork keeps its additions here, as the page's field is typed as this base.
package com.tencent.qcloud.tuikit.tuichat.bean;

import android.view.View;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

public class ChatInfo implements Serializable {
    /** The peer's IM user id, which is also the conversation's. */
    private String id;
    /** Shown as the title; the id until a name is set. */
    private String chatName;
    /** The cloud type outgoing texts carry: "2" AI chat, "4"/"6" creator AI, "5" friend. */
    private String customType = "";
    /** The screen the chat was opened from ("5", "62", "64" …); it picks the theme and input. */
    private String fromType = "";
    /** The AI that the chat belongs to, carried as from_ai_id. */
    private String customFromAiId = "";
    /** The logged-in user's own IM id. */
    private String userCurrentSelfImId = "";
    /** "2" for a plot chat, else an AI chat. */
    private String aiOrPlotType = "";
    /** Whether the opening messages go out when the history cannot be read. */
    private boolean customIsAutoSend;
    /** The plot chapter (part) the chat is in. */
    private String currentPlotChapter;
    /** The host's view, which the input's panels are shown over. */
    private transient View view;
    /** The host fragment, whose child fragments the input's panels are. */
    private transient Fragment fragment;
    /** "1" shows the input's try-again bar, "0" hides it. */
    private String showTryAgainViewType = "0";
    /** Hearts per text message. */
    private int chatUseNum;
    /** Hearts per minute of call. */
    private int voiceUseNum;
    /** The user's heart balance. */
    private int loveNumber;
    /** 1 while the AI's creator is shown (online). */
    private int userShowStatus;
    /** The AI's or plot's introduction. */
    private String aiIntroction;
    /** The AI's nickname or the plot's title. */
    private String aiNikeName;
    /** The plot's AIs, as JSON. */
    private String plotAiList;
    /** The current chapter's goal title. */
    private String plotTargetTitle;
    /** The current chapter's goal text. */
    private String plotTargetContent;
    /** The IM id of the AI's creator. */
    private String createUserImUserId;
    /** True while a reward message to the creator is being sent. */
    private boolean sendCreateUserImUserId;
    /** Whether the share action is offered. */
    private boolean showShare;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChatName() {
        return chatName == null || chatName.isEmpty() ? id : chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public String getCustomType() {
        return customType;
    }

    public void setCustomType(String customType) {
        this.customType = customType;
    }

    public String getFromType() {
        return fromType;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public String getCustomFromAiId() {
        return customFromAiId;
    }

    public void setCustomFromAiId(String customFromAiId) {
        this.customFromAiId = customFromAiId;
    }

    public String getUserCurrentSelfImId() {
        return userCurrentSelfImId;
    }

    public void setUserCurrentSelfImId(String userCurrentSelfImId) {
        this.userCurrentSelfImId = userCurrentSelfImId;
    }

    public String getAiOrPlotType() {
        return aiOrPlotType;
    }

    public void setAiOrPlotType(String aiOrPlotType) {
        this.aiOrPlotType = aiOrPlotType;
    }

    public boolean getCustomIsAutoSend() {
        return customIsAutoSend;
    }

    public void setCustomIsAutoSend(boolean customIsAutoSend) {
        this.customIsAutoSend = customIsAutoSend;
    }

    public String getCurrentPlotChapter() {
        return currentPlotChapter;
    }

    public void setCurrentPlotChapter(String currentPlotChapter) {
        this.currentPlotChapter = currentPlotChapter;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public String getShowTryAgainViewType() {
        return showTryAgainViewType;
    }

    public void setShowTryAgainViewType(String showTryAgainViewType) {
        this.showTryAgainViewType = showTryAgainViewType;
    }

    public int getChatUseNum() {
        return chatUseNum;
    }

    public void setChatUseNum(int chatUseNum) {
        this.chatUseNum = chatUseNum;
    }

    public int getVoiceUseNum() {
        return voiceUseNum;
    }

    public void setVoiceUseNum(int voiceUseNum) {
        this.voiceUseNum = voiceUseNum;
    }

    public int getLoveNumber() {
        return loveNumber;
    }

    public void setLoveNumber(int loveNumber) {
        this.loveNumber = loveNumber;
    }

    public int getUserShowStatus() {
        return userShowStatus;
    }

    public void setUserShowStatus(int userShowStatus) {
        this.userShowStatus = userShowStatus;
    }

    public String getAiIntroction() {
        return aiIntroction;
    }

    public void setAiIntroction(String aiIntroction) {
        this.aiIntroction = aiIntroction;
    }

    public String getAiNikeName() {
        return aiNikeName;
    }

    public void setAiNikeName(String aiNikeName) {
        this.aiNikeName = aiNikeName;
    }

    public String getPlotAiList() {
        return plotAiList;
    }

    public void setPlotAiList(String plotAiList) {
        this.plotAiList = plotAiList;
    }

    public String getPlotTargetTitle() {
        return plotTargetTitle;
    }

    public void setPlotTargetTitle(String plotTargetTitle) {
        this.plotTargetTitle = plotTargetTitle;
    }

    public String getPlotTargetContent() {
        return plotTargetContent;
    }

    public void setPlotTargetContent(String plotTargetContent) {
        this.plotTargetContent = plotTargetContent;
    }

    public String getCreateUserImUserId() {
        return createUserImUserId;
    }

    public void setCreateUserImUserId(String createUserImUserId) {
        this.createUserImUserId = createUserImUserId;
    }

    public void setSendCreateUserImUserId(boolean sendCreateUserImUserId) {
        this.sendCreateUserImUserId = sendCreateUserImUserId;
    }

    public void setShowShare(boolean showShare) {
        this.showShare = showShare;
    }
}
