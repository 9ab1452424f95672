/*
 * Turns a custom message's JSON data into notice text, a button label, a type and two usage
 * counts. onProcessMessage parses the data and fills the fields. The chosen text also becomes the
 * extra that onGetDisplayString returns.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

import java.util.HashMap;
import java.util.Map;

public class CustomNoticeMessageBean extends TUIMessageBean {

    private String chatUseNum;
    private String text;
    private String textBtn;
    private String type;
    private String voiceUseNum;

    public String getChatUseNum() {
        return chatUseNum;
    }

    public String getText() {
        return text;
    }

    public String getTextBtn() {
        return textBtn;
    }

    public String getType() {
        return type;
    }

    public String getVoiceUseNum() {
        return voiceUseNum;
    }

    @Override
    public String onGetDisplayString() {
        return getExtra();
    }

    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        // Resets the text and the counts first, so a failed parse leaves empty strings instead of
        // values from earlier processing. textBtn and type are not reset and keep their previous
        // values.
        text = "";
        chatUseNum = "";
        voiceUseNum = "";
        String data = new String(v2TIMMessage.getCustomElem().getData());
        try {
            Gson gson = new Gson();
            // Parsed into a raw HashMap, so the values are expected to be JSON strings; a missing
            // key yields null.
            Map<String, String> params = gson.fromJson(data, HashMap.class);
            if (params != null) {
                text = params.get("text");
                // Falls back to payTips when text is missing or empty, e.g.
                // {"text":"","payTips":"X"} gives text "X".
                if (text == null || text.isEmpty()) {
                    text = params.get("payTips");
                }
                textBtn = params.get("payTipsBtn");
                chatUseNum = params.get("chatUseNum");
                voiceUseNum = params.get("voiceUseNum");
                type = params.get("type");
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        setExtra(text);
    }
}
