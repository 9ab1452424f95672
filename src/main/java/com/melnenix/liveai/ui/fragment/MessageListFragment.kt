/*
 * Shows a refreshable list of conversations of type 1 that ConversationMessagePresenter fills and
 * then keeps current through the ConversationDataListener callbacks. initView builds the adapter
 * and calls setPresenter, which attaches this fragment and schedules a loading indicator and the
 * first loadMore. Pull-to-refresh and load-more go to the presenter, and onLoadingStateChanged
 * ends the refresh and chooses between the empty layout and the list. A tap sends notice entries
 * to their own screens and opens a chat for the rest, after a friend-info lookup for most of them.
 * A long press offers pin and delete, and the companion isChange flag makes the next resume do a
 * full refresh.
 */
package com.melnenix.liveai.ui.fragment

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.callkit.ChatGlobalState
import app.callkit.ClickFilter
import com.hjq.gson.factory.GsonFactory
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.imsdk.v2.V2TIMFriendInfoResult
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tuicore.util.ScreenUtil
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback
import com.tencent.qcloud.tuikit.timcommon.util.LayoutUtil
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo
import com.melnenix.base.BaseAdapter
import com.melnenix.base.BaseDialog
import com.melnenix.base.BasePopup
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.app.AppFragment
import com.melnenix.liveai.bean.FriendRelationBean
import com.melnenix.liveai.presenter.ConversationMessagePresenter
import com.melnenix.liveai.ui.activity.ChatCommonActivity
import com.melnenix.liveai.ui.activity.CommentMessageActivity
import com.melnenix.liveai.ui.activity.SystemMessagesActivity
import com.melnenix.liveai.ui.adapter.MessageListAdapter
import com.melnenix.liveai.ui.dialog.MessageDialog
import com.melnenix.liveai.ui.popup.MenuPopup
import com.melnenix.liveai.util.FriendUtils
import com.melnenix.liveai.widget.StatusLayout
import status.StatusHost
import listener.ConversationDataListener as AdapterDataListener

