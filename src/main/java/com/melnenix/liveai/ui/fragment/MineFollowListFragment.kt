/*
 * Shows a paged list of followed items and lets the user unfollow one by long-pressing it. getList
 * sends the current pageNum to the follow-list request; onLoadMore advances pageNum by comparing
 * it with the last reported total; refresh resets it to 1 and clears the adapter first. A long
 * press positions a one-item menu, then a confirmation dialog, then an unfollow request chosen by
 * plotType. On success the row is removed and other fragments' isChange flags are set. This
 * fragment's own isChange flag is read in onResume to trigger a reload.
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
import com.tencent.qcloud.tuicore.util.ScreenUtil
import com.tencent.qcloud.tuikit.timcommon.util.LayoutUtil
import com.melnenix.base.BaseAdapter
import com.melnenix.base.BaseDialog
import com.melnenix.base.BasePopup
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.app.AppFragment
import com.melnenix.liveai.http.api.AddressBookFollowListApi
import com.melnenix.liveai.http.api.AiUnFollowAiApi
import com.melnenix.liveai.http.api.PlotUnFollowApi
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.ui.activity.AiPersonalDataActivity
import com.melnenix.liveai.ui.adapter.FollowListAdapter
import com.melnenix.liveai.ui.dialog.MessageDialog
import com.melnenix.liveai.ui.popup.MenuPopup
import com.melnenix.liveai.util.FriendUtils
import com.melnenix.liveai.widget.StatusLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import status.StatusHost
import kotlin.math.ceil

/**
 *    desc   : 关注列表
 */
class MineFollowListFragment : AppFragment<AppActivity?>(), OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener, BaseAdapter.OnItemLongClickListener, StatusHost {

    companion object {

        fun newInstance(): MineFollowListFragment {
            return MineFollowListFragment()
        }

        /**
         * Shared by all instances: onResume reloads once when it is true and then resets it to
         * false.
         */
        var isChange = false
    }

    private val refreshLayout: SmartRefreshLayout? by lazy { findViewById(R.id.rl_refresh) }
    private val recyclerView: RecyclerView? by lazy { findViewById(R.id.rv_list) }
    private val hintLayout: StatusLayout? by lazy { findViewById(R.id.hl_hint) }
    private val flParent: FrameLayout? by lazy { findViewById(R.id.fl_parent) }

    private var adapter: FollowListAdapter? = null

    /**
     * pageNum is 1-based. Because total starts at 1, a load-more before the first response sees
     * ceil(1 / 10) = 1 <= 1 and treats the list as finished.
     */
    private var pageNum = 1
    private var pageSize = 10
    private var total = 1

    override fun getLayoutId(): Int {
        return R.layout.mine_talke_and_follow_list_fragment
    }

    override fun getStatusLayout(): StatusLayout? {
        return hintLayout
    }

    override fun initView() {
        // The !! throws if the fragment is not attached to an activity when initView runs.
        adapter = FollowListAdapter(attachActivity!!)
        adapter!!.setOnItemClickListener(this)
        adapter?.setOnItemLongClickListener(this)
        recyclerView?.setAdapter(adapter)

        refreshLayout?.setOnRefreshLoadMoreListener(this)
    }

    override fun initData() {
        getList()
    }

