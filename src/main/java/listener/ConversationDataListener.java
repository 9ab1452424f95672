/*
 * Callbacks for a conversation list: a full replacement, a batch of changed rows, per-position
 * insert, remove, change, move and range notices, a plain refresh request and the loading flag.
 * Only onItemMoved has an empty default, so implementers may ignore moves.
 */
package listener;

import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;

import java.util.List;

/**
 * What a conversation list screen hears from ConversationMessagePresenter: the whole list, single-row changes and
 * the loading state.
 */
public interface ConversationDataListener {
    /** The presenter's current rows (an empty list when the user has none). */
    void onDataSourceChanged(List<ConversationInfo> dataSource);

    /** Rows that changed on the IM service since the last load. */
    void onConversationChanged(List<ConversationInfo> changed);

    void onViewNeedRefresh();

    void onItemInserted(int position);

    void onItemRemoved(int position);

    void onItemChanged(int position);

    default void onItemMoved(int fromPosition, int toPosition) {
    }

    void onItemRangeChanged(int positionStart, int itemCount);

    /** true when a load starts, false when it ends. */
    void onLoadingStateChanged(boolean loading);
}
