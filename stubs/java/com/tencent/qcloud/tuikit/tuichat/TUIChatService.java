// Stand-in for Tencent TUIChat (com.tencent.qcloud.tuikit.tuichat, the app's fork): the chat module's service, giving
// its app context and the custom message types by businessID (the businessID each payload class in bean/ declares).
package com.tencent.qcloud.tuikit.tuichat;

import android.content.Context;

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

import java.util.HashMap;
import java.util.Map;

public class TUIChatService {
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

    public static Context getAppContext() {
        return TUIConfig.getAppContext();
    }

    /** The bean class of a custom message's businessID; null for an unknown one. */
    public static Class<? extends TUIMessageBean> getMessageBeanClass(String businessID) {
        return businessID == null ? null : CUSTOM_MESSAGE_BEANS.get(businessID);
    }
}
