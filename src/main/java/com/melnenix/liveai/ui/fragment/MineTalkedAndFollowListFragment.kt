/*
 * Shows a list of conversations with AI agents in one of two modes, chosen by the int argument
 * stored under "type". ConversationMessagePresenter loads the conversations and hands them to
 * onDataSourceChanged. getAiList then sends their ids in one request, copies aiId and
 * aiIntroduction from the result onto the matching ConversationInfo objects, and gives that same
 * list to the adapter. getList is a paged request whose response sets total, which onLoadMore uses
 * to find the last page. A long press opens a pin/delete menu, and both actions set static change
 * flags that make onResume refresh the presenter.
 */
package com.melnenix.liveai.ui.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.HttpCallbackProxy
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.qcloud.tuicore.util.ScreenUtil
import com.tencent.qcloud.tuikit.timcommon.util.LayoutUtil
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo
import com.melnenix.base.BaseAdapter
import com.melnenix.base.BaseDialog
import com.melnenix.base.BasePopup
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppFragment
import com.melnenix.liveai.http.api.AddressBookFollowListApi
import com.melnenix.liveai.http.api.AiImIdToAiListApi
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.presenter.ConversationMessagePresenter
import com.melnenix.liveai.ui.activity.AiPersonalDataActivity
import com.melnenix.liveai.ui.activity.MineTalkedAndFollowActivity
import com.melnenix.liveai.ui.adapter.ConversationAdapter
import com.melnenix.liveai.ui.dialog.MessageDialog
import com.melnenix.liveai.ui.popup.MenuPopup
import com.melnenix.liveai.widget.StatusLayout
import app.callkit.ChatGlobalState
import listener.ConversationDataListener as ConversationListListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import status.StatusHost
import kotlin.math.ceil

/**
 * 聊过的、关注的、 fragment
 */
