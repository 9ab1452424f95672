// Stand-in for the app's TUIKit fork (com.tencent.qcloud.tuikit.timcommon): chat-wide switches the settings set.
package com.tencent.qcloud.tuikit.timcommon.interfaces;

public class ChatCommonManager {
    /** AI voice replies play by themselves when they arrive. */
    public static boolean isAutoPlay = false;
    /** Teen mode hides paid actions such as rewards. */
    public static boolean isTeenMode = false;
}
