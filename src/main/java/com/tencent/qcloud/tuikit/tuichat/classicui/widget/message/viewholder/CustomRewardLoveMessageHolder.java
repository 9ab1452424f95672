/*
 * Binds a love-reward chat message as a title plus a "爱心x" count line, styled according to who
 * sent it. The constructor records the layout's original text colors before any binding. The
 * received branch overwrites those colors, and the sent branch restores them, so a recycled view
 * never keeps the other branch's colors. Tapping the "again" button stores this message in the
 * shared HomeChatState as its last message.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder;
import com.melnenix.liveai.R;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomRewardLoveMessageBean;
import com.melnenix.base.AppResourceIds;

import app.state.HomeChatState;

import compat.ColorUtils;

public class CustomRewardLoveMessageHolder extends MessageContentHolder {

    public static final String TAG = "CustomRewardLoveMessageHolder";

    private TextView tvBtnAgain;
    private TextView titleView;
    private TextView contentView;
    private ColorStateList defaultTitleColors;
    private ColorStateList defaultContentColors;

    public CustomRewardLoveMessageHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.reward_love_title);
        contentView = itemView.findViewById(R.id.reward_love_num);
        tvBtnAgain = itemView.findViewById(R.id.tv_btn_again);
        // The colors are read before the first bind, while they still hold the layout's values;
        // the sent branch at 135–136 depends on that.
        defaultTitleColors = titleView.getTextColors();
        defaultContentColors = contentView.getTextColors();
    }

    @Override
    public int getVariableLayout() {
        return R.layout.custom_reward_message_layout;
    }

    @Override
    public int getTypeVariableLayout() {
        return 0;
    }

    @Override
    public void layoutVariableViews(TUIMessageBean msg, int position) {
        String name = "";
        String content = "";
        // For a message of another type, name and content stay empty, so a sent one reads "送给"
        // with no name and the count reads "爱心x".
        if (msg instanceof CustomRewardLoveMessageBean) {
            CustomRewardLoveMessageBean bean = (CustomRewardLoveMessageBean) msg;
            name = bean.getNickName();
            content = bean.getLoveNumber();
        }
        // The received branch hides the button and sets its own text colors. The sent branch
        // shows the button and restores the layout's colors.
        if (!msg.isSelf()) {
            tvBtnAgain.setVisibility(View.GONE);
            titleView.setTextColor(ColorUtils.getColor(titleView.getContext(), AppResourceIds.ColorIds.white75));
            contentView.setTextColor(ColorUtils.getColor(titleView.getContext(), AppResourceIds.ColorIds.white));
            titleView.setText("送给你");
        } else {
            tvBtnAgain.setVisibility(View.VISIBLE);
            titleView.setTextColor(defaultTitleColors);
            contentView.setTextColor(defaultContentColors);
            titleView.setText("送给" + name);
        }

        // The count is appended as it comes from the bean, so a love number of "5" shows "爱心x5".
        contentView.setText("爱心x" + content);

        // The empty listener makes a tap on the content frame do nothing instead of reaching any
        // other handler.
        msgContentFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        tvBtnAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored message is the one captured at bind time, so each button reports the
                // message from its own row.
                HomeChatState.Companion.getInstance().getLastMessage().set(msg);
            }
        });
    }

}
