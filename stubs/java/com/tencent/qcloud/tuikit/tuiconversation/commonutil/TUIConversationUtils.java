// Stand-in for Tencent TUIConversation (com.tencent.qcloud.tuikit.tuiconversation): helpers on conversations.
package com.tencent.qcloud.tuikit.tuiconversation.commonutil;

import com.tencent.imsdk.v2.V2TIMMessage;

public class TUIConversationUtils {
    /** Whether the service's content review flagged the message. The in-process IM service reviews nothing. */
    public static boolean hasRiskContent(V2TIMMessage message) {
        return false;
    }
}
