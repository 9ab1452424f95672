/*
 * Shows a paged address-book list fetched from the server, with pull-to-refresh, load-more, tap to
 * open a chat or a profile, and long-press to pin, unpin or delete an entry. getList posts the
 * current pageNum and pageSize; its callback replaces the adapter data on page 1 or appends to it
 * otherwise, and stores total so onLoadMore can work out the page count. Pinning, unpinning and
 * the companion isChange flag (read in onResume) all reload from page 1 through refresh. A delete
 * instead removes the row locally and raises the isChange flags of other list fragments.
 */
package com.melnenix.liveai.ui.fragment

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.HttpCallbackProxy
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.qcloud.tuicore.util.ScreenUtil
import com.tencent.qcloud.tuikit.timcommon.util.LayoutUtil
import com.melnenix.base.BaseAdapter
import com.melnenix.base.BaseDialog
import com.melnenix.base.BasePopup
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.app.AppFragment
import com.melnenix.liveai.http.api.AddressBookListApi
import com.melnenix.liveai.http.api.AddressBookRemoveApi
import com.melnenix.liveai.http.api.AddressBookSetTopApi
import com.melnenix.liveai.http.api.AddressBookUnSetTopApi
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.ui.activity.AiPersonalDataActivity
import com.melnenix.liveai.ui.activity.ChatCommonActivity
import com.melnenix.liveai.ui.adapter.AddressBookListAdapter
import com.melnenix.liveai.ui.dialog.MessageDialog
import com.melnenix.liveai.ui.popup.MenuPopup
import com.melnenix.liveai.widget.StatusLayout
import app.db.DbHelper
import app.util.android.parseIntOrDefault
import status.StatusHost
import kotlin.math.ceil

