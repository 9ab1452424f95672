// Stand-in for Tencent TUICore (com.tencent.qcloud.tuicore): time formatting.
package com.tencent.qcloud.tuicore.util;

import java.util.Locale;

public class DateTimeUtil {
    /** Seconds as "mm:ss", or "hh:mm:ss" from one hour on, each part two digits. */
    public static String formatSecondsTo00(int timeSeconds) {
        int seconds = Math.max(timeSeconds, 0);
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int rest = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, rest);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, rest);
    }
}
