/*
 * Reads a title, content and a serialized AI list from a custom message's JSON data.
 * onProcessMessage keeps the list as raw text, and getAiList parses that text into adapter items
 * each time it is called. The content becomes the extra that onGetDisplayString returns.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.chatadapter.CustomPlotIntroductionAiListAdapter;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomPlotIntroductionMessageBean extends TUIMessageBean {


    private String content;
    private String title;
    private String aiListStr;
    private List<CustomPlotIntroductionAiListAdapter.Ai> aiList = new ArrayList<>();


    /**
     * Re-parses aiListStr on every call and caches the result in aiList. A null or empty aiListStr
     * makes Gson return null. A parse error leaves the previously cached list, which starts out
     * empty.
     */
    public List<CustomPlotIntroductionAiListAdapter.Ai> getAiList() {
        try {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds Ai
            // objects instead of maps.
            Type listType = new TypeToken<List<CustomPlotIntroductionAiListAdapter.Ai>>() {}.getType();
            aiList = gson.fromJson(aiListStr, listType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return aiList;
    }

    public String getAiListStr() {
        return aiListStr;
    }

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
        title = "";
        content = "";
        aiListStr = "";
        String data = new String(v2TIMMessage.getCustomElem().getData());
        try {
            Gson gson = new Gson();
            Map<String, String> params = gson.fromJson(data, HashMap.class);
            if (params != null) {
                title = params.get("title");
                content = params.get("content");
                // The aiList value must itself be a JSON string that contains the list, because
                // the outer map is read as string values.
                aiListStr = params.get("aiList");
            }

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        setExtra(content);
    }
}
