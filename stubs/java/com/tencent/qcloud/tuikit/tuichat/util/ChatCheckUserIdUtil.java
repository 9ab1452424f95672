// Stand-in for the app's TUIKit fork (com.tencent.qcloud.tuikit.tuichat.util): which custom chat types are chats with
// a creator's AI, the ones whose messages carry from_ai_id (cloud type "4": a user talks to the creator's AI; "6": the
// creator answers as the AI).
package com.tencent.qcloud.tuikit.tuichat.util;

public class ChatCheckUserIdUtil {
    public static boolean isAiCreator(String customType) {
        return "4".equals(customType) || "6".equals(customType);
    }

    /** The user's side of a creator-AI chat, the side that pays per message and sees the prices. */
    public static boolean isAiCreatorLooking(String customType) {
        return "4".equals(customType);
    }
}
