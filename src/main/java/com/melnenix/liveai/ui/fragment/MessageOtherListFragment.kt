/*
 * Shows the paged conversation list tied to one AI id, which newInstance stores and which is later
 * read back with the same key. initView builds the adapter and then a
 * ConversationMessagePresenter. The presenter takes this fragment as its view and pushes data and
 * per-item changes back through the ConversationEventListener callbacks. Pull-to-refresh and
 * load-more are forwarded to the presenter; a tap opens the chat screen, and a long press offers
 * pin/unpin or delete. The companion isChange flag makes onResume refresh this list, and pin or
 * delete sets the same-named flags on MessageListFragment and MessageFollowListFragment.
 */
package com.melnenix.liveai.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.callkit.ClickFilter
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.HttpCallbackProxy
import com.hjq.http.model.CacheMode
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.qcloud.tuicore.util.ScreenUtil
import com.tencent.qcloud.tuikit.timcommon.util.LayoutUtil
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo
import com.melnenix.base.BaseAdapter
import com.melnenix.base.BaseDialog
import com.melnenix.base.BasePopup
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.app.AppFragment
import com.melnenix.liveai.http.api.AiFriendGroupListApi
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.presenter.ConversationMessagePresenter
import com.melnenix.liveai.ui.activity.ChatCommonActivity
import com.melnenix.liveai.ui.adapter.MessageListAdapter
import com.melnenix.liveai.ui.dialog.MessageDialog
import com.melnenix.liveai.ui.popup.MenuPopup
import com.melnenix.liveai.widget.StatusLayout
import listener.ConversationDataListener as ConversationEventListener
import status.StatusHost

class MessageOtherListFragment : AppFragment<AppActivity>()
  ,OnRefreshLoadMoreListener
  ,BaseAdapter.OnItemClickListener
  ,BaseAdapter.ItemLongClickListener
  ,ConversationEventListener
