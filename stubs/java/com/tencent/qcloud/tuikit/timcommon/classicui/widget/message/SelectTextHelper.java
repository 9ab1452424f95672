// Stand-in for Tencent TIMCommon (com.tencent.qcloud.tuikit.timcommon): text selection on a message's text view; a
// select-all (the long press) also opens the message's menu.
package com.tencent.qcloud.tuikit.timcommon.classicui.widget.message;

import android.text.Selection;
import android.text.Spannable;
import android.widget.TextView;

public class SelectTextHelper {
    private final TextView textView;
    private final Runnable onShowPop;

    public SelectTextHelper(TextView textView, Runnable onShowPop) {
        this.textView = textView;
        this.onShowPop = onShowPop;
    }

    /** Selects the whole text; the view must be selectable (setTextIsSelectable), as the holders make it. */
    public void selectAll() {
        CharSequence text = textView.getText();
        if (text instanceof Spannable) {
            Selection.setSelection((Spannable) text, 0, text.length());
        }
        onShowPop.run();
    }
}