class MineTalkedListFragment : AppFragment<AppActivity>(), OnRefreshLoadMoreListener,
    BaseAdapter.OnItemClickListener, BaseAdapter.ItemLongClickListener , StatusHost {

    companion object {
        /**
         * Shared flag that asks this fragment to reload; onResume reads it, calls refresh and
         * clears it.
         */
        var isChange = false
        fun newInstance(): MineTalkedListFragment {
            return MineTalkedListFragment()
        }

    }

    private val refreshLayout by lazy { findViewById<SmartRefreshLayout>(R.id.rl_refresh) }
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.rv_list) }
    private val hintLayout by lazy { findViewById<StatusLayout>(R.id.hl_hint) }
    private val flParent by lazy { findViewById<FrameLayout>(R.id.fl_parent) }
    private var adapter: AddressBookListAdapter? = null
    private var pageNum = 1
    private var pageSize = 10
    /**
     * Item count reported by the last list response; onLoadMore divides it by pageSize to get the
     * page count.
     */
    private var total = 1
    override fun getStatusLayout(): StatusLayout? {
        return hintLayout
    }

    override fun getLayoutId(): Int {
       return R.layout.mine_talke_and_follow_list_fragment
    }

    override fun initData() {

        getList()
    }


    override fun initView() {
        // attachActivity!! throws if the fragment has no host activity when the view is set up.
        adapter = AddressBookListAdapter(this.attachActivity!!).also { it.setOnItemClickListener(this) }
        adapter?.setOnItemLongClickListener(this)
        recyclerView?.adapter = adapter

        refreshLayout?.setOnRefreshLoadMoreListener(this)

    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        // An entry whose aiMode parses above zero opens the chat screen with its IM user id and
        // relId; otherwise the profile screen opens, passing "2" as the last argument only when
        // typeValue is 1.
        if(adapter?.data?.get(position)?.aiModeValue.parseIntOrDefault() > 0){
            ChatCommonActivity.start(requireContext(),null,adapter?.data?.get(position)?.imUserIdValue.toString(),"62",adapter?.data?.get(position)?.relIdValue.toString(),"1",null,adapter?.data?.get(position)?.aiModeValue)
        }else{
            AiPersonalDataActivity.start(requireContext(),null,null,adapter?.data?.get(position)?.relIdValue,"1",if (adapter?.data?.get(position)?.typeValue == 1)  "2" else "")

        }

    }

    override fun onItemLongClick(recyclerView: RecyclerView?, itemView: View?, position: Int): Boolean {
        // Returning true with no data consumes the long press without opening a menu.
        if (adapter?.data.isNullOrEmpty()) return true
        val data = adapter?.getItem(position)
        val isTop = data?.isTopValue
        val systemMarginHorizontal = 0
        // Offsets the menu by half the row width from the row's start; the sign is flipped for
        // right-to-left layouts so the offset mirrors.
        var xOffset =
            (itemView!!.width / 2 ) + systemMarginHorizontal
        if (LayoutUtil.isRTL()) {
            xOffset = -xOffset
        }
        // Starts the menu a third of the row height above the row's bottom; a 150 px row gives
        // -50.
        var yOffset = -itemView.height / 3


        // 在弹框的高度还没有测量的时候，需要用一个固定值来估算
        val menuHeight: Int = ScreenUtil.dip2px(50f) * 2
        // 判断下方是否有足够的空间，如果没有空间，就显示到上方
        if (menuHeight + itemView.y + itemView.height + yOffset > flParent!!.bottom) {
            // When the estimated menu would run past the parent's bottom, it is lifted by its full
            // estimated height; at density 2, menuHeight is 200, so -50 becomes -250.
            yOffset = yOffset - menuHeight
        }
        // 显示菜单
        val items: MutableList<MenuPopup.MenuItem> = ArrayList()

        // 设置文本和图标
        items.add(
            MenuPopup.MenuItem(
                R.drawable.top_ic,if (isTop == "1")   "取消置顶"  else "置顶"
            )
        )
        // Index 0 is pin/unpin and index 1 is delete; MenuClickListener relies on this order.
        items.add(
            MenuPopup.MenuItem(
                R.drawable.del_ic, "删除"
            )
        )
        MenuPopup.MenuPopupBuilder(requireContext()).setItems(items)
            .setListener(MenuClickListener(isTop,data,position))
            .showAsDropDown(
                itemView, xOffset
                , yOffset, Gravity.START or Gravity.TOP
            )
        return true
    }
    /**
     * Holds the pin state, item and position captured when the menu opened, so the chosen action
     * follows that state.
     */
    inner class MenuClickListener(val isTop:String?,val item:AddressBookListApi.Data?,val position: Int) :
        MenuPopup.OnMenuItemClickListener<String> {
        override fun onItemSelected(popup: BasePopup?, index: Int, data: String) {
            // Index 0 toggles pinning: "1" means pinned, so it unpins, and any other value pins;
            // any other index asks for delete confirmation.
            if (index == 0) {
                if(isTop == "1"){
                    postUnTop(item!!,position)
                }else{
                    if (item != null) {
                        postTop(item,position)
                    }
                }

            }else{
                showMessageDialog(item,position)
            }
        }
    }
    /**
     * 加载更多
     *
     * @param refreshLayout RefreshLayout对象
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // With total 25 and pageSize 10 this is ceil(2.5) = 3, so requests continue until pageNum
        // reaches 3.
        val totalPage = ceil((total.toFloat() / pageSize).toDouble()).toInt()
        adapter?.setLastPage(pageNum >= totalPage)
        if (pageNum < totalPage) {
            pageNum++
            getList()
        } else {
            // On the last page no request is sent, so the footer is closed here and marked as
            // having no more data.
            this.refreshLayout?.finishLoadMore()
            this.refreshLayout?.setNoMoreData(true)
        }
    }
    /**
     * 下拉刷新
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Same steps as refresh: back to page 1 with the rows cleared before the fetch.
        pageNum = 1
        adapter?.clearData()
        getList()
    }

    private inner class RetryListener : StatusLayout.OnRetryListener {
        override fun onRetry(layout: StatusLayout) {
            // Retry reloads the same pageNum that failed.
            showLoading()
            getList()
        }
    }
    fun getList() {

        EasyHttp.post(this)
            .api(
                AddressBookListApi().also {
                    // Page values are read when the request is built, so callers must set pageNum
                    // before calling.
                    it.setPage(pageNum)
                    it.setPageSize(pageSize)
                }
            ).request(object : HttpCallbackProxy<HttpData<AddressBookListApi.Bean>>(this) {

                override fun onHttpEnd(api: IRequestApi) {
                    // Both indicators are closed whether the request came from refresh or
                    // load-more, on success or failure.
                    refreshLayout?.finishRefresh()
                    refreshLayout?.finishLoadMore()
                }

                override fun onHttpFail(throwable: Throwable) {
                    // Any failure, on any page, switches to the error layout whose retry reloads
                    // the current page.
                    showError(RetryListener())
                }

                override fun onHttpSuccess(result: HttpData<AddressBookListApi.Bean>) {
                    result.getData()?.let {
                        // A missing total becomes 0, which makes onLoadMore compute zero pages and
                        // stop.
                        total = it.totalValue ?: 0
                        val list = it.dataListValue
                        // An empty later page keeps the existing rows; only an empty first page
                        // shows the empty layout.
                        if (list.isNullOrEmpty()) {
                            if (pageNum == 1) {
                                showLayout(R.drawable.empty_message_ic, R.string.empty_message_tips_2, null)
                            }
                        } else {
                            if (pageNum == 1) {
                                adapter?.setData(list as MutableList<AddressBookListApi.Data?>)
                            } else {
                                adapter?.addData(list as MutableList<AddressBookListApi.Data?>)
                            }
                            showComplete()
                        }
                    }

                }

                override fun onHttpStart(api: IRequestApi) {
                    // Only first-page loads show the loading state, posted after
                    // StatusHost.LOADING_DELAY_MS.
                    if(pageNum == 1) postDelayed(Runnable { showLoading(true) }, StatusHost.LOADING_DELAY_MS)
                }

            })
    }


    private fun postTop(data: AddressBookListApi.Data,position: Int){
        EasyHttp.post(this).api(
            AddressBookSetTopApi().also { it.setId(data.idValue) }
        )
            .request(object  : HttpCallbackProxy<HttpData<Any>>(this){
                override fun onHttpSuccess(result: HttpData<Any>) {
                    if(result.isSuccess){
                       // Reloads from page 1 so the list shows the order the server returns after
                       // pinning.
                       refresh()
                    }
                }
            })

    }
    /**
     * Resets paging and clears rows before fetching, so getList's page-1 branch replaces the data.
     */
    private fun refresh(){
        pageNum = 1
        adapter?.clearData()
        getList()
    }
    private fun postUnTop(data: AddressBookListApi.Data,position: Int){
        EasyHttp.post(this).api(
            AddressBookUnSetTopApi().also { it.setId(data.idValue) }
        )
            .request(object  : HttpCallbackProxy<HttpData<Any>>(this){
                override fun onHttpSuccess(result: HttpData<Any>) {
                    if(result.isSuccess){
                        // Reloads from page 1 so the list shows the order the server returns after
                        // unpinning.
                        refresh()
                    }
                }
            })

    }

    internal fun showMessageDialog(item: AddressBookListApi.Data?,position:Int) {
        context?.let {
            MessageDialog.MessageDialogBuilder(it)
                .setTitle(getString(R.string.delete))
                .setMessage("")
                .setLightText("是否确认删除？")
                .setListener(object : MessageDialog.MessageDialogListener {
                    override fun onConfirm(dialog: BaseDialog?) {
                        // Runs only on confirm; the item's idValue is sent as a string, and the
                        // result is handled by DeleteCallback.
                        EasyHttp.post(this@MineTalkedListFragment)
                            .api(
                                AddressBookRemoveApi().also { api -> api.setId(item?.idValue.toString()) }
                            )
                            .request(DeleteCallback(position,item))

                    }

                })
                .show()
        }
    }
    private inner class DeleteCallback(val position: Int,val item: AddressBookListApi.Data?) :
        HttpCallbackProxy<HttpData<Any>>(this@MineTalkedListFragment) {
        override fun onHttpSuccess(result: HttpData<Any>) {
            if(result.isSuccess){
                // Removes the row locally by the position captured at long-press time instead of
                // reloading the list.
                adapter?.removeItem(position)
                // These flags make the other list fragments reload when they next resume, and the
                // stored conversation state for this IM user is set to "0".
                MessageListFragment.isChange = true
                MessageFollowListFragment.isChange = true
                HomeChatAiFragment.isChange = true
                DbHelper.updateConversationState(item?.imUserIdValue.toString(),"0")
                // After 200 ms, shows the empty layout if deleting the row left the list empty.
                postDelayed({
                    if(adapter?.data.isNullOrEmpty()){
                        showLayout(R.drawable.empty_message_ic, R.string.empty_message_tips_2, null)
                    }
                },200)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads once per raised flag, then clears it so later resumes don't reload again.
        if(isChange){
            refresh()
            isChange = false
        }
    }
}
