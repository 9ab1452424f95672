/*
 * Reads a title and content from a custom message's JSON data. onProcessMessage stores both and
 * sets the content as the extra that onGetDisplayString returns.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

import java.util.HashMap;
import java.util.Map;

public class CustomPlotChapterTargetMessageBean extends TUIMessageBean {
    private String content;
    private String title;

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String onGetDisplayString() {
        return getExtra();
    }

    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        // Cleared first, so invalid JSON leaves empty strings. A key absent from valid JSON still
        // sets its field to null.
        title = "";
        content = "";
        String data = new String(v2TIMMessage.getCustomElem().getData());
        try {
            Gson gson = new Gson();
            Map<String, String> params = gson.fromJson(data, HashMap.class);
            if (params != null) {
                title = params.get("title");
                content = params.get("content");
            }

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        setExtra(content);
    }
}
