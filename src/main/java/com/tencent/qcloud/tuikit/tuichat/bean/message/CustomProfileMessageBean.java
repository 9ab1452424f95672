/*
 * Reads a name and content from a custom message's JSON data, accepting either of two key pairs.
 * The content becomes the extra that onGetDisplayString returns.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

import java.util.HashMap;
import java.util.Map;

public class CustomProfileMessageBean extends TUIMessageBean {
    private String name;
    private String content;

    public String getContent() {
        return content;
    }

    public String getName() {
        return name;
    }

    @Override
    public String onGetDisplayString() {
        return getExtra();
    }

    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        this.name = "";
        this.content = "";
        String data = new String(v2TIMMessage.getCustomElem().getData());
        try {
            Gson gson = new Gson();
            Map<String, String> params = gson.fromJson(data, HashMap.class);
            if (params != null) {
                this.name = params.get("name");
                this.content = params.get("content");
                // Falls back to title when name is missing or empty, e.g. {"title":"A"} gives name
                // "A".
                if (name == null || name.isEmpty()) {
                    this.name = params.get("title");
                }
                // Content likewise falls back to author_introction. If both keys are absent,
                // content, and so the extra, is null.
                if (content == null || content.isEmpty()) {
                    this.content = params.get("author_introction");
                }
            }

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        setExtra(this.content);
    }
}