//增加会领变化监听
class MessageListFragment : AppFragment<AppActivity>(), OnRefreshLoadMoreListener,
    BaseAdapter.OnItemClickListener, BaseAdapter.ItemLongClickListener,
    AdapterDataListener, StatusHost {
    /**
     * Created in initView and exposed as a plain Java field; the data callbacks work on it through
     * safe calls, so events that arrive before it exists are dropped.
     */
    @JvmField
    var adapter: MessageListAdapter? = null
    /**
     * Built in setPresenter and set to null in onDestroy, so every later call through ?. becomes a
     * no-op.
     */
    @JvmField
    var presenter: ConversationMessagePresenter? = null


    override fun getLayoutId(): Int {
        return R.layout.message_list_fragment
    }

    /**
     * The views are looked up lazily on first use, which must come after the layout from
     * getLayoutId is inflated.
     */
    private val refreshLayout: SmartRefreshLayout? by lazy { findViewById(R.id.rl_refresh) }
    private val recyclerView: RecyclerView? by lazy { findViewById(R.id.rv_list) }
    private val hintLayout: StatusLayout? by lazy { findViewById(R.id.hl_hint) }
    private val flParent: FrameLayout? by lazy { findViewById(R.id.fl_parent) }
    /**
     * Gives StatusHost the layout that showLayout, showLoading and showComplete draw into.
     */
    override fun getStatusLayout(): StatusLayout? {
        return hintLayout
    }

    override fun initData() {
    }

    override fun initView() {
        // attachActivity must be non-null here, because the !! throws if the fragment is not
        // attached.
        adapter = MessageListAdapter(attachActivity!!, null, "1")
        adapter!!.setOnItemClickListener(this)
        adapter?.setOnItemLongClickListener(this)
        recyclerView?.adapter = adapter
        // The presenter must be created after the adapter is set, because its callbacks write
        // straight into the adapter.
        setPresenter()
        refreshLayout?.setOnRefreshLoadMoreListener(this)
    }

    override fun onActivityResume() {
        super.onActivityResume()
        refreshResume()
    }

    /**
     * 记录是否需要更新
     */
    companion object {
        /**
         * Process-wide flag that refreshResume reads and clears; nothing in this class sets it to
         * true.
         */
        var isChange = false;

        fun newInstance(): MessageListFragment {
            val fragment = MessageListFragment()
            return fragment
        }

    }


    /**
     * ui回调
     *
     * @param dataSources
     */
    override fun onDataSourceChanged(dataSources: List<ConversationInfo>?) {
        // Only a non-null empty list shows the empty page; a null list skips this branch and goes
        // to the adapter as it is.
        if (dataSources != null && dataSources.isEmpty()) {
            showLayout(R.drawable.empty_message_ic, R.string.empty_message_tips, null)
            return
        }

        // The cast does not copy, so the adapter holds the presenter's own list object.
        adapter?.data = dataSources as MutableList<ConversationInfo>?

        showComplete()
    }

    override fun onConversationChanged(conversationList: List<ConversationInfo>?) {
    }

    /**
     * A missing presenter counts as not completed, so onLoadMore still tries loadMore, which does
     * nothing through the safe call.
     */
    private fun isLoadCompleted(): Boolean {
        return if (presenter == null) {
            false
        } else presenter!!.isLoadCompleted
    }

    /**
     * Runs on activity resume and when the fragment becomes visible; resume is always called, but
     * refresh only once per set flag.
     */
    private fun refreshResume() {
        presenter?.resume()
        if (isChange) {
            presenter?.refresh()
            isChange = false
        }
    }

    override fun onViewNeedRefresh() {
        if (adapter != null) {
            adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Moves are only animated; the adapter's data is not reordered here.
     */
    override fun onItemMoved(fromPosition: Int, toPosition: Int) {
        super.onItemMoved(fromPosition, toPosition)
        adapter?.notifyItemMoved(fromPosition, toPosition)
    }

    override fun onItemInserted(position: Int) {
        adapter?.notifyItemInserted(position)
    }

    /**
     * An empty adapter ignores the removal, and any exception from an out-of-range position is
     * printed rather than thrown.
     */
    override fun onItemRemoved(position: Int) {
        try {
            if ((adapter?.count?:0) <=0){
                return
            }
            adapter?.removeItem(position)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onItemChanged(position: Int) {
        if (adapter != null) {
            // Passes the item already at that position back into setItem instead of calling a
            // notify method.
            adapter?.setItem(position, adapter?.getItem(position))
        }
    }

    override fun onItemRangeChanged(start: Int, length: Int) {
        adapter?.notifyItemRangeChanged(start, length)
    }

    /**
     * Hidden fragments skip the refresh until they are shown again.
     */
    override fun onFragmentResume(isHidden: Boolean) {
        super.onFragmentResume(isHidden)
        if (!isHidden) {
            refreshResume()
        }
    }


    /**
     * Destroys the presenter before dropping it, so it gets no further callbacks to this view.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (presenter != null) {
            presenter?.destroy()
            presenter = null
        }
    }

    /**
     * Once the presenter reports the end, the footer is closed and no-more-data is set, so no
     * further load-more is triggered.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        if (!isLoadCompleted()) {
            presenter?.loadMore()
        } else {
            this.refreshLayout?.finishRefresh()
            this.refreshLayout?.setNoMoreData(true)
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        presenter?.refresh()
    }


    /**
     * Each call builds a new presenter and overwrites the field without destroying the previous
     * one.
     */
    private fun setPresenter() {
        presenter = ConversationMessagePresenter()
        presenter?.resume()
        presenter?.setConversationType(1)
        presenter?.attachView(this)
        postDelayed({ showLoading(true) }, StatusHost.LOADING_DELAY_MS)
        // The first page is requested after a fixed 1000 ms delay, separately from the loading
        // indicator's delay.
        postDelayed({ presenter?.loadMore() }, 1000)
    }

    /**
     * When loading ends, the header or footer closes, and the adapter's current data decides
     * between the empty page and the list.
     */
    override fun onLoadingStateChanged(loading: Boolean) {
        if (!loading) {
            refreshLayout?.closeHeaderOrFooter()
            refreshLayout?.finishRefresh()
            if (adapter?.data.isNullOrEmpty()) {
                showLayout(R.drawable.empty_message_ic, R.string.empty_message_tips, null)
            } else {
                showComplete()
            }
        }
    }


    /**
     * Routing is checked in order: system notice, comment notice, aiOrPlotType "2", then a friend
     * lookup for everything else.
     */
    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        if (itemView != null) {
            // Repeated quick taps on the same view are dropped.
            if (ClickFilter.isFastClick(itemView)) return
        }
        // The position is used directly as an index into adapter data, so it must be in range.
        if (adapter?.data?.get(position)?.id == "admin_notice") {
            SystemMessagesActivity.start(requireContext(), adapter?.getItem(position)?.id, null)
            return
        }
        if (adapter?.data?.get(position)?.id == "comment_notice"){
            startActivity(CommentMessageActivity::class.java)
            return
        }
        // Opens the chat with "2" as the last argument and does no friend lookup.
        if ( adapter?.data?.get(position)?.aiOrPlotType == "2") {

            ChatCommonActivity.start(requireContext(), null, adapter?.data?.get(position)?.id, "", null, "2")
            return
        }
// 获取好友信息
        FriendUtils.getFriendInfo(adapter?.data?.get(position)?.id ?: "", object : V2TIMValueCallback<List<V2TIMFriendInfoResult?>?> {
            // The chat screen opens asynchronously, once the lookup returns.
            override fun onSuccess(v2TIMFriendInfoResults: List<V2TIMFriendInfoResult?>?) {
                // An empty result list ends here and opens nothing; a null list carries on with an
                // empty custom-info map.
                if (v2TIMFriendInfoResults?.isEmpty() == true) return
                val map = HashMap<String, ByteArray>()
                val customInfo = v2TIMFriendInfoResults?.get(0)?.friendInfo?.friendCustomInfo ?: hashMapOf()
                var relationBeanJson = ""
                // Only the "info" entry is read; its bytes are decoded as UTF-8 JSON for
                // FriendRelationBean.
                for (key in customInfo.keys) {
                    when (key) {
                        "info" -> relationBeanJson = String(customInfo[key]!!, Charsets.UTF_8)
                    }
                }
                // An exception from parsing or starting the activity is printed, and the tap then
                // opens nothing.
                try {
                    val gson = GsonFactory.getSingletonGson()
                    val relationBean = gson.fromJson(relationBeanJson, FriendRelationBean::class.java)
                    // A conversation with no friend relation (an AI only chatted with) opens as an AI chat too.
                    if ("4" == relationBean?.typeAlias ) {
                        ChatCommonActivity.start(requireContext(), null, adapter?.data?.get(position)?.id, "64")
                    } else {
                        ChatCommonActivity.start(requireContext(), null, adapter?.data?.get(position)?.id, "")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // A failed lookup still opens the chat with an empty string as the last argument.
            override fun onError(code: Int, desc: String?) {
                ChatCommonActivity.start(requireContext(), null, adapter?.data?.get(position)?.id, "")
            }
        })
    }


    /**
     * Always returns true, so the long press is consumed even when no menu is shown.
     */
    override fun onItemLongClick(recyclerView: RecyclerView?, itemView: View?, position: Int): Boolean {
        if (adapter?.data.isNullOrEmpty()) {
            return true
        }
        val conversationInfo = adapter?.getItem(position)
        val top = conversationInfo?.isTop

        // The menu is anchored half the item's width across and a third of its height up from the
        // item's top-left corner.
        val xOff = itemView!!.width / 2
        val yOff = -itemView.height / 3
        val menu = requireContext()
        var popX = xOff
        // On right-to-left layouts the horizontal offset is mirrored.
        if (LayoutUtil.isRTL()) {
            popX = -xOff
        }
        var popY = yOff
        // The menu flips upward when it would run past flParent's bottom. Example: height 300,
        // yOff -100, y 1500, dip2px(50)=150, bottom 1800: -100+1500+300+300=2000>1800, so
        // popY=-400.
        if (yOff + itemView.y + itemView.height + ScreenUtil.dip2px(50f) * 2 > flParent!!.bottom) {
            popY = yOff - ScreenUtil.dip2px(50f) * 2
        }
        // The menu order is fixed: the pin toggle is index 0 and delete is index 1, which
        // onItemSelected relies on.
        val stringList = ArrayList<MenuPopup.MenuItem>()
        stringList.add(MenuPopup.MenuItem(R.drawable.top_ic,
            getString(if (top == true) R.string.message_menu_untop else R.string.message_menu_top)))
        stringList.add(MenuPopup.MenuItem(R.drawable.del_ic, getString(R.string.delete)))
        MenuPopup.MenuPopupBuilder(menu)
            .setItems(stringList)
            .setListener(object : MenuPopup.OnMenuItemClickListener<String> {
                override fun onItemSelected(dialog: BasePopup?, pos: Int, data: String) {

                    when (pos) {
                        0 -> {
                            if (presenter != null) {
                                presenter!!.setConversationTop(conversationInfo, object : IUIKitCallback<Void>() {
                                    override fun onSuccess(data: Void?) {
                                        super.onSuccess(data)
                                        // Success marks MessageFollowListFragment for a refresh,
                                        // not this fragment.
                                        MessageFollowListFragment.isChange = true
                                    }

                                    override fun onError(module: String, errCode: Int, errMsg: String) {
                                        toastWait("" + errMsg)
                                    }
                                })
                            }
                        }

                        else -> {
                            // The two notice entries skip the friend lookup and use a fixed
                            // confirmation text.
                            if (conversationInfo?.id == "admin_notice" || conversationInfo?.id == "comment_notice") {
                                MessageDialog.MessageDialogBuilder(context!!)
                                    .setTitle(getString(R.string.delete))
                                    .setMessage("")
                                    .setLightText("是否确定删除该会话")
                                    .setListener(object : MessageDialog.MessageDialogListener {
                                        override fun onConfirm(dialog: BaseDialog?) {
                                            presenter?.deleteConversation(conversationInfo)
                                            MessageFollowListFragment.isChange = true
                                            // After 200 ms the empty page is shown if the adapter
                                            // has no data left; otherwise nothing changes.
                                            postDelayed({
                                                if (adapter?.data.isNullOrEmpty()) {
                                                    showLayout(R.drawable.empty_message_ic, R.string.empty_message_tips, null)
                                                }
                                            }, 200)
                                        }

                                        override fun onCancel(dialog: BaseDialog?) {
                                            super.onCancel(dialog)
                                        }
                                    })
                                    .show()
                            } else {
                                // Ordinary conversations fetch the friend relation first, because
                                // the dialog text and later index updates depend on it.
                                getFriendInfo(conversationInfo)
                            }
                        }
                    }
                }
            })
            .showAtLocation(itemView, popX, popY, Gravity.START or Gravity.TOP)
        return true
    }


    /**
     * Same lookup as onItemClick, but it ends in the delete dialog; a failed lookup shows nothing.
     */
    private fun getFriendInfo(conversationInfo: ConversationInfo?) {
        (FriendUtils.getFriendInfo(conversationInfo?.id?:"", object : V2TIMValueCallback<List<V2TIMFriendInfoResult?>?> {
            override fun onSuccess(v2TIMFriendInfoResults: List<V2TIMFriendInfoResult?>?) {
                if (v2TIMFriendInfoResults?.isEmpty() == true) return
                val map = HashMap<String, ByteArray>()
                val customInfo = v2TIMFriendInfoResults?.get(0)?.friendInfo?.friendCustomInfo ?: hashMapOf()
                var relationBeanJson = ""
                for (key in customInfo.keys) {
                    when (key) {
                        "info" -> relationBeanJson = String(customInfo[key]!!, Charsets.UTF_8)
                    }
                }
                try {
                    val gson = GsonFactory.getSingletonGson()
                    val relationBean = gson.fromJson(relationBeanJson, FriendRelationBean::class.java)
                    // A null parse result becomes a default FriendRelationBean, so the dialog
                    // still opens.
                    showMessageDialog(conversationInfo, relationBean ?: FriendRelationBean())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onError(code: Int, desc: String?) {

            }
        }))
    }

    private fun showMessageDialog(
        conversationInfo: ConversationInfo?,
        relationBean: FriendRelationBean
    ) {
        val status = relationBean
        // typeAlias "2" warns that the history with this agent will be cleared; any other value
        // asks a plain confirmation.
        val statusStr =
            if ("2" == status.typeAlias) "删除后，将清空你与该智能体的历史对话消息" else "是否确定删除该会话"
        val context = context
        // A detached fragment has no context, so no dialog is shown.
        if (context == null) {
            return
        }
        MessageDialog.MessageDialogBuilder(context)
            .setTitle(getString(R.string.delete))
            .setMessage("")
            .setLightText(statusStr)
            .setListener(object : MessageDialog.MessageDialogListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    if (presenter != null) {
                        presenter?.deleteConversation(conversationInfo)
                    }
                    MessageFollowListFragment.isChange = true
                    if ("2" == status.typeAlias) {
                        // Example: with lastIndex 5, currentIndex becomes 4.
                        ChatGlobalState.currentIndex = ChatGlobalState.lastIndex -1
                    }
                    // This uses the currentIndex just updated: continuing the example, lastIndex
                    // becomes 4-1=3.
                    if ("2" == status.typeAlias && true == status.isFollowAlias) {
                        ChatGlobalState.lastIndex = ChatGlobalState.currentIndex-1
                    }
                    // The same delayed empty-list check as for the notice entries.
                    postDelayed({
                        if (adapter?.data.isNullOrEmpty()) {
                            showLayout(R.drawable.empty_message_ic, R.string.empty_message_tips, null)
                        }
                    }, 200)
                }

                override fun onCancel(dialog: BaseDialog?) {
                    super.onCancel(dialog)
                }
            })
            .show()
    }

}
