// Stand-in for the app's TUIKit fork (com.tencent.qcloud.tuikit.tuichat.other): the custom type of the chat that is
// open ("5" a friend chat, "0" none), process-wide.
package com.tencent.qcloud.tuikit.tuichat.other;

public class ChatCommonConstants {
    private static volatile String chatType = "0";

    public static void setChatType(String type) {
        chatType = type == null ? "0" : type;
    }

    public static String getChatType() {
        return chatType;
    }
}
