// Stand-in for Tencent TIMCommon (com.tencent.qcloud.tuikit.timcommon): an ImageView that the chat layouts use.
package com.tencent.qcloud.tuikit.timcommon.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundCornerImageView extends AppCompatImageView {
    public RoundCornerImageView(Context context) {
        super(context);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        // No corners are rounded here; the image draws as a plain ImageView, unlike TIMCommon's
        // view, which clips it to rounded corners.
        super(context, attrs);
    }
}