    /**
     * Page 1 replaces the adapter's rows and later pages append to them; a non-empty page also
     * clears the status layout.
     */
    fun getList() {
        var api = AddressBookFollowListApi()
        api.page = pageNum
        api.pageSize = pageSize
        EasyHttp.post(this)
            .api(api)
            .request(object : HttpCallbackProxy<HttpData<AddressBookFollowListApi.Bean>>(this) {
                override fun onHttpStart(api: IRequestApi) {
                    // The loading state is only scheduled for the first page, after
                    // StatusHost.LOADING_DELAY_MS; load-more pages rely on the footer indicator
                    // instead.
                    if (pageNum == 1) {
                        postDelayed(
                            {showLoading(true)},
                            StatusHost.LOADING_DELAY_MS
                        )
                    }
                }
                // Runs after success and failure alike, so both pull-to-refresh and load-more
                // indicators always stop.
                override fun onHttpEnd(api: IRequestApi) {
                    if (refreshLayout != null) {
                        refreshLayout?.finishRefresh()
                    }
                    if (refreshLayout != null) {
                        refreshLayout?.finishLoadMore()
                    }
                }

                override fun onHttpFail(throwable: Throwable) {
                    showError(ListRetryListener(this@MineFollowListFragment))
                }

                override fun onHttpSuccess(result: HttpData<AddressBookFollowListApi.Bean>) {
                    var data = result.getData()
                    if (data != null) {
                        // total is stored even when the page is empty, and onLoadMore uses it for
                        // its last-page check.
                        total = data.total
                        if (data.dataList.isNotEmpty()){
                            if (pageNum == 1) {
                                adapter?.setData(data.dataList as MutableList<AddressBookFollowListApi.Data?>)
                            } else {
                                adapter?.addData(data.dataList as MutableList<AddressBookFollowListApi.Data?>)
                            }
                            showComplete()
                        } else {
                            // An empty first page shows the empty state, while an empty later page
                            // leaves the existing rows untouched; null data changes nothing.
                            if (pageNum == 1) {
                                showLayout(R.drawable.empty_message_ic, R.string.empty_message_tips_2, null)
                            }
                        }
                    }

                }
            })
        }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        // plotType 1 maps to the extra argument "2" and any other value maps to an empty string;
        // the unfollow path uses the same mapping.
        AiPersonalDataActivity.start(requireContext(), null, null, adapter?.data?.get(position)?.imUserId,
            "1", if (adapter?.data?.get(position)?.plotType == 1) "2" else "")
    }

    override fun onItemLongClick(recyclerView: RecyclerView?, itemView: View?, position: Int): Boolean {
        // Returning true consumes the long press even when there is nothing to act on.
        if(adapter?.data.isNullOrEmpty()){
            return true
        }
        var bean: AddressBookFollowListApi.Data? = adapter?.getItem(position)
        val xOffset = itemView!!.width / 2
        val yOffset = -itemView.height / 3
        // The popup height is taken as two 50dp rows and compared with the bottom of flParent.
        // Example: height 300, y 900 and 50dp = 150px give yOffset -100 and location 1400; if the
        // bottom is 1200, yOffset2 becomes -400 and the menu opens above the row.
        val popupHeight = ScreenUtil.dip2px(50f) * 2
        var location = yOffset + popupHeight + itemView.y + itemView.height
        var yOffset2 = 0
        if (location > flParent!!.bottom){
            yOffset2 = yOffset - popupHeight
        } else {
            yOffset2 = yOffset
        }
        var menuItems: MutableList<MenuPopup.MenuItem> = ArrayList()
        menuItems.add(MenuPopup.MenuItem(R.drawable.del_ic, "删除"))
        // The x offset is mirrored in RTL layouts. With only one menu entry, any selection goes
        // straight to the confirmation dialog.
        MenuPopup.Builder(requireContext())
            .setItems(menuItems)
            .setListener(object : MenuPopup.OnMenuItemClickListener<String> {
                override fun onItemSelected(popup: BasePopup?, index: Int, data: String) {
                    // Both bean and position are captured at long-press time and reused after the
                    // request completes.
                    showMessageDialog(bean, position)
                }
            })
            .showAt(itemView, if (LayoutUtil.isRTL()) -xOffset else xOffset, yOffset2, Gravity.START or Gravity.TOP)
        return true
    }

    private fun showMessageDialog(item: AddressBookFollowListApi.Data?, position: Int) {
        val context = context
        if (context != null) {
            MessageDialog.Builder(context).setTitle(getString(R.string.delete)).setMessage("")
                .setLightText("是否确认从关注列表移除该智能体？").setListener(object :
                    MessageDialog.MessageDialogListener {
                    override fun onConfirm(dialog: BaseDialog?) {
                        var httpBack = EasyHttp.post(this@MineFollowListFragment)
                        var api: IRequestApi
                        // plotType 1 selects the plot unfollow request and anything else selects
                        // the AI unfollow request; both are sent imUserId as a string.
                        if(item?.plotType == 1){
                            var httpApi = PlotUnFollowApi()
                            api = httpApi
                            httpApi.id = "${item?.imUserId}"
                        } else {
                            var httpApi = AiUnFollowAiApi()
                            api = httpApi
                            httpApi.setId("${item?.imUserId}")
                        }

                        httpBack.api(api)
                            .request(object : HttpCallbackProxy<HttpData<Any?>>(this@MineFollowListFragment) {
                                override fun onHttpSuccess(result: HttpData<Any?>) {
                                    // The row is removed only when the response reports success,
                                    // and it is removed at the position captured earlier.
                                    if (result.isSuccess) {
                                        adapter?.removeItem(position)

                                        // These flags make the other lists reload the next time
                                        // they resume.
                                        MessageListFragment.isChange = true
                                        MessageFollowListFragment.isChange = true
                                        HomeChatAiFragment.isChange = true
                                        // The relation update is keyed by id rather than imUserId,
                                        // with an empty string when id is null.
                                        FriendUtils.setFriendRelation(item?.id ?: "", true, "2", 0, aiOrPlotType = if (item?.plotType == 1) "2" else "")

                                        // After 200 ms the adapter is checked, and if the last row
                                        // has gone the empty state is shown.
                                        postDelayed({
                                            var data = adapter?.getData()
                                            if (data == null || data.isEmpty()) {
                                                showLayout(R.drawable.empty_message_ic, R.string.empty_message_tips_2, null)
                                            }
                                        }, 200)
                                    }
                                }
                            })
                    }
                }).show()
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The last page is ceil(total / pageSize). Example: total 25 and pageSize 10 give 3, so at
        // pageNum 2 the next page is fetched, while at pageNum 3 load-more stops.
        var b = ceil(total.toFloat() / pageSize) <= pageNum
        adapter?.setLastPage(b)
        if (!b) {
            pageNum++
            getList()
        } else {
            // This stops the spinner and disables further load-more, because no request will
            // follow to end it.
            this.refreshLayout?.finishLoadMore()
            this.refreshLayout?.setNoMoreData(true)
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        refresh()
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared after the reload is started, so a single change causes a single
        // reload.
        if (isChange) {
            refresh()
            isChange = false
        }
    }

    /**
     * The adapter is cleared before fetching so that page 1 replaces the rows instead of being
     * appended to stale ones.
     */
    private fun refresh(){
        pageNum = 1
        adapter?.clearData()
        getList()
    }
}
