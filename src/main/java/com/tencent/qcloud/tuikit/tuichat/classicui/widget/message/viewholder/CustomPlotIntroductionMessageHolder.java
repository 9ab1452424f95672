/*
 * Renders a plot introduction with a title, indented content, a horizontal row of AI entries, and
 * a details button. Clicks on the button go to onItemClickListener.onMessageClick with the
 * message. The constructor builds the views, one adapter and a horizontal LinearLayoutManager
 * once. Each call to layoutVariableViews then refills them for the message being bound.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder;
import com.melnenix.liveai.R;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomPlotIntroductionMessageBean;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.chatadapter.CustomPlotIntroductionAiListAdapter;

import java.util.ArrayList;
import java.util.List;

public class CustomPlotIntroductionMessageHolder extends MessageContentHolder {

    private TextView titleView;
    private TextView contentView;
    private FrameLayout flBtnDetails;
    private RecyclerView rvList;
    /**
     * A single adapter belongs to the holder and is reused on every bind, so each bind must
     * replace its data.
     */
    private CustomPlotIntroductionAiListAdapter adapter;

    public CustomPlotIntroductionMessageHolder(View itemView) {
        super(itemView);
        rvList = itemView.findViewById(R.id.rv_custom_plot_introduction_ai_list);
        titleView = itemView.findViewById(R.id.tv_custom_plot_introduction_title);
        contentView = itemView.findViewById(R.id.tv_custom_plot_introduction_content);
        flBtnDetails = itemView.findViewById(R.id.fl_btn_custom_plot_introduction_details);
        adapter = new CustomPlotIntroductionAiListAdapter(itemView.getContext());
        rvList.setAdapter(adapter);
        rvList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_content_custom_plot_introduction;
    }

    @Override
    public int getTypeVariableLayout() {
        return 2;
    }

    @Override
    public void layoutVariableViews(TUIMessageBean message, int position) {
        String title = "";
        String content = "";
        // Starts empty so a message that is not a CustomPlotIntroductionMessageBean hides the AI
        // row.
        List<CustomPlotIntroductionAiListAdapter.Ai> aiList = new ArrayList<>();

        if(message instanceof CustomPlotIntroductionMessageBean){
            CustomPlotIntroductionMessageBean customPlotIntroductionMessageBean = (CustomPlotIntroductionMessageBean) message;
            title = customPlotIntroductionMessageBean.getTitle();
            content = customPlotIntroductionMessageBean.getContent();
            aiList = customPlotIntroductionMessageBean.getAiList();
        }

        titleView.setText(title);
        // The indent here is always six ideographic spaces plus one en space, whatever the title's
        // length.
        contentView.setText("\u3000\u3000\u3000\u3000\u3000\u3000\u2002" + content);

        // Only a non-empty list updates the adapter and shows the row. For a null or empty list,
        // the adapter is cleared and the row is hidden.
        if (aiList != null && !aiList.isEmpty()){
            adapter.setData(aiList);
            rvList.setVisibility(View.VISIBLE);
        } else {
            // Clearing the adapter stops a recycled holder from keeping the previous message's
            // entries.
            adapter.setData(new ArrayList<>());
            rvList.setVisibility(View.GONE);
        }
        // Set again on each bind so the click reports the message currently shown.
        flBtnDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener != null) {
                    onItemClickListener.onMessageClick(flBtnDetails, message);
                }
            }
        });
    }

    /**
     * Status icons never show for this message type.
     */
    @Override
    public void setStatusImage(TUIMessageBean message) {
        statusImage.setVisibility(View.GONE);
    }
}
