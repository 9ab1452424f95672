/*
 * Binds a message that carries both an audio clip and a text body. It shows an optional speaker
 * avatar and name, a duration label, a playback icon whose animation reflects the loading or
 * playing state, and the text with bracketed asides dimmed. layoutVariableViews branches on risk
 * content and on selection mode to choose which click handlers to attach. Afterwards it sizes the
 * audio pill from the duration through setSoundViewWidth. setGravity aligns the same audio pill to
 * the message's side.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder;
import com.tencent.qcloud.tuikit.timcommon.util.ScreenUtil;
import com.tencent.qcloud.tuikit.tuicallkit.utils.ImageLoader;
import com.melnenix.liveai.R;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomSoundAndTextMessageBean;
import com.tencent.qcloud.tuikit.tuichat.config.TUIChatConfigs;
import com.melnenix.base.AppResourceIds;

import java.util.Stack;

import app.state.HomeChatState;

import compat.ColorUtils;

import androidx.core.content.res.ResourcesCompat;

public class CustomSoundAndTextMessageHolder extends MessageContentHolder {
    /**
     * This value is in dp; setSoundViewWidth converts it to pixels and uses it as the upper bound
     * for the audio pill.
     */
    private final static int SOUND_VIEW_MAX_WIDTH = 120;


    private TextView audioTimeText;
    private LinearLayout audioContentView;
    private TextView msgBodyTv;
    private FrameLayout textFrame;
    private LottieAnimationView ivAudioIcon;
    private ImageView ivCustomAudioAndTextAvatar;
    private TextView tvCustomAudioAndTextName;
    private View vCustomAudioAndText6;
    private View vCustomAudioAndText16;
    private RelativeLayout rlCustomAudioAndTextParent;

    public CustomSoundAndTextMessageHolder(View itemView) {
        super(itemView);

        audioTimeText = itemView.findViewById(R.id.audio_time_tv);
        audioContentView = itemView.findViewById(R.id.audio_content_ll);

        msgBodyTv = itemView.findViewById(R.id.msg_body_tv);
        textFrame = itemView.findViewById(R.id.text_frame);
        ivAudioIcon = itemView.findViewById(R.id.iv_audio_icon);
        // This assigns a field declared in the base holder, not one declared in this class.
        mSingleSelectCustomAudioAndTextCheckbox = itemView.findViewById(R.id.select_custom_audio_and_text_checkbox);


        ivCustomAudioAndTextAvatar = itemView.findViewById(R.id.iv_custom_audio_and_text_avatar);
        tvCustomAudioAndTextName = itemView.findViewById(R.id.tv_custom_audio_and_text_name);
        vCustomAudioAndText6 = itemView.findViewById(R.id.v_custom_audio_and_text_6);
        vCustomAudioAndText16 = itemView.findViewById(R.id.v_custom_audio_and_text_16);
        rlCustomAudioAndTextParent = itemView.findViewById(R.id.rl_custom_audio_and_text_parent);


        // Selection is enabled once at construction; the selection helper itself is attached on
        // each bind at 456.
        msgBodyTv.setTextIsSelectable(true);
        msgBodyTv.setHighlightColor(itemView.getResources().getColor(com.melnenix.liveai.R.color.timcommon_text_highlight_color));

    }

    /**
     * Dims each bracketed run, brackets included, by pairing each closing bracket with the most
     * recent unmatched opening one; ASCII and full-width brackets may be mixed. For "a(b（c）d)" it
     * colors 3..6 ("（c）") and then 1..8. A closing bracket with no open partner is skipped, and an
     * opening bracket that is never closed gets no color.
     */
    private SpannableString colorTextInsideMixedBrackets(String text) {
        SpannableString spannableString = new SpannableString(text);
        try {
            Stack<Integer> stack = new Stack<>();

            char[] openingBrackets = new char[]{'(', '（'};
            char[] closingBrackets = new char[]{')', '）'};

            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                for (int j = 0; j < openingBrackets.length; j++) {
                    if (c == openingBrackets[j]) {
                        stack.push(i);
                        break;
                    }
                }
                for (int j = 0; j < closingBrackets.length; j++) {
                    if (c == closingBrackets[j]) {
                        if (!stack.isEmpty()) {
                            int openingPosition = stack.pop();
                            // The end index is i + 1 so the span also covers the closing bracket.
                            spannableString.setSpan(new ForegroundColorSpan(ColorUtils.getColor(msgBodyTv.getContext(), AppResourceIds.ColorIds.white60)), openingPosition, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spannableString;
    }

    /**
     * Pairs brackets the same way as colorTextInsideMixedBrackets. Each matched run, brackets
     * included, gets three styles: dimmed color, a fixed 16sp size converted to pixels with the
     * display metrics, and italics.
     */
    private SpannableString formatTextInsideBrackets(String text) {
        SpannableString spannableString = new SpannableString(text);

        try {
            Stack<Integer> stack = new Stack<>();

            char[] openingBrackets = new char[]{'(', '（'};
            char[] closingBrackets = new char[]{')', '）'};

            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                for (int j = 0; j < openingBrackets.length; j++) {
                    if (c == openingBrackets[j]) {
                        stack.push(i);
                        break;
                    }
                }
                for (int j = 0; j < closingBrackets.length; j++) {
                    if (c == closingBrackets[j]) {
                        if (!stack.isEmpty()) {
                            int openingPosition = stack.pop();
                            // Apply color to the text inside the brackets
                            spannableString.setSpan(new ForegroundColorSpan(ColorUtils.getColor(msgBodyTv.getContext(), AppResourceIds.ColorIds.white60)), openingPosition, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            // Set the text size inside the brackets to 16sp
                            spannableString.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, msgBodyTv.getContext().getResources().getDisplayMetrics())), openingPosition, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            // Apply italic style to the text inside the brackets
                            spannableString.setSpan(new StyleSpan(Typeface.ITALIC), openingPosition, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spannableString;
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_content_custom_audio_and_text;
    }

    @Override
    public int getTypeVariableLayout() {
        return 1;
    }

    /**
     * Converts dp to pixels by truncating, so 20dp at density 2.75 gives 55px. Width and height
     * are set to the same value, so the icon stays square.
     */
    private void setAudioViewWH(int dp) {
        final float scale = ivAudioIcon.getContext().getResources().getDisplayMetrics().density;
        int pixels = (int) (dp * scale);

        ViewGroup.LayoutParams layoutParams = ivAudioIcon.getLayoutParams();
        layoutParams.width = pixels;
        layoutParams.height = pixels;
        ivAudioIcon.setLayoutParams(layoutParams);
    }

    @Override
    public void layoutVariableViews(TUIMessageBean msg, int position) {
        // The cast assumes only messages of this bean type are bound to this holder.
        CustomSoundAndTextMessageBean customSoundAndTextMessageBean = (CustomSoundAndTextMessageBean) msg;
        // The avatar row appears only when the name and the image are both non-empty. Otherwise
        // vCustomAudioAndText16 is shown in place of vCustomAudioAndText6.
        if (!TextUtils.isEmpty(customSoundAndTextMessageBean.getSpokesmanName()) && !TextUtils.isEmpty(customSoundAndTextMessageBean.getSpokesmanImage())) {
            tvCustomAudioAndTextName.setText(customSoundAndTextMessageBean.getSpokesmanName());
            ImageLoader.INSTANCE.loadImageAvatarNoIc(ivCustomAudioAndTextAvatar.getContext(), ivCustomAudioAndTextAvatar, customSoundAndTextMessageBean.getSpokesmanImage());
            ivCustomAudioAndTextAvatar.setVisibility(View.VISIBLE);
            tvCustomAudioAndTextName.setVisibility(View.VISIBLE);
            vCustomAudioAndText6.setVisibility(View.VISIBLE);
            vCustomAudioAndText16.setVisibility(View.GONE);
            // A tap on the avatar publishes the speaker id to the shared HomeChatState status.
            ivCustomAudioAndTextAvatar.setOnClickListener(v -> {
                HomeChatState.Companion.getInstance().getStatus().set(customSoundAndTextMessageBean.getSpokesmanId());
            });
        } else {
            ivCustomAudioAndTextAvatar.setVisibility(View.GONE);
            tvCustomAudioAndTextName.setVisibility(View.GONE);
            vCustomAudioAndText6.setVisibility(View.GONE);
            vCustomAudioAndText16.setVisibility(View.VISIBLE);
        }

        if (hasRiskContent) {
            setRiskContent(itemView.getResources().getString(R.string.chat_risk_sound_message_alert));
        }

        // Audio counts as read if it was sent by this user or has already been played, and in that
        // case the unread label is hidden.
        boolean readAudio = customSoundAndTextMessageBean.isSelf() || customSoundAndTextMessageBean.hasPlayed();
        if (readAudio) {
            unreadAudioText.setVisibility(View.GONE);
        } else {
            // The layout params are taken from isReadText, re-aligned, and then applied to
            // unreadAudioText.
            LinearLayout.LayoutParams isReadTextParams = (LinearLayout.LayoutParams) isReadText.getLayoutParams();
            isReadTextParams.gravity = Gravity.CENTER_VERTICAL;
            isReadTextParams.setMarginStart(10);
            unreadAudioText.setLayoutParams(isReadTextParams);
        }

        int duration = customSoundAndTextMessageBean.getDuration();
        // A zero duration is shown as 1, so the label reads "1''" instead of "0''". The same value
        // drives the pill width below.
        if (duration == 0) {
            duration = 1;
        }
        audioTimeText.setText(duration + "''");
        msgBodyTv.setText(colorTextInsideMixedBrackets(customSoundAndTextMessageBean.getContent()));

        // In either selection mode, a tap on the whole row is sent to the checkbox callback with
        // this message and its position.
        if (customSoundAndTextMessageBean.isShowSelectCustomAudioAndTextCheckbox() || isSingleSelectMode) {
            rlCustomAudioAndTextParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onMessageSelectCheckboxClick(rlCustomAudioAndTextParent, msg, position);
                    }
                }
            });
        }


        // Only messages without risk content get the play click and the long-press select-all.
        // Risky ones lose the unread label and the content frame's click.
        if (!hasRiskContent) {
            audioContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onMessageClick(audioContentView, msg);
                    }
                }
            });

            textFrame.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (selectableTextHelper != null) {
                        selectableTextHelper.selectAll();
                    }
                    return true;
                }
            });
        } else {
            unreadAudioText.setVisibility(View.GONE);
            msgContentFrame.setOnClickListener(null);
        }

        // Each state cancels the running animation first, so a recycled row does not keep playing
        // the previous message's animation. Loading and playing show animations at 20dp, and idle
        // shows a static icon at 16dp.
        if (customSoundAndTextMessageBean.isLoadingSound()) {
            ivAudioIcon.cancelAnimation();
            ivAudioIcon.setAnimation(R.raw.p);
            this.setAudioViewWH(20);
            ivAudioIcon.playAnimation();
        } else if (customSoundAndTextMessageBean.isPlaying()) {
            ivAudioIcon.cancelAnimation();
            ivAudioIcon.setAnimation(R.raw.sw);
            this.setAudioViewWH(20);
            // Progress is reset so playback always starts the animation from its first frame. The
            // unread label is hidden while the clip plays.
            ivAudioIcon.setProgress(0);
            ivAudioIcon.playAnimation();

            unreadAudioText.setVisibility(View.GONE);
        } else {
            ivAudioIcon.cancelAnimation();
            ivAudioIcon.setImageDrawable(ResourcesCompat.getDrawable(ivAudioIcon.getResources(), R.drawable.play_sound_ic, null));
            this.setAudioViewWH(16);
        }

        setSelectableTextHelper(msg, msgBodyTv, position);
        // This runs after the icon has been resized, because the width is measured from the pill's
        // current content.
        setSoundViewWidth(duration);


        // In either select mode, a tap on the body text goes to the normal message click, because
        // selectable text would otherwise take the tap.
        if (isMultiSelectMode || isSingleSelectMode) {
            msgBodyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onMessageClick(view, msg);
                    }
                }
            });
        }

    }

    /**
     * Width is the content's own measured width plus a share of the remaining space, grown
     * linearly by duration and capped at SOUND_VIEW_MAX_WIDTH dp.
     */
    private void setSoundViewWidth(int duration) {
        if (audioContentView == null) {
            return;
        }
        ViewGroup.LayoutParams params = audioContentView.getLayoutParams();
        if (params != null) {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            audioContentView.setLayoutParams(params);
            // The pill is reset to WRAP_CONTENT and measured with unspecified specs to get its
            // natural width, which serves as the minimum.
            audioContentView.measure(0, 0);
            int minWidth = audioContentView.getMeasuredWidth();
            int maxWidth = ScreenUtil.dip2px(SOUND_VIEW_MAX_WIDTH);

            // The division is done before the multiplication, in integers. With minWidth 100,
            // maxWidth 360 and a max record time of 60, the step is 260 / 60 = 4, so a 10-second
            // clip gives 100 + 40 = 140.
            int viewWidth = minWidth + (maxWidth - minWidth) / TUIChatConfigs.getGeneralConfig().getAudioRecordMaxTime() * duration;
            if (viewWidth > maxWidth) {
                viewWidth = maxWidth;
            }
            params.width = viewWidth;
            audioContentView.setLayoutParams(params);
        }
    }

    /**
     * After the base alignment, the audio pill is pushed to the start or end of its parent. Only
     * Frame and Linear layout params carry a gravity; params of any other type are set back
     * unchanged.
     */
    @Override
    public void setGravity(boolean isLeft) {
        int gravity = isLeft ? Gravity.START : Gravity.END;
        super.setGravity(isLeft);
        ViewGroup.LayoutParams layoutParams = audioContentView.getLayoutParams();
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) layoutParams;
            frameLayoutParams.gravity = gravity;
        } else if (layoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) layoutParams;
            linearLayoutParams.gravity = gravity;
        }
        audioContentView.setLayoutParams(layoutParams);
    }

}
