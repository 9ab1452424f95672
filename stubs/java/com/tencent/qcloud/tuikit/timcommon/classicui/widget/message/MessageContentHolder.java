// Stand-in for Tencent TIMCommon (com.tencent.qcloud.tuikit.timcommon, the app's TUIKit fork): a message row with a
// content frame into which each message type's holder inflates its own layout (getVariableLayout), plus the
// fork's notice, top-notice and profile blocks. The row's views come from R.layout.message_adapter_item_content.
package com.tencent.qcloud.tuikit.timcommon.classicui.widget.message;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnenix.liveai.R;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

public abstract class MessageContentHolder extends MessageBaseHolder {
    /** getTypeVariableLayout() of the voice-and-text card, the one type with an unread mark. */
    private static final int TYPE_AUDIO_AND_TEXT = 1;
    private static final int TYPE_FULL_WIDTH = 2;

    protected LinearLayout msgRow;
    protected LinearLayout msgArea;
    protected FrameLayout msgContentFrame;
    protected ImageView statusImage;
    protected ProgressBar sendingProgress;
    protected TextView isReadText;
    protected TextView unreadAudioText;
    protected TextView riskContentText;
    protected SelectTextHelper selectableTextHelper;
    protected boolean hasRiskContent;
    protected CheckBox mSingleSelectCustomAudioAndTextCheckbox;
    protected TextView chatNoticeText;
    protected LinearLayout llMessageTopNotice;
    protected ImageView ivMessageTopNoticeImage;
    protected TextView tvMessageTopNoticeContent;
    protected TextView tvMessageTopNoticeContentBtn;
    protected LinearLayout messageProfileLl;
    protected TextView messageProfileTextName;
    protected TextView messageProfileTextContent;

    public MessageContentHolder(View itemView) {
        super(itemView);
        msgRow = itemView.findViewById(R.id.msg_row);
        msgArea = itemView.findViewById(R.id.msg_area);
        msgContentFrame = itemView.findViewById(R.id.msg_content_fl);
        statusImage = itemView.findViewById(R.id.message_status_iv);
        sendingProgress = itemView.findViewById(R.id.message_sending_pb);
        isReadText = itemView.findViewById(R.id.is_read_tv);
        unreadAudioText = itemView.findViewById(R.id.audio_unread);
        riskContentText = itemView.findViewById(R.id.risk_content_tv);
        chatNoticeText = itemView.findViewById(R.id.chat_notice_text);
        llMessageTopNotice = itemView.findViewById(R.id.ll_message_top_notice);
        ivMessageTopNoticeImage = itemView.findViewById(R.id.iv_message_top_notice_image);
        tvMessageTopNoticeContent = itemView.findViewById(R.id.tv_message_top_notice_content);
        tvMessageTopNoticeContentBtn = itemView.findViewById(R.id.tv_message_top_notice_content_btn);
        messageProfileLl = itemView.findViewById(R.id.message_profile_ll);
        messageProfileTextName = itemView.findViewById(R.id.message_profile_text_name);
        messageProfileTextContent = itemView.findViewById(R.id.message_profile_text_content);
        // The type's own views go into the content frame now, so subclass constructors can find them.
        if (msgContentFrame != null && getVariableLayout() != 0) {
            LayoutInflater.from(itemView.getContext()).inflate(getVariableLayout(), msgContentFrame, true);
        }
        // The plot cards take the row's whole width.
        if (msgArea != null && getTypeVariableLayout() == TYPE_FULL_WIDTH) {
            msgArea.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            msgContentFrame.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    /** The layout of this message type's content, inflated into msgContentFrame. */
    public abstract int getVariableLayout();

    /** 0 for a plain bubble, 1 for the voice-and-text card, 2 for the full-width plot cards. */
    public abstract int getTypeVariableLayout();

    public abstract void layoutVariableViews(TUIMessageBean msg, int position);

    @Override
    public void layoutViews(TUIMessageBean msg, int position) {
        super.layoutViews(msg, position);
        chatNoticeText.setVisibility(View.GONE);
        llMessageTopNotice.setVisibility(View.GONE);
        messageProfileLl.setVisibility(View.GONE);
        riskContentText.setVisibility(View.GONE);
        msgArea.setVisibility(View.VISIBLE);
        msgContentFrame.setVisibility(msg.isContentLayoutGone() ? View.GONE : View.VISIBLE);
        // The in-process IM service stores a message as it is sent, so nothing is ever pending or read-tracked.
        sendingProgress.setVisibility(View.GONE);
        isReadText.setVisibility(View.GONE);
        unreadAudioText.setVisibility(getTypeVariableLayout() == TYPE_AUDIO_AND_TEXT && !msg.isSelf() ? View.VISIBLE : View.GONE);
        hasRiskContent = false;
        setGravity(!msg.isSelf());
        setStatusImage(msg);
        layoutVariableViews(msg, position);
    }

    /** Puts the message on the left (received) or the right (own) side of the row. */
    public void setGravity(boolean isLeft) {
        msgRow.setGravity((isLeft ? Gravity.START : Gravity.END) | Gravity.CENTER_VERTICAL);
    }

    /** Shows the failed-send mark; the in-process service never fails a stored message, so it stays hidden. */
    public void setStatusImage(TUIMessageBean message) {
        statusImage.setVisibility(View.GONE);
    }

    /** Lets the user select the text of textView, and long-press select all of it and open the message's menu. */
    public void setSelectableTextHelper(TUIMessageBean msg, TextView textView, int position) {
        selectableTextHelper = new SelectTextHelper(textView, () -> {
            if (onItemClickListener != null) {
                onItemClickListener.onMessageLongClick(textView, msg);
            }
        });
    }

    /** Shows the warning that replaces content the review flagged. */
    public void setRiskContent(String riskContent) {
        riskContentText.setText(riskContent);
        riskContentText.setVisibility(View.VISIBLE);
    }
}
