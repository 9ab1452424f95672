// Stand-in for Tencent TUIChat (com.tencent.qcloud.tuikit.tuichat.bean.message): a picture message. The in-process IM
// service has no image element, so the picture's uri travels as the custom data {"businessID":"image","path":...}.
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

import java.util.Map;

public class ImageMessageBean extends TUIMessageBean {
    public static final String BUSINESS_ID = "image";

    private String path;

    public String getPath() {
        return path;
    }

    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        try {
            Map<?, ?> data = new Gson().fromJson(new String(v2TIMMessage.getCustomElem().getData()), Map.class);
            Object value = data == null ? null : data.get("path");
            path = value == null ? "" : value.toString();
        } catch (RuntimeException e) {
            path = "";
        }
        setExtra("[图片]");
    }

    @Override
    public String onGetDisplayString() {
        return getExtra();
    }
}
