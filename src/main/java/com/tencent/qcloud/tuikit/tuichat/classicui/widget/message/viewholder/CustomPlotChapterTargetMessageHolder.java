/*
 * Renders a plot chapter goal as a title with a fixed suffix in one TextView and the content in a
 * second TextView. The constructor binds both views once, layoutVariableViews fills them on each
 * bind, and the status image is always hidden.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder;
import com.melnenix.liveai.R;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomPlotChapterTargetMessageBean;

public class CustomPlotChapterTargetMessageHolder extends MessageContentHolder {
    private TextView titleView;
    private TextView contentView;

    public CustomPlotChapterTargetMessageHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_custom_plot_chapter_target_title);
        contentView = itemView.findViewById(R.id.tv_custom_plot_chapter_target_content);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_content_custom_plot_chapter_target;
    }

    @Override
    public int getTypeVariableLayout() {
        return 2;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void layoutVariableViews(TUIMessageBean message, int position) {
        String title = "";
        String content = "";

        if(message instanceof CustomPlotChapterTargetMessageBean){
            CustomPlotChapterTargetMessageBean customPlotChapterTargetMessageBean = (CustomPlotChapterTargetMessageBean)message;
            title = customPlotChapterTargetMessageBean.getTitle();
            content = customPlotChapterTargetMessageBean.getContent();
        }

        // A null title from the bean prints as "null" here, and title.length() below then throws;
        // the catch logs it, and contentView keeps its earlier text.
        titleView.setText(title + " " + "目标：");
        try {
            // Indent the content by the title's width so it starts after the title
            if (title.length() == 3) {
                // The pad is title length plus four ideographic spaces, then one en space; for
                // example, length 3 gives seven U+3000 plus U+2002. Lengths outside 3 to 7 get no
                // pad.
                contentView.setText("\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u2002" + content);
            }else if (title.length() == 4) {
                contentView.setText("\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u2002" + content);
            }else if (title.length() == 5) {
                contentView.setText("\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u2002" + content);
            }else if (title.length() == 6) {
                contentView.setText("\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u2002" + content);
            }else if (title.length() == 7) {
                contentView.setText("\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u2002" + content);
            }else {
                contentView.setText(content);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Status icons never show for this message type, whatever its send state.
     */
    @Override
    public void setStatusImage(TUIMessageBean message) {
        statusImage.setVisibility(View.GONE);
    }
}
