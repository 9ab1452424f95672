// Stand-in for Tencent TIMCommon (com.tencent.qcloud.tuikit.timcommon): layout direction of the current locale.
package com.tencent.qcloud.tuikit.timcommon.util;

import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

public class LayoutUtil {
    public static boolean isRTL() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }
}
