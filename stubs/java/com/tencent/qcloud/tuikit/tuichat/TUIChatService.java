// Stand-in for Tencent TUIChat (com.tencent.qcloud.tuikit.tuichat, the app's fork): the chat module's service, giving
// its app context and the custom message types by businessID (the businessID each payload class in bean/ declares).
// Started with the IM login (TUILogin), it hears every message that reaches the user and, as the fork does, hands it
// on as the home page's latest message (HomeActivity counts the unread ones).
package com.tencent.qcloud.tuikit.tuichat;

import android.content.Context;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuicore.TUIConfig;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomNoticeMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomPlotChapterTargetMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomPlotEndingMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomPlotIntroductionMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomProfileMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomRewardLoveMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomSoundAndTextLoadingMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.ImageMessageBean;

import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageParser;

import java.util.HashMap;
import java.util.Map;

import app.state.HomeChatNewMsgState;

public class TUIChatService {
    private static V2TIMAdvancedMsgListener msgListener;
    private static final Map<String, Class<? extends TUIMessageBean>> CUSTOM_MESSAGE_BEANS = new HashMap<>();

    static {
        CUSTOM_MESSAGE_BEANS.put("center_pay_tips", CustomNoticeMessageBean.class);
        CUSTOM_MESSAGE_BEANS.put("custom_plot_chapter_target", CustomPlotChapterTargetMessageBean.class);
        CUSTOM_MESSAGE_BEANS.put("custom_plot_ending", CustomPlotEndingMessageBean.class);
        CUSTOM_MESSAGE_BEANS.put("custom_plot_introduction", CustomPlotIntroductionMessageBean.class);
        CUSTOM_MESSAGE_BEANS.put("author_introction", CustomProfileMessageBean.class);
        CUSTOM_MESSAGE_BEANS.put("custom_reward_love", CustomRewardLoveMessageBean.class);
        CUSTOM_MESSAGE_BEANS.put("custom_sound_and_text_loading", CustomSoundAndTextLoadingMessageBean.class);
        CUSTOM_MESSAGE_BEANS.put(ImageMessageBean.BUSINESS_ID, ImageMessageBean.class);
    }

    /** Starts listening for new messages, once for the process. */
    public static synchronized void init() {
        if (msgListener != null) {
            return;
        }
        msgListener = new V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvNewMessage(V2TIMMessage msg) {
                TUIMessageBean bean = ChatMessageParser.parseMessage(msg);
                if (bean != null) {
                    HomeChatNewMsgState.Companion.getInstance().getLatestMessage().set(bean);
                }
            }
        };
        V2TIMManager.getMessageManager().addAdvancedMsgListener(msgListener);
    }

    public static Context getAppContext() {
        return TUIConfig.getAppContext();
    }

    /** The bean class of a custom message's businessID; null for an unknown one. */
    public static Class<? extends TUIMessageBean> getMessageBeanClass(String businessID) {
        return businessID == null ? null : CUSTOM_MESSAGE_BEANS.get(businessID);
    }
}
