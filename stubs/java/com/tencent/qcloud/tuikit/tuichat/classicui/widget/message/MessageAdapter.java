// Stand-in for Tencent TUIChat's message adapter (com.tencent.qcloud.tuikit.tuichat.classicui.widget.message): shows
// each message through the holder registered for its bean class, in a row inflated from
// message_adapter_item_content (the holder puts its own content into the row's content frame). In select mode a tap
// on a text row picks it (or drops it again).
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnenix.liveai.R;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageBaseHolder;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomNoticeMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomPlotChapterTargetMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomPlotEndingMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomPlotIntroductionMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomProfileMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomRewardLoveMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomSoundAndTextLoadingMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomSoundAndTextMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.ImageMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TextMessageBean;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.CustomNoticeMessageHolder;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.CustomPlotChapterTargetMessageHolder;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.CustomPlotEndingMessageHolder;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.CustomPlotIntroductionMessageHolder;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.CustomProfileMessageHolder;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.CustomRewardLoveMessageHolder;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.CustomSoundAndTextLoadingMessageHolder;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.CustomSoundAndTextMessageHolder;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.ImageMessageHolder;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.TextMessageHolder;
import com.tencent.qcloud.tuikit.tuichat.interfaces.IMessageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps its own copy of the list passed to onDataSourceChanged, so the new list must be handed
 * over before onViewNeedRefresh, whose back-insert positions count from that copy's end: adding 2
 * to make 10 rows notifies positions 8 and 9. The view type is a bean class's index in the static
 * registry, and each holder is built by reflection through a constructor that takes the row View.
 * Theming reads bubbles and colours from the MessageRecyclerView, so it applies only after
 * setMessageRecyclerView. It is skipped on rows whose holder reports a variable layout. Turning
 * select mode on or off clears every pick.
 */
