// Stand-in for Tencent TUIConversation (com.tencent.qcloud.tuikit.tuiconversation, the app's fork): a row of the
// conversation list, with the fork's AI fields.
package com.tencent.qcloud.tuikit.tuiconversation.bean;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

public class ConversationInfo {
    private String id;
    private boolean top;
    private String title;
    private String iconPath;
    private DraftInfo draft;
    private V2TIMConversation conversation;
    private TUIMessageBean lastTUIMessageBean;
    private long lastMessageTime;
    private int atType;
    private int lastMessageStatus;
    private String aiOrPlotType;
    private String aiIntroduction;
    private String aiId;
    private int unRead;

    public String getId() {
        return id;
    }

    public boolean isTop() {
        return top;
    }

    public String getTitle() {
        return title;
    }

    public String getIconPath() {
        return iconPath;
    }

    /**
     * draft has no setter in this stub, so getDraft always returns null, unlike TUIConversation,
     * which fills it from the conversation's draft.
     */
    public DraftInfo getDraft() {
        return draft;
    }

    public V2TIMConversation getConversation() {
        return conversation;
    }

    public TUIMessageBean getLastTUIMessageBean() {
        return lastTUIMessageBean;
    }

    /** Seconds since the epoch. */
    public long getLastMessageTime() {
        return lastMessageTime;
    }

    /**
     * atType has no setter in this stub, so it always reads 0, unlike TUIConversation, which sets
     * it from the conversation's @ mentions.
     */
    public int getAtType() {
        return atType;
    }

    public int getLastMessageStatus() {
        return lastMessageStatus;
    }

    public String getAiOrPlotType() {
        return aiOrPlotType;
    }

    public String getAiIntroduction() {
        return aiIntroduction;
    }

    public void setAiIntroduction(String aiIntroduction) {
        this.aiIntroduction = aiIntroduction;
    }

    public String getAiId() {
        return aiId;
    }

    public void setAiId(String aiId) {
        this.aiId = aiId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public void setConversation(V2TIMConversation conversation) {
        this.conversation = conversation;
    }

    public void setLastTUIMessageBean(TUIMessageBean lastTUIMessageBean) {
        this.lastTUIMessageBean = lastTUIMessageBean;
    }

    public void setLastMessageTime(long lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }

    public void setAiOrPlotType(String aiOrPlotType) {
        this.aiOrPlotType = aiOrPlotType;
    }

    /** Messages received and not yet read. */
    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }
}
