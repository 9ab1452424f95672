// Stand-in for Tencent TIMCommon (com.tencent.qcloud.tuikit.timcommon): screen unit conversion.
package com.tencent.qcloud.tuikit.timcommon.util;

public class ScreenUtil {
    /** dp to whole pixels at the screen's density, rounded. */
    public static int dip2px(float dpValue) {
        return com.tencent.qcloud.tuicore.util.ScreenUtil.dip2px(dpValue);
    }
}
