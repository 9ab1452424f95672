// Stand-in for Tencent TIMCommon (com.tencent.qcloud.tuikit.timcommon): a LinearLayout that the chat layouts use.
package com.tencent.qcloud.tuikit.timcommon.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxWidthLinearLayout extends LinearLayout {
    public MaxWidthLinearLayout(Context context) {
        super(context);
    }

    public MaxWidthLinearLayout(Context context, AttributeSet attrs) {
        // No maximum width is applied here; attrs only go to LinearLayout, unlike TIMCommon's
        // layout, which caps its measured width.
        super(context, attrs);
    }
}
