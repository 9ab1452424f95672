/*
 * Binds a chat message that carries a name and content into the base holder's profile block and
 * hides the other base views: the time, the regular message area, the notice and the sending
 * progress. The content text can be selected, and a long press on the block selects all of it. The
 * status image is always hidden for this message type.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder;

import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder;
import com.melnenix.liveai.R;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomProfileMessageBean;

public class CustomProfileMessageHolder extends MessageContentHolder {
    private TextView textView;

    public CustomProfileMessageHolder(View itemView) {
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
    public void layoutVariableViews(TUIMessageBean msg, int position) {
        String name = "";
        String content = "";
        // A message of any other type keeps both strings empty, so the check at the end hides the
        // whole block.
        if (msg instanceof CustomProfileMessageBean) {
            CustomProfileMessageBean bean = (CustomProfileMessageBean) msg;
            name = bean.getName();
            content = bean.getContent();
        }

        chatTimeText.setVisibility(View.GONE);
        msgArea.setVisibility(View.GONE);
        chatNoticeText.setVisibility(View.GONE);
        messageProfileLl.setVisibility(View.VISIBLE);
        messageProfileTextName.setText(name);
        messageProfileTextContent.setText(content);
        sendingProgress.setVisibility(View.GONE);

        messageProfileTextContent.setTextIsSelectable(true);
        messageProfileTextContent.setHighlightColor(itemView.getResources().getColor(com.melnenix.liveai.R.color.timcommon_text_highlight_color));
        // The helper is attached after the text is set, so a long-press select-all covers the
        // current content and not the text from an earlier binding of this recycled view.
        setSelectableTextHelper(msg, messageProfileTextContent, position);

        messageProfileLl.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (selectableTextHelper != null) {
                    selectableTextHelper.selectAll();
                }
                return true;
            }
        });

        // The block is made visible above and hidden only here, so a holder reused for an empty
        // message does not show stale name or content.
        if ((name == null || name.isEmpty()) && (content == null || content.isEmpty())){
            messageProfileLl.setVisibility(View.GONE);
        }
    }

    @Override
    public void setStatusImage(TUIMessageBean message) {
        statusImage.setVisibility(View.GONE);
    }
}
