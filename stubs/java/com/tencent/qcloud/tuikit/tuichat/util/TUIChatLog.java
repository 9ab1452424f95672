// Stand-in for Tencent TUIChat (com.tencent.qcloud.tuikit.tuichat): the chat module's log, onto android.util.Log.
package com.tencent.qcloud.tuikit.tuichat.util;

import android.util.Log;

public class TUIChatLog {
    private static final String PREFIX = "TUIChat-";

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, msg);
    }

    public static void w(String tag, String msg, Throwable throwable) {
        Log.w(PREFIX + tag, msg, throwable);
    }
}
