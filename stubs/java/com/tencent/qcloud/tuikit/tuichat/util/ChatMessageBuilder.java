// Stand-in for Tencent TUIChat (com.tencent.qcloud.tuikit.tuichat.util): builds a message to send, as its bean.
package com.tencent.qcloud.tuikit.tuichat.util;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuikit.tuichat.bean.message.ImageMessageBean;

import java.util.HashMap;
import java.util.Map;
import com.google.gson.Gson;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

public class ChatMessageBuilder {
    public static TUIMessageBean buildTextMessage(String text) {
        return ChatMessageParser.parseMessage(V2TIMManager.getMessageManager().createTextMessage(text));
    }

    /** data is the payload's JSON, with its businessID; description and extension, the push text, have no push here. */
    public static TUIMessageBean buildCustomMessage(String data, String description, byte[] extension) {
        V2TIMMessage message = V2TIMManager.getMessageManager().createCustomMessage(data.getBytes());
        return ChatMessageParser.parseMessage(message);
    }

    /** A picture at uri (a content or file uri, as a picker returns it). */
    public static TUIMessageBean buildImageMessage(String uri) {
        // Unlike TUIChat, which builds an IM image message, this stub builds a custom message
        // whose JSON holds ImageMessageBean's businessID and the uri as its path.
        Map<String, String> data = new HashMap<>();
        data.put("businessID", ImageMessageBean.BUSINESS_ID);
        data.put("path", uri);
        return buildCustomMessage(new Gson().toJson(data), "[图片]", null);
    }

    /**
     * Stores info's message in selfId's conversation with chatId as written by chatId, without sending it (the chat
     * partner's notice, greeting or writing card that only this device shows); the callback gets the stored message.
     */
    public static void buildLocalMessage(TUIMessageBean info, String selfId, String chatId, V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMManager.getMessageManager().insertC2CMessageToLocalStorage(info.getV2TIMMessage(), chatId, chatId, callback);
    }
}
