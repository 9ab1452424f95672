/*
 * Declares the callbacks a conversation list sends to its view. Whole-list updates carry the
 * conversations, possibly null, and the item and range callbacks carry list positions.
 */
package app.list

import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo

/**
 * Observer of a conversation list: told when the conversations or the state of the list change,
 * item by item or as a whole (the view should then redraw everything it shows).
 */
interface ListDataObserver {
    fun onDataSourceChanged(conversations: List<ConversationInfo>?)
    fun onConversationChanged(conversations: List<ConversationInfo>?)
    fun onViewNeedRefresh()
    fun onItemChanged(position: Int)
    fun onItemInserted(position: Int)
    fun onItemRemoved(position: Int)
    fun onItemRangeChanged(positionStart: Int, itemCount: Int)
    fun onLoadingStateChanged(loading: Boolean)
}
