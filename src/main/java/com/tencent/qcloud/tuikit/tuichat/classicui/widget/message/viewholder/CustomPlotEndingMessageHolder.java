/*
 * Renders a plot ending as an image and a line of text. The message's type selects both: "2" gives
 * the failure image and sentence, and any other value gives the success ones. This includes the
 * empty type used when the message is not a CustomPlotEndingMessageBean.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder;
import com.melnenix.liveai.R;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomPlotEndingMessageBean;

public class CustomPlotEndingMessageHolder extends MessageContentHolder {
    private ImageView ivEnding;
    private TextView tvEnding;
    public CustomPlotEndingMessageHolder(View itemView) {
        super(itemView);
        ivEnding = itemView.findViewById(R.id.iv_custom_plot_ending);
        tvEnding = itemView.findViewById(R.id.tv_custom_plot_ending);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_content_custom_plot_ending;
    }

    @Override
    public int getTypeVariableLayout() {
        return 2;
    }

    @Override
    public void layoutVariableViews(TUIMessageBean message, int position) {
        String type = "";
        String content = "";

        if(message instanceof CustomPlotEndingMessageBean){
            CustomPlotEndingMessageBean customPlotEndingMessageBean = (CustomPlotEndingMessageBean)message;
            type = customPlotEndingMessageBean.getType();
            content = customPlotEndingMessageBean.getContent();
        }
        tvEnding.setText(content);
        // TextUtils.equals treats null as unequal to "2", so a null type falls through to the
        // success branch.
        if (TextUtils.equals(type, "2")){
            ivEnding.setImageResource(R.drawable.chat_home_plot_lose_img);
            tvEnding.setText("很遗憾你失败了，请再试一次吧");
        }else {
            ivEnding.setImageResource(R.drawable.chat_home_plot_success_img);
            tvEnding.setText("恭喜你成功通关！");
        }
    }

    /**
     * The status image is hidden for every ending message.
     */
    @Override
    public void setStatusImage(TUIMessageBean message) {
        statusImage.setVisibility(View.GONE);
    }
}
