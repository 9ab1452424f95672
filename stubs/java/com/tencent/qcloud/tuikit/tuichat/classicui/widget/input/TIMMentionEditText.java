// Stand-in for Tencent TUIChat (com.tencent.qcloud.tuikit.tuichat.classicui.widget.input): the chat's text input, which
// keeps the ids of the users (here AIs) mentioned as "@name " in its text.
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.input;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TIMMentionEditText extends AppCompatEditText {
    /** "@name " → id, in the order the mentions were added. */
    private final Map<String, String> mentions = new LinkedHashMap<>();

    public TIMMentionEditText(Context context) {
        super(context);
    }

    public TIMMentionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Appends "@name " and remembers id for it. */
    public void addMention(String id, String name) {
        String tag = "@" + name + " ";
        mentions.put(tag, id);
        getEditableText().append(tag);
        setSelection(getEditableText().length());
    }

    public void clearMentions() {
        mentions.clear();
    }

    /** The ids whose "@name " is still in the text. */
    public List<String> getMentionIdList() {
        List<String> ids = new ArrayList<>();
        String text = getText() == null ? "" : getText().toString();
        for (Map.Entry<String, String> mention : mentions.entrySet()) {
            if (text.contains(mention.getKey())) {
                ids.add(mention.getValue());
            }
        }
        return ids;
    }
}
