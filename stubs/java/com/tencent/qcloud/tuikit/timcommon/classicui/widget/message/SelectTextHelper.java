// Stand-in for Tencent TIMCommon (com.tencent.qcloud.tuikit.timcommon): text selection on a message's text view.
package com.tencent.qcloud.tuikit.timcommon.classicui.widget.message;

import android.text.Selection;
import android.text.Spannable;
import android.widget.TextView;

public class SelectTextHelper {
    private final TextView textView;

    public SelectTextHelper(TextView textView) {
        this.textView = textView;
    }

    /** Selects the whole text; the view must be selectable (setTextIsSelectable), as the holders make it. */
    public void selectAll() {
        CharSequence text = textView.getText();
        if (text instanceof Spannable) {
            Selection.setSelection((Spannable) text, 0, text.length());
        }
    }
}