, StatusHost {

    private val recyclerView: RecyclerView? by lazy { findViewById(R.id.rv_list) }
    private val refreshLayout: SmartRefreshLayout? by lazy { findViewById(R.id.rl_refresh)  }
    private val hintLayout: StatusLayout? by lazy { findViewById(R.id.hl_hint) }
    // Its bottom edge is the limit used when placing the long-press popup.
    private val flParent: FrameLayout? by lazy { findViewById(R.id.fl_parent) }

    companion object {
        /**
         * fromAiId may be null; it is stored under INTENT_KEY_IN_CHAT_FROM_AI_ID, the key that
         * initView, setPresenter and onItemClick later pass to getString.
         */
        fun newInstance(fromAiId: String? = null): MessageOtherListFragment {
            val fragment = MessageOtherListFragment()

            val bundle = Bundle()
            bundle.putString(INTENT_KEY_IN_CHAT_FROM_AI_ID, fromAiId)
            fragment.arguments = bundle
            return fragment
        }

        private const val INTENT_KEY_IN_CHAT_FROM_AI_ID = "from_ai_id"


        /**
         * Read and cleared in onResume, which refreshes the list when it is true; nothing in this
         * class sets it to true, and as a companion field it is shared by every instance.
         */
        var isChange = false
    }

    private var adapter: MessageListAdapter? = null
    private var presenter: ConversationMessagePresenter? = null

    // False while no presenter exists, so onLoadMore then takes the load branch, where the
    // null-safe call does nothing.
    private fun isLoadCompleted(): Boolean {
        return if (presenter != null) {
            presenter!!.isLoadCompleted
        } else false
    }

    // The view is attached and the AI id set before loadMore, so the first request already carries
    // that id and its callbacks have a view to reach; pages hold 3 conversations, and the loading
    // state is posted only after StatusHost.LOADING_DELAY_MS.
    private fun setPresenter() {
        presenter = ConversationMessagePresenter()
        presenter?.resume()
        presenter?.setPageSize(3)

        presenter?.attachView(this)

        presenter?.setFromAiId(getString(INTENT_KEY_IN_CHAT_FROM_AI_ID))

        postDelayed({
            showLoading(true)
        }, StatusHost.LOADING_DELAY_MS)
        presenter?.loadMore()
    }

    override fun getLayoutId(): Int{
        return R.layout.message_list_fragment
    }

    override fun getStatusLayout(): StatusLayout? {
        return hintLayout
    }

    override fun initView(){
        // The adapter must exist before setPresenter starts the first load, whose rows arrive
        // through onDataSourceChanged; attachActivity!! throws if the fragment is not attached.
        adapter = MessageListAdapter(attachActivity!!,getString(INTENT_KEY_IN_CHAT_FROM_AI_ID))
        adapter?.setOnItemClickListener(this)
        adapter?.setOnItemLongClickListener(this)
        recyclerView?.setAdapter(adapter)
        setPresenter()

        refreshLayout?.setOnRefreshLoadMoreListener(this)
    }

    override fun initData(){}

    override fun onConversationChanged(conversationList: List<ConversationInfo>?) {}

    // A non-null empty list shows the empty-message layout and leaves the adapter's previous rows
    // untouched; a null list goes on to setData(null) and showComplete.
    override fun onDataSourceChanged(dataSource: List<ConversationInfo>?) {
        if (dataSource != null && dataSource.isEmpty()) {
            showLayout(R.drawable.empty_message_ic, R.string.empty_message_tips,null)
            return
        }
        adapter?.setData(dataSource as MutableList<ConversationInfo?>?)
        showComplete()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        presenter?.refresh()
    }

    // Once the presenter reports everything loaded, the footer is closed and marked no-more-data
    // instead of requesting another page.
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        if (!isLoadCompleted()) {
            presenter?.loadMore()
        } else {
            this.refreshLayout?.finishLoadMore()
            this.refreshLayout?.setNoMoreData(true)
        }
    }

    // Both indicators are finished here only while more pages remain; on the last page, onLoadMore
    // is what closes the footer once isLoadCompleted turns true.
    override fun onLoadingStateChanged(isLastPage: Boolean) {
        if (!isLastPage) {
            refreshLayout?.finishRefresh()
            refreshLayout?.finishLoadMore()
        }
    }

    // presenter.resume runs on every resume; a refresh is added only when isChange was set, and
    // the flag is reset so one change causes one refresh.
    override fun onResume() {
        super.onResume()
        presenter?.resume()
        // 如果返回时数据需要进行刷新，需要重新加载会话列表
        if (isChange) {
            presenter?.refresh()

            isChange = false
        }
    }

    override fun onFragmentResume(isVisibleToUser: Boolean) {
        super.onFragmentResume(isVisibleToUser)
    }

    override fun onViewNeedRefresh() {
        if (adapter != null) {
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onItemInserted(position: Int) {
        adapter?.notifyItemInserted(position)
    }

    // Re-stores the item already at that position, sending the change through the adapter's
    // setItem rather than a direct notify call.
    override fun onItemChanged(position: Int) {
        adapter?.setItem(position, adapter?.getItem(position))
    }

    override fun onItemMoved(sourcePosition: Int, destPosition: Int) {
        super.onItemMoved(sourcePosition, destPosition)
        adapter?.notifyItemMoved(sourcePosition, destPosition)
    }

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
        adapter?.notifyItemRangeChanged(positionStart, itemCount)
    }

    override fun onItemRemoved(position: Int) {
        adapter?.removeItem(position)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    // A tap that ClickFilter reports as a fast repeat on this view returns early, and nothing
    // happens while the fragment has no context. The chat opens with the tapped conversation's id
    // and the same AI id this list was built with.
    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        if (itemView != null && ClickFilter.isFastClick(itemView)) {
            return
        }
        val context: Context? = getContext()
        if (context != null) {
            val data: ConversationInfo? = adapter?.getItem(position)
            //点击事件
            val conversationId: String? = data?.id

            // The people who came through one AI are friends: their chat is the friend chat ("5").
            ChatCommonActivity.start(context,
                id = conversationId,
                from = "5",
                from_ai_id = getString(INTENT_KEY_IN_CHAT_FROM_AI_ID)
            )
        }
    }

    // An empty list consumes the long press without showing a menu; returning true marks the press
    // as handled.
    override fun onItemLongClick(recyclerView: RecyclerView?, itemView: View?, position: Int): Boolean {
        if (adapter?.getData().isNullOrEmpty()) {
            return true
        }
        val dataSource: ConversationInfo? = adapter?.getItem(position)
        val isTop = dataSource?.isTop()
        // The horizontal offset is half the row width, mirrored in right-to-left layouts.
        var xOffset = itemView!!.width / 2
        if (LayoutUtil.isRTL()) {
            xOffset = -xOffset
        }
        // Twice 50dp serves as the popup's height when checking room below the row. Example: at 3x
        // density it is 300px; a 150px row at y=900 gives yOffset -50 and a bottom of 1300, so
        // with flParent.bottom at 1200 yOffset becomes -350.
        val popupWidth = ScreenUtil.dip2px(50f) * 2
        var yOffset = -itemView.height / 3
        val viewBottomY = yOffset + popupWidth + itemView.y + itemView.height
        if (viewBottomY > flParent!!.bottom) {
            yOffset -= popupWidth
        }
        val menuList: MutableList<MenuPopup.MenuItem> = ArrayList<MenuPopup.MenuItem>()
        // Index 0 is pin/unpin, labelled by the conversation's current isTop, and index 1 is
        // delete; onItemSelected depends on this order.
        menuList.add(MenuPopup.MenuItem(R.drawable.top_ic,
            getString(if (isTop == true) R.string.message_menu_untop else R.string.message_menu_top)))
        menuList.add(MenuPopup.MenuItem(R.drawable.del_ic, getString(R.string.delete)))

        MenuPopup.MenuPopupBuilder(requireContext())
            .setItems(menuList)
            .setListener(object : MenuPopup.OnMenuItemClickListener<String> {
                override fun onItemSelected(popup: BasePopup?, position: Int, data: String) {
                    // dataSource was captured when the menu opened, so the chosen action applies
                    // to that conversation even if rows shift before the choice. The pin result
                    // goes to MessageOtherListFragmentDeleteCallback.
                    val conversation: ConversationInfo? = dataSource
                        if (position == 0) {
                            presenter?.setConversationTop(conversation, MessageOtherListFragmentDeleteCallback(this@MessageOtherListFragment))
                        } else {
                            showMessageDialog(conversation)
                        }
                }
            }).showAsDropDown(itemView, xOffset, yOffset, Gravity.START or Gravity.TOP)
        return true
    }

    /**
     * 删除会话
     */
    private fun showMessageDialog(conversation: ConversationInfo?) {
        // Confirming deletes through the presenter and flags both other list fragments as changed.
        val context: Context? = getContext()
        if (context != null) {
            MessageDialog.MessageDialogBuilder(context)
                    .setTitle(getString(R.string.delete))
                    .setMessage("")
                    .setLightText("是否确定删除该会话")
                    .setListener(object : MessageDialog.MessageDialogListener {
                        override fun onConfirm(dialog: BaseDialog?) {
                            presenter?.deleteConversation(conversation)

                            MessageListFragment.isChange = true
                            MessageFollowListFragment.isChange = true

                            // The emptiness check runs 200 ms after the delete request instead of
                            // at once; if the adapter has no rows then, the empty-message layout
                            // replaces the list.
                            postDelayed({
                                //如果消息为空
                                if (adapter?.getData().isNullOrEmpty()) {
                                    showLayout(R.drawable.empty_message_ic, R.string.empty_message_tips,null)
                                }
                            },200)
                        }
                    }).show()
        }
    }

    private fun updateAiFriendGroupListApi(fromAiId: String?,isErr: Boolean = false){
        EasyHttp.post(this)
            .api(AiFriendGroupListApi().apply {
                setAiId(fromAiId)
                setCacheMode(CacheMode.USE_CACHE_FIRST)
            })
            .request(object : HttpCallbackProxy<HttpData<AiFriendGroupListApi.Bean>>(this) {

                override fun onHttpSuccess(result: HttpData<AiFriendGroupListApi.Bean>) {
                    if (!result.isSuccess()){
                        if (!isErr){
                            updateAiFriendGroupListApi(fromAiId,true)
                        }
                    }
                }

                override fun onHttpFail(throwable: Throwable) {
                    if (!isErr){
                        updateAiFriendGroupListApi(fromAiId,true)
                    }
                }

                override fun onHttpStart(api: IRequestApi) {

                }
            })
    }
}
