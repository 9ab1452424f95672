// Stand-in for Tencent TIMCommon (com.tencent.qcloud.tuikit.timcommon): the time label of a message or conversation.
package com.tencent.qcloud.tuikit.timcommon.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtil {
    /** "HH:mm" today, "昨天 HH:mm" yesterday, "MM/dd" earlier this year, else "yyyy/MM/dd"; "" for no date. */
    public static String getTimeFormatText(Date date) {
        if (date == null) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        String hm = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        if (sameDay(now, then)) {
            return hm;
        }
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(yesterday, then)) {
            // This stub always writes the Chinese word here, whereas TIMCommon takes it from
            // string resources that follow the app's language.
            return "昨天 " + hm;
        }
        String pattern = now.get(Calendar.YEAR) == then.get(Calendar.YEAR) ? "MM/dd" : "yyyy/MM/dd";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