class MineTalkedAndFollowListFragment : AppFragment<MineTalkedAndFollowActivity>(),
    OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener,
    BaseAdapter.ItemLongClickListener, ConversationListListener, StatusHost {

    /**
     * isChange lives in the companion, so one flag is shared by every instance; setChanged writes
     * it, and onResume reads and sometimes clears it.
     */
    companion object {
        private var isChange = false
        private const val INTENT_KEY_IN_CHAT_TYPE = "type"
        /**
         * The type is stored under "type"; initView, setPresenter and the delete dialog read it
         * with a default of 0.
         */
        fun newInstance(type: Int): MineTalkedAndFollowListFragment {
            val fragment = MineTalkedAndFollowListFragment()
            val bundle = Bundle()
            bundle.putInt(INTENT_KEY_IN_CHAT_TYPE, type)
            fragment.arguments = bundle
            return fragment
        }
        fun setChanged(isChange: Boolean) {
            Companion.isChange = isChange
        }
        fun hasChanged(): Boolean {
            return isChange
        }
    }

    /**
     * These views are looked up lazily on first use and may be null, which is why every call on
     * them goes through ?.
     */
    private val refreshLayout: SmartRefreshLayout? by lazy { findViewById<SmartRefreshLayout>(R.id.rl_refresh) }
    private val recyclerView: RecyclerView? by lazy { findViewById<RecyclerView>(R.id.rv_list) }
    private val hintLayout: StatusLayout? by lazy { findViewById<StatusLayout>(R.id.hl_hint) }
    private val flParent: FrameLayout? by lazy { findViewById<FrameLayout>(R.id.fl_parent) }

    /**
     * pageNum starts at 1, goes back to 1 in refresh and is raised by onLoadMore. total starts at
     * 1, so before any response ceil(1/10) = 1 <= 1 and the first load-more counts as the last
     * page.
     */
    private var pageNum: Int = 1
    private var pageSize: Int = 10
    private var total = 1
    private var adapter: ConversationAdapter? = null
    private var presenter: ConversationMessagePresenter? = null


    override fun getLayoutId(): Int {
        return R.layout.mine_talke_and_follow_list_fragment
    }

    override fun initView() {

        // attachActivity must be non-null here or !! throws; the type decides how the adapter
        // presents the rows.
        adapter = ConversationAdapter(attachActivity!!, getInt(INTENT_KEY_IN_CHAT_TYPE, 0))
        adapter!!.setOnItemClickListener(this)
        adapter?.setOnItemLongClickListener(this)
        recyclerView?.adapter = adapter

        // setPresenter starts the first load, and the refresh/load-more listener is attached after
        // it.
        setPresenter()
        refreshLayout?.setOnRefreshLoadMoreListener(this)

    }

    override fun initData() {

    }
    /**
     * 关注的智能体列表
     * */
    fun getList() {
        EasyHttp.post(this)
            .api(AddressBookFollowListApi().apply {
                page = pageNum
                pageSize = this@MineTalkedAndFollowListFragment.pageSize
            })
            .request(object : HttpCallbackProxy<HttpData<AddressBookFollowListApi.Bean>>(this) {
                override fun onHttpStart(api: IRequestApi) {
                    // Only the first page schedules the loading indicator, after
                    // StatusHost.LOADING_DELAY_MS; later pages rely on the load-more animation.
                    if (pageNum == 1) {
                        postDelayed({ showLoading(true) }, StatusHost.LOADING_DELAY_MS)
                    }
                }

                override fun onHttpFail(throwable: Throwable) {
                    // The error layout's retry runs ListRetryCallback, which calls getList with
                    // the current pageNum.
                    showError(ListRetryCallback(this@MineTalkedAndFollowListFragment))

                }

                // Runs whatever the outcome, so both refresh and load-more animations always stop.
                override fun onHttpEnd(api: IRequestApi) {
                    refreshLayout?.finishRefresh()
                    refreshLayout?.finishLoadMore()
                }

                override fun onHttpSuccess(data: HttpData<AddressBookFollowListApi.Bean>) {
                    data.data?.let {
                        // total is saved before the empty check so paging still works. An empty
                        // first page shows the empty layout, while an empty later page leaves the
                        // status unchanged.
                        total = it.total
                        if (it.dataList.size == 0) {
                            if (pageNum == 1) {
                                showEmpty()
                            }
                            return
                        }
                        showComplete()
                    }
                }
            })
    }

    /**智能体列表*/
    fun getAiList(conversationInfoList: MutableList<ConversationInfo>?){
        // Builds a comma-joined id list; for ids a, b and c it becomes "a,b,c", and a null list
        // sends an empty string.
        var aiImIds = ""
        if (conversationInfoList != null) {
            for (conversationInfo in conversationInfoList){
                aiImIds = if (aiImIds.isEmpty()) conversationInfo?.id.toString() else "$aiImIds,${conversationInfo?.id}"
            }
        }
        EasyHttp.post(this)
            .api(AiImIdToAiListApi().apply {
                this.aiImIds = aiImIds
            })
            .request(object : HttpCallbackProxy<HttpData<AiImIdToAiListApi.Bean>>(this) {
                // Nothing is shown at start; the callers schedule the loading indicator
                // themselves.
                override fun onHttpStart(api: IRequestApi) {}

                override fun onHttpFail(throwable: Throwable) {
                    // The retry keeps the same conversation list, so the same ids are requested
                    // again.
                    showError(AiListRetryCallback(this@MineTalkedAndFollowListFragment,conversationInfoList))
                }

                override fun onHttpSuccess(result: HttpData<AiImIdToAiListApi.Bean>) {
                    // When the result is not successful, the loading indicator is scheduled again
                    // and the same request repeats at once; the shown code has no limit on these
                    // repeats.
                    if (result.isSuccess()) {
                        // Empty data shows the empty layout and leaves the adapter as it was. Null
                        // data is not counted as empty, so it falls through, no bean matches and
                        // the list is shown unchanged.
                        if(result.data?.isEmpty() == true){
                            showLayout(R.drawable.empty_message_ic, R.string.empty_message_tips_2, null)
                            return
                        }
                        // Each conversation is compared with every bean by imUserIdAlt; if several
                        // beans match, the last one's values stay.
                        conversationInfoList?.forEach { info ->
                            result.data?.forEach { bean ->
                                if (bean.imUserIdAlt == info?.id) {
                                    info.aiId = bean.idAlt.toString()
                                    info.aiIntroduction = bean.introductionAlt
                                }
                            }
                        }
                        // The same list objects that were just changed are handed to the adapter.
                        adapter?.setData(conversationInfoList as MutableList<ConversationInfo?>?)
                        showComplete()
                    } else {
                        postDelayed({ showLoading(true) }, StatusHost.LOADING_DELAY_MS)
                        getAiList(conversationInfoList)
                    }
                }

                override fun onHttpEnd(api: IRequestApi) {}

            })

    }

    override fun getStatusLayout(): StatusLayout? {
        return hintLayout
    }

    /**
     * Opens the agent's profile using the aiId and aiOrPlotType of the tapped row.
     */
    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        AiPersonalDataActivity.start(
            requireContext(),
            null,
            null,
            adapter?.data?.get(position)?.aiId,
            "1",
            adapter?.data?.get(position)?.aiOrPlotType
        )
    }

    override fun onItemLongClick(recyclerView: RecyclerView?, itemView: View?, position: Int): Boolean {
        // Returns true, so the long press is consumed, even when there is no data to show a menu
        // for.
        if (adapter?.data.isNullOrEmpty()) return true
        val info = adapter?.getItem(position)
        val isTop = info?.isTop
        // The popup starts at half the row width, mirrored to the left in RTL layouts. yOffset
        // starts a third of the row height above. If room for two 50dp items would pass flParent's
        // bottom, it moves up by that height. For example, with height 90, y 1000, 50dp = 150px
        // and bottom 1300: -30 + 300 + 1000 + 90 = 1360 > 1300, so yOffset becomes -330.
        val xOffset = itemView!!.width / 2 * if (LayoutUtil.isRTL()) -1 else 1
        var yOffset = -itemView.height / 3
        if (yOffset + ScreenUtil.dip2px(50f) * 2 + itemView.y + itemView.height > flParent!!.bottom) {
            yOffset -= ScreenUtil.dip2px(50f) * 2
        }
        val items = mutableListOf<MenuPopup.MenuItem>()
        // The first entry's label follows isTop. Index 0 toggles pinning through the presenter,
        // and any other index opens the delete dialog.
        items.add(
            MenuPopup.MenuItem(
                R.drawable.top_ic, if (isTop == true)
                    "取消置顶" else "置顶"
            )
        )
        items.add(MenuPopup.MenuItem(R.drawable.del_ic, "删除"))
        MenuPopup.MenuPopupBuilder(requireContext())
            .setItems(items)
            .setListener(object : MenuPopup.OnMenuItemClickListener<String> {
                override fun onItemSelected(popup: BasePopup?, index: Int, item: String) {
                    if (index == 0) {
                        presenter?.setConversationTop(info, ConversationOpCallback(this@MineTalkedAndFollowListFragment))
                    } else {
                        showMessageDialog(info, position)
                    }
                }

            }).showAsDropDown(itemView, xOffset, yOffset, Gravity.START or Gravity.TOP)

        return true
    }

    override fun onItemInserted(position: Int) {}

    override fun onItemRemoved(position: Int) {
        // The bounds check keeps out-of-range positions from the presenter away from the adapter;
        // adapter?.data!! still throws if the adapter or its data is null.
        if ((position >= 0) && (position < (adapter?.data!!.size))
        ) {
            adapter?.removeItem(position)
        }
    }

    override fun onItemChanged(position: Int) {
        if ((position >= 0) && (position < (adapter?.data!!.size))
        ) {
            // Setting the item to itself makes the adapter redraw that row.
            adapter?.setItem(position, adapter?.getItem(position))
        }
    }

    override fun onItemMoved(fromPosition: Int, toPosition: Int) {
        super.onItemMoved(fromPosition, toPosition)
        adapter?.notifyItemMoved(fromPosition, toPosition)
    }

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
        adapter?.notifyItemRangeChanged(positionStart, itemCount)
    }

    override fun onConversationChanged(list: List<ConversationInfo>?) {}


    override fun onDataSourceChanged(list: List<ConversationInfo>?) {
        // A null list is not treated as empty, since null == true is false, so it goes on to
        // getAiList(null) with an empty id string.
        if (list?.isEmpty() == true) {
            showLayout(R.drawable.empty_message_ic, R.string.empty_message_tips_2, null)
            return
        }
        // The cast needs the presenter's list to be a MutableList at runtime.
        getAiList(list as MutableList<ConversationInfo>?)
    }

    override fun onViewNeedRefresh() {
        adapter?.notifyDataSetChanged()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        refresh()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        var isLastPage = false
        // For example, total 25 and pageSize 10 give ceil(2.5) = 3. While pageNum is 1 or 2 the
        // next page is requested; at 3 load-more stops.
        if (ceil((total.toFloat() / pageSize).toDouble()) <= pageNum) {
            isLastPage = true
        }
        adapter?.setLastPage(isLastPage)
        if (!isLastPage) {
            pageNum++
            getList()
        } else {
            // On the last page the animation is ended by hand, because no request will end it, and
            // further load-more is turned off.
            this.refreshLayout?.finishLoadMore()
            this.refreshLayout?.setNoMoreData(true)
        }
    }

    override fun onFragmentResume(first: Boolean) {
        super.onFragmentResume(first)

    }

    private fun refresh() {
        // The adapter is cleared before the presenter loads the conversations again, so the first
        // page replaces the list instead of being appended to it.
        pageNum = 1
        adapter?.clearData()
        presenter?.refresh()
    }

    override fun onLoadingStateChanged(isLoading: Boolean) {
        // The presenter reports when it stops loading, so both refresh animations are ended here.
        if (!isLoading) {
            refreshLayout?.finishRefresh()
            refreshLayout?.finishLoadMore()
        }
    }

    private fun isLoadCompleted(): Boolean {
        return presenter?.isLoadCompleted ?: false
    }

    /**设置presenter*/
    private fun setPresenter(){
        // Order: resume, set the type (0 gives 4, anything else gives 5), attach this view as the
        // listener, then loadMore, so its results reach onDataSourceChanged.
        presenter = ConversationMessagePresenter()
        presenter?.resume()
        presenter?.setConversationType(if (getInt(INTENT_KEY_IN_CHAT_TYPE,0) == 0) 4 else 5)
        presenter?.attachView(this)
        postDelayed({ showLoading(true) }, StatusHost.LOADING_DELAY_MS)
        presenter?.loadMore()

    }


    override fun onResume() {
        super.onResume()
        presenter?.resume()
        // The flag is cleared only when the activity's currentItem is above 0, so while it is 0
        // every resume refreshes again.
        if (isChange){
            presenter?.refresh()
            if ((attachActivity?.currentItem ?: 0) > 0) {
                isChange = false
            }
        }
    }


    /**删除聊天框*/
    private fun showMessageDialog(conversationInfo: ConversationInfo?, position: Int) {
        // Without a context (detached fragment) no dialog is shown.
        context?.let {
            MessageDialog.MessageDialogBuilder(it)
                .setConfirm(getString(R.string.delete))
                .setTitle("")
                .setMessage("删除后，将清空你与该智能体的历史对话消息")
                .setListener(object : MessageDialog.MessageDialogListener {
                    override fun onConfirm(dialog: BaseDialog?) {
                        // The row is removed from the adapter at once, using the position captured
                        // at the long press, alongside the presenter's delete.
                        presenter?.deleteConversation(conversationInfo)
                        adapter?.removeItem(position)
                        //刷新
                        MessageListFragment.isChange = true
                        MessageFollowListFragment.isChange = true
                        setChanged(true);
                        // The global index matching this fragment's type is lowered by one:
                        // currentIndex for type 0, lastIndex otherwise.
                        if (getInt(INTENT_KEY_IN_CHAT_TYPE,0) == 0) {
                            ChatGlobalState.currentIndex =
                                ChatGlobalState.currentIndex - 1
                        } else {
                            ChatGlobalState.lastIndex =
                                ChatGlobalState.lastIndex - 1
                        }

                        // The empty layout is shown only if the adapter is empty when checked 200
                        // ms later.
                        postDelayed({
                            if (adapter?.data.isNullOrEmpty()) showLayout(
                                R.drawable.empty_message_ic,
                                R.string.empty_message_tips_2,
                                null
                            )
                        }, 200)
                    }

                })
                .show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
