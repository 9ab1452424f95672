/*
 * Wraps a reward custom message. onProcessMessage deserializes the message data into a
 * CustomRewardLoveMessage, and the getters read from it. Every getter returns an empty string
 * until a payload has been parsed. The display text depends on whether parsing produced a payload
 * and on whether the current user sent the message.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.melnenix.liveai.R;
import com.tencent.qcloud.tuikit.tuichat.TUIChatService;
import com.tencent.qcloud.tuikit.tuichat.bean.CustomRewardLoveMessage;
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatLog;

public class CustomRewardLoveMessageBean extends TUIMessageBean {
    private CustomRewardLoveMessage rewardLoveMessage;
    public String from_ai_id = "";

    public String getCategoryId() {
        if (rewardLoveMessage != null) {
            return rewardLoveMessage.category_id;
        }
        return "";
    }

    public String getFromAiId() {
        if (rewardLoveMessage != null) {
            return rewardLoveMessage.from_ai_id;
        }
        return "";
    }

    public String getLoveNumber() {
        if (rewardLoveMessage != null) {
            return rewardLoveMessage.loveNumber;
        }
        return "";
    }

    /**
     * Replaces the base nickname with the nickname carried in the payload, or returns an empty
     * string before parsing.
     */
    @Override
    public String getNickName() {
        if (rewardLoveMessage != null) {
            return rewardLoveMessage.nickname;
        }
        return "";
    }

    public String getToUserId() {
        if (rewardLoveMessage != null) {
            return rewardLoveMessage.to_user_id;
        }
        return "";
    }


    @Override
    public String onGetDisplayString() {
        return getExtra();
    }

    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        String data = new String(v2TIMMessage.getCustomElem().getData());
        // Empty data skips parsing and leaves rewardLoveMessage as it was, which is null on a
        // fresh bean. A parse error is only logged.
        if (!TextUtils.isEmpty(data)) {
            try {
                Gson gson = new Gson();
                rewardLoveMessage = gson.fromJson(data, CustomRewardLoveMessage.class);
            } catch (Exception e) {
                TUIChatLog.e("CustomOrderMessageBean", "exception e = " + e);
            }
        }
        // A parsed payload gets one label for messages the current user sent and another for
        // received ones. Otherwise the extra is the app's unsupported-message string resource.
        setExtra(rewardLoveMessage != null ? (v2TIMMessage.isSelf() ? "[爱心打赏]" : "[收到爱心打赏]") : TUIChatService.getAppContext().getString(R.string.no_support_msg));
    }
}
