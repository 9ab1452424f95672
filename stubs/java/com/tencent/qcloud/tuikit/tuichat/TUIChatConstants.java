// Stand-in for the app's TUIKit fork (com.tencent.qcloud.tuikit.tuichat): constants of the chat module.
package com.tencent.qcloud.tuikit.tuichat;

public class TUIChatConstants {
    /** The version written into each custom message payload. */
    public static final int version = 4;
}
