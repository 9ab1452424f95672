// Stand-in for Tencent TUIConversation (com.tencent.qcloud.tuikit.tuiconversation): an unsent draft of a conversation.
package com.tencent.qcloud.tuikit.tuiconversation.bean;

public class DraftInfo {
    private String draftText;
    private long draftTime;

    public String getDraftText() {
        return draftText;
    }

    /** Seconds since the epoch. */
    public long getDraftTime() {
        return draftTime;
    }
}
