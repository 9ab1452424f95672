// Stand-in for Tencent TUICore (com.tencent.qcloud.tuicore): screen unit conversion.
package com.tencent.qcloud.tuicore.util;

import android.content.res.Resources;

public class ScreenUtil {
    /** dp to whole pixels at the screen's density, rounded. */
    public static int dip2px(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
