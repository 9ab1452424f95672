// Stand-in for Tencent TUIChat (com.tencent.qcloud.tuikit.tuichat.util): turns a V2TIMMessage into the bean of its
// type: a custom message by the businessID in its JSON data (TUIChatService's registry), a text message whose cloud
// data type is "3" as an AI voice-and-text reply, else a text message.
package com.tencent.qcloud.tuikit.tuichat.util;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.TUIChatService;
import com.tencent.qcloud.tuikit.tuichat.bean.CloudCustomDataDicBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomSoundAndTextMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TextMessageBean;

import java.util.Map;

public class ChatMessageParser {
    private static final String TAG = "ChatMessageParser";
    /** The cloud data type of an AI's voice-and-text reply, which comes as a text message. */
    private static final String SOUND_AND_TEXT_CLOUD_TYPE = "3";

    /** null for a custom message of no registered businessID. */
    public static TUIMessageBean parseMessage(V2TIMMessage message) {
        TUIMessageBean bean;
        if (message.getCustomElem() != null) {
            Class<? extends TUIMessageBean> beanClass = TUIChatService.getMessageBeanClass(businessIdOf(message.getCustomElem().getData()));
            if (beanClass == null) {
                return null;
            }
            try {
                bean = beanClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                TUIChatLog.w(TAG, "cannot make " + beanClass, e);
                return null;
            }
        } else if (SOUND_AND_TEXT_CLOUD_TYPE.equals(cloudTypeOf(message.getCloudCustomData()))) {
            bean = new CustomSoundAndTextMessageBean();
        } else {
            bean = new TextMessageBean();
        }
        bean.setCommonAttribute(message);
        bean.onProcessMessage(message);
        return bean;
    }

    private static String cloudTypeOf(String cloudCustomData) {
        try {
            CloudCustomDataDicBean data = new Gson().fromJson(cloudCustomData, CloudCustomDataDicBean.class);
            return data == null ? null : data.getType();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String businessIdOf(byte[] data) {
        try {
            Map<?, ?> map = new Gson().fromJson(new String(data), Map.class);
            Object id = map == null ? null : map.get("businessID");
            return id == null ? null : id.toString();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
