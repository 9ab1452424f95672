/*
 * Renders notice messages either as a centred line or as a top banner with a button. It hides the
 * normal bubble, time and sending progress. The text comes from the bean, but a non-empty
 * chatUseNum replaces it with a built cost sentence. Types "1" and "2" use the banner, and type
 * "1" also shows its image. Banner clicks go to onItemClickListener.onMessageClick with the
 * message.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder;
import com.melnenix.liveai.R;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomNoticeMessageBean;

public class CustomNoticeMessageHolder extends MessageContentHolder {
    //温馨提示布局
    private TextView textView;

    public CustomNoticeMessageHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.empty_custom_message_layout;
    }

    @Override
    public int getTypeVariableLayout() {
        return 0;
    }

    @Override
    public void layoutVariableViews(TUIMessageBean message, int position) {
        String text = "";
        String type = "";
        String textBtn = "";

        if (message instanceof CustomNoticeMessageBean) {
            CustomNoticeMessageBean customNoticeMessageBean = (CustomNoticeMessageBean) message;
            text = customNoticeMessageBean.getText();
            type = customNoticeMessageBean.getType();
            textBtn = customNoticeMessageBean.getTextBtn();

            String chatUseNum = customNoticeMessageBean.getChatUseNum();
            String voiceUseNum = customNoticeMessageBean.getVoiceUseNum();

            // Chat cost only: this applies when voiceUseNum is null, empty or "0". A chatUseNum of
            // "0" gives the fixed sentence with no price; for example, "5" appends 5 per text
            // message. An empty chatUseNum leaves the bean's own text.
            if (chatUseNum != null && !chatUseNum.isEmpty() && (voiceUseNum == null || voiceUseNum.isEmpty() || voiceUseNum.equals("0"))) {
                if (chatUseNum.equals("0")){
                    text = "您已进入“语C”聊天页面";
                }else {
                    text = "您已进入“语C”聊天页面，文字聊天需要支付" + chatUseNum + "个爱心/条";
                }
            }

            // Both costs: for example, chatUseNum "5" with voiceUseNum "3" gives a sentence with 5
            // per message and 3 per minute.
            if (chatUseNum != null && !chatUseNum.isEmpty() && voiceUseNum != null && !voiceUseNum.isEmpty() && !voiceUseNum.equals("0")) {
                text = "您已进入“语C”聊天页面，文字聊天需要支付" + chatUseNum + "个爱心/条，语音通话支付" + voiceUseNum + "个爱心/分钟";
            }


        }

        // The same text goes to both the plain line and the banner; the visibility checks below
        // decide which one shows.
        chatNoticeText.setText(text);
        tvMessageTopNoticeContent.setText(text);

        chatTimeText.setVisibility(View.GONE);
        msgArea.setVisibility(View.GONE);
        if (TextUtils.equals(type, "1")) {
            ivMessageTopNoticeImage.setVisibility(View.VISIBLE);
        } else {
            ivMessageTopNoticeImage.setVisibility(View.GONE);
        }
        if (TextUtils.equals(type, "1") || TextUtils.equals(type, "2")) {
            chatNoticeText.setVisibility(View.GONE);
            if (textBtn != null && !textBtn.isEmpty()) {
                tvMessageTopNoticeContentBtn.setText(textBtn);
            }
            llMessageTopNotice.setVisibility(View.VISIBLE);
            // The listener is set again on each bind so it captures this message and not one from
            // an earlier bind of a recycled holder.
            llMessageTopNotice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClickListener != null) {
                        onItemClickListener.onMessageClick(llMessageTopNotice, message);
                    }
                }
            });
        } else {
            llMessageTopNotice.setVisibility(View.GONE);
            chatNoticeText.setVisibility(View.VISIBLE);
        }
        sendingProgress.setVisibility(View.GONE);
        // An empty text also hides the plain line for types other than "1" and "2", so no blank
        // row appears.
        if(text == null || text.isEmpty()){
            chatNoticeText.setVisibility(View.GONE);
        }
    }
}
