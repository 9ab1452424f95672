// Stand-in for Tencent TIMCommon (com.tencent.qcloud.tuikit.timcommon): a FrameLayout that the chat layouts use.
package com.tencent.qcloud.tuikit.timcommon.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MaxWidthFrameLayout extends FrameLayout {
    public MaxWidthFrameLayout(Context context) {
        super(context);
    }

    public MaxWidthFrameLayout(Context context, AttributeSet attrs) {
        // No maximum width is applied here; attrs only go to FrameLayout, unlike TIMCommon's
        // layout, which caps its measured width.
        super(context, attrs);
    }
}
