/*
 * Shows a placeholder row whose layout holds a Lottie animation view. No data from the message is
 * bound, so every row of this type looks the same.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder;
import com.melnenix.liveai.R;

public class CustomSoundAndTextLoadingMessageHolder extends MessageContentHolder {
    protected LottieAnimationView lottieAniView;

    public CustomSoundAndTextLoadingMessageHolder(View itemView) {
        super(itemView);
        lottieAniView = itemView.findViewById(R.id.lottie_ani);

    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_content_custom_sound_and_text_loading;
    }

    @Override
    public int getTypeVariableLayout() {
        return 0;
    }

    /**
     * The body is empty, so nothing here depends on the message or the position.
     */
    @Override
    public void layoutVariableViews(TUIMessageBean message, int position) {

    }
}