public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IMessageAdapter {
    /** Bean class i is shown by holder class i; the index is the view type. */
    private static final List<Class<? extends TUIMessageBean>> BEANS = new ArrayList<>();
    private static final List<Class<? extends MessageBaseHolder>> HOLDERS = new ArrayList<>();

    static {
        register(TextMessageBean.class, TextMessageHolder.class);
        register(ImageMessageBean.class, ImageMessageHolder.class);
        register(CustomNoticeMessageBean.class, CustomNoticeMessageHolder.class);
        register(CustomPlotChapterTargetMessageBean.class, CustomPlotChapterTargetMessageHolder.class);
        register(CustomPlotEndingMessageBean.class, CustomPlotEndingMessageHolder.class);
        register(CustomPlotIntroductionMessageBean.class, CustomPlotIntroductionMessageHolder.class);
        register(CustomProfileMessageBean.class, CustomProfileMessageHolder.class);
        register(CustomRewardLoveMessageBean.class, CustomRewardLoveMessageHolder.class);
        register(CustomSoundAndTextLoadingMessageBean.class, CustomSoundAndTextLoadingMessageHolder.class);
        register(CustomSoundAndTextMessageBean.class, CustomSoundAndTextMessageHolder.class);
    }

    private static void register(Class<? extends TUIMessageBean> bean, Class<? extends MessageBaseHolder> holder) {
        BEANS.add(bean);
        HOLDERS.add(holder);
    }

    private final List<TUIMessageBean> data = new ArrayList<>();
    private MessageRecyclerView recyclerView;
    private boolean multiSelectMode;
    private final List<TUIMessageBean> selected = new ArrayList<>();

    public void setMessageRecyclerView(MessageRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /** Shows (or hides) the select boxes of the rows. */
    public void setShowMultiSelectCheckBox(boolean show) {
        multiSelectMode = show;
        selected.clear();
        notifyDataSetChanged();
    }

    /** The picked messages, in the list's order. */
    public List<TUIMessageBean> getSelectedItem() {
        List<TUIMessageBean> picked = new ArrayList<>();
        for (TUIMessageBean message : data) {
            if (selected.contains(message)) {
                picked.add(message);
            }
        }
        return picked;
    }

    public TUIMessageBean getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /** Unregistered bean classes show as text (their display string). */
    @Override
    public int getItemViewType(int position) {
        int type = BEANS.indexOf(data.get(position).getClass());
        return type < 0 ? 0 : type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_adapter_item_content, parent, false);
        try {
            return HOLDERS.get(viewType).getConstructor(View.class).newInstance(row);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make the holder of view type " + viewType, e);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TUIMessageBean message = data.get(position);
        MessageBaseHolder messageHolder = (MessageBaseHolder) holder;
        if (recyclerView != null) {
            messageHolder.setOnItemClickListener(recyclerView.getOnItemClickListener());
        }
        messageHolder.setMultiSelectMode(multiSelectMode);
        messageHolder.layoutViews(message, position);
        if (recyclerView != null && holder instanceof MessageContentHolder) {
            applyTheme((MessageContentHolder) holder, message);
        }
        CheckBox box = holder.itemView.findViewById(R.id.select_checkbox);
        boolean pickable = multiSelectMode && message.getV2TIMMessage() != null && message.getV2TIMMessage().getTextElem() != null;
        box.setVisibility(pickable ? View.VISIBLE : View.GONE);
        box.setChecked(selected.contains(message));
        holder.itemView.setOnClickListener(!pickable ? null : v -> {
            if (!selected.remove(message)) {
                selected.add(message);
            }
            box.setChecked(selected.contains(message));
        });
        holder.itemView.setClickable(pickable);
    }

    /** The page's bubbles and colours on a plain bubble row (the cards bring their own). */
    private void applyTheme(MessageContentHolder holder, TUIMessageBean message) {
        TextView time = holder.itemView.findViewById(R.id.message_top_time_tv);
        if (time != null) {
            if (recyclerView.getChatTimeBubble() != null) {
                time.setBackground(recyclerView.getChatTimeBubble().getConstantState().newDrawable());
            }
            if (recyclerView.getChatTimeFontColor() != 0) {
                time.setTextColor(recyclerView.getChatTimeFontColor());
            }
        }
        if (holder.getTypeVariableLayout() != 0) {
            return;
        }
        Drawable bubble = message.isSelf() ? recyclerView.getRightBubble() : recyclerView.getLeftBubble();
        View content = holder.itemView.findViewById(R.id.msg_content_fl);
        if (bubble != null && content != null) {
            content.setBackground(bubble.getConstantState().newDrawable());
        }
        TextView body = holder.itemView.findViewById(R.id.msg_body_tv);
        int color = message.isSelf() ? recyclerView.getRightChatContentFontColor() : recyclerView.getLeftChatContentFontColor();
        if (body != null && color != 0) {
            body.setTextColor(color);
        }
    }

    @Override
    public void onDataSourceChanged(List<TUIMessageBean> dataSource) {
        data.clear();
        if (dataSource != null) {
            data.addAll(dataSource);
        }
    }

    @Override
    public void onViewNeedRefresh(int type, int value) {
        switch (type) {
            case MessageRecyclerView.DATA_CHANGE_TYPE_ADD_FRONT:
                notifyItemRangeInserted(0, value);
                break;
            case MessageRecyclerView.DATA_CHANGE_TYPE_ADD_BACK:
            case MessageRecyclerView.DATA_CHANGE_NEW_MESSAGE:
                notifyItemRangeInserted(data.size() - value, value);
                if (recyclerView != null) {
                    recyclerView.scrollToEnd();
                }
                break;
            case MessageRecyclerView.DATA_CHANGE_TYPE_UPDATE:
                notifyItemChanged(value);
                break;
            case MessageRecyclerView.DATA_CHANGE_TYPE_DELETE:
                notifyItemRemoved(value);
                break;
            case MessageRecyclerView.DATA_CHANGE_TYPE_LOAD:
                notifyDataSetChanged();
                if (recyclerView != null) {
                    recyclerView.scrollToEnd();
                }
                break;
            default:
                notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onViewNeedRefresh(int type, TUIMessageBean locateMessage) {
        int position = data.indexOf(locateMessage);
        if (position < 0) {
            return;
        }
        if (type == MessageRecyclerView.DATA_CHANGE_TYPE_UPDATE) {
            notifyItemChanged(position);
        } else if (recyclerView != null) {
            recyclerView.scrollToPosition(position);
        }
    }
}
