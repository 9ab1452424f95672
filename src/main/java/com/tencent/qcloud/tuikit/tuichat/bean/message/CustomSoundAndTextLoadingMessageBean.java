/*
 * Reads the content key of a custom message's JSON data into text and uses it as the extra that
 * onGetDisplayString returns.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

import java.util.HashMap;
import java.util.Map;

public class CustomSoundAndTextLoadingMessageBean extends TUIMessageBean {

    private String text;

    public String getText() {
        return text;
    }

    @Override
    public String onGetDisplayString() {
        return getExtra();
    }

    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        // text is not cleared first, so bad JSON leaves any earlier value in place, including one
        // set with setText. A missing content key sets it to null.
        String data = new String(v2TIMMessage.getCustomElem().getData());

        try {
            Gson gson = new Gson();
            Map<String, String> params = gson.fromJson(data, HashMap.class);
            if (params != null) {
                text = params.get("content");
            }

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        setExtra(text);
    }

    public void setText(String text) {
        this.text = text;
    }
}
