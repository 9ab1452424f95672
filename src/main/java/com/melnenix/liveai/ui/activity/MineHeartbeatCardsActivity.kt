/*
 * Shows the user's cards grouped by AI in a two-column grouped grid with sticky, collapsible
 * headers, loaded page by page from AICardMyCardCategoriesApi. getList sends the current pageNum
 * and pageSize. On success, the first page replaces all groups or shows the empty state, and later
 * pages are appended. Pull-to-refresh resets pageNum to 1 and clears the adapter before
 * requesting, while load-more raises pageNum only while the reported total says pages remain.
 * Other screens can set the companion flag isChange so that the list reloads on the next onResume.
 */
package com.melnenix.liveai.ui.activity

import status.StatusHost
import androidx.recyclerview.widget.RecyclerView
import com.donkingliang.groupedadapter.holder.BaseViewHolder
import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager
import com.donkingliang.groupedadapter.widget.StickyHeaderLayout
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.HttpCallbackProxy
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.http.api.AICardMyCardCategoriesApi
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.ui.adapter.HeartbeatCardAdapter
import com.melnenix.liveai.widget.StatusLayout
import kotlin.math.ceil

/**
 *    desc   : 我的心动卡片页面
 */
class MineHeartbeatCardsActivity : AppActivity(),OnRefreshLoadMoreListener,StatusHost {

    // 刷新控件
    private val refreshLayout: SmartRefreshLayout? by lazy { findViewById(R.id.rl_refresh) }

    // 状态布局
    private val hintLayout: StatusLayout? by lazy { findViewById(R.id.hl_hint) }

    // 分组列表
    private val recyclerView: RecyclerView? by lazy { findViewById(R.id.rv_list) }

    // 吸顶容器
    private val stickyLayout: StickyHeaderLayout? by lazy { findViewById(R.id.sticky_layout) }

    /**
     * The adapter receives this list when it is created. When the first page arrives, mData is
     * reassigned to that page's list, which is also passed to replaceGroups.
     */
    private var mData: ArrayList<AICardMyCardCategoriesApi.Data>? = ArrayList()

    // 适配器对象
    private val adapter: HeartbeatCardAdapter by lazy { HeartbeatCardAdapter(this,mData) }

    // 页码
    private var pageNum = 1

    // 每页条数
    private var pageSize = 10

    /**
     * Holds the total reported by the server. It starts at 1, so a load-more before the first
     * response computes ceil(1 / 10) = 1 page and stops.
     */
    private var total = 1


    override fun getLayoutId(): Int {
        return R.layout.mine_heartbeat_cards_activity
    }

    override fun initView() {

        recyclerView?.run {
            adapter = this@MineHeartbeatCardsActivity.adapter
            // 关闭条目动画
            itemAnimator = null
            // 设置分组网格布局
            layoutManager = GroupedGridLayoutManager(this@MineHeartbeatCardsActivity, 2,this@MineHeartbeatCardsActivity.adapter)

            //设置item的间距
            this.addItemDecoration(com.donkingliang.groupedadapter.decoration.GroupedGridItemDecoration(this@MineHeartbeatCardsActivity.adapter, 0, null, 0, null, resources.getDimension(R.dimen.dp_8).toInt(),
                null,))
        }
        refreshLayout?.setOnRefreshLoadMoreListener(this)
        stickyLayout?.setSticky(true)

        // Flips the group's isExpand flag and redraws the whole list with notifyDataSetChanged, so
        // the adapter shows the group expanded or collapsed.
        adapter.setOnHeaderClickListener { _, _, groupPosition -> // 点击折叠或展开
            adapter.getGroups()?.get(groupPosition)?.isExpand = !adapter.getGroups()!![groupPosition].isExpand
            adapter.notifyDataSetChanged()
        }
        adapter.setOnFooterClickListener { _, _, groupPosition -> // 点击更多
            val data = adapter.getGroups()?.get(groupPosition)
            // The group's aiId is passed as both the first and the second argument. Nullable
            // fields go through toString, so a missing value arrives as the text "null".
            MineHeartbeatCardsMoreActivity.launch(this,data?.aiId.toString(),data?.aiId.toString(),data?.name.toString(),data?.avatar,data?.cardCount.toString())
        }
        adapter.setListener(object : HeartbeatCardAdapter.OnCardActionListener {
            override fun onButtonClick(a: BaseViewHolder?, i: Int) { // 查看 AI 资料
                val data = adapter.getGroups()?.get(i)
                AiPersonalDataActivity.start(this@MineHeartbeatCardsActivity, null, null, data?.aiId.toString(), "")
            }

            override fun onCardClick(a: BaseViewHolder?, groupPosition : Int, childPosition: Int) { // 点击卡片
               val data = adapter.getGroups()?.get(groupPosition)?.cards?.get(childPosition)
                HeartbeatCardsInfoActivity.start(this@MineHeartbeatCardsActivity,data?.id.toString());
            }

            override fun onCountClick(a: BaseViewHolder?, i: Int) { // 去查看
                val data = adapter.getGroups()?.get(i)
                // Opens the same screen with the same arguments as the footer click.
                MineHeartbeatCardsMoreActivity.launch(this@MineHeartbeatCardsActivity,data?.aiId.toString(),data?.aiId.toString(),data?.name.toString(),data?.avatar,data?.cardCount.toString())
            }
        })
    }

    override fun initData() {
        getList()
    }

    private fun getList(){
        EasyHttp.post(this)
            .api(AICardMyCardCategoriesApi().apply {
                setPageNum(pageNum)
                setPageSize(pageSize)
            })
            .request(object : HttpCallbackProxy<HttpData<AICardMyCardCategoriesApi.Bean>>(this) {


                override fun onHttpSuccess(result: HttpData<AICardMyCardCategoriesApi.Bean>) {
                    val bean = result.data
                    // A null bean leaves the list and the status layout unchanged.
                    if (bean != null) {
                        // A missing total becomes 0, which makes onLoadMore find no further page.
                        total = bean.total ?: 0
                        // An empty list shows the empty state only on the first page. An empty
                        // later page changes nothing, so the rows already loaded stay visible.
                        if(bean.list.isNullOrEmpty()){
                            if (pageNum == 1) showEmpty()
                        }else {
                            if (pageNum == 1) {
                                mData = bean.list as ArrayList<AICardMyCardCategoriesApi.Data>
                                adapter.replaceGroups(mData);
                            } else {
                                adapter.appendGroups(bean.list as ArrayList<AICardMyCardCategoriesApi.Data>)
                            }
                            showComplete()
                        }
                    }
                }

                override fun onHttpFail(throwable: Throwable) {
                    // Retry shows loading and calls getList again with the current pageNum, so a
                    // failed load-more requests the same page it had already advanced to.
                    showError(object : StatusLayout.OnRetryListener {
                        override fun onRetry(layout: StatusLayout) {
                            showLoading()
                            getList()
                        }
                    })
                }

                override fun onHttpStart(api: IRequestApi) {
                    // The loading view is scheduled only for the first page, and only after
                    // StatusHost.LOADING_DELAY_MS.
                    if (pageNum == 1) {
                        postDelayed({ showLoading(true) }, StatusHost.LOADING_DELAY_MS)
                    }
                }


                // Both finish calls run because the request may have been started either by
                // pull-to-refresh or by load-more.
                override fun onHttpEnd(api: IRequestApi) {
                    refreshLayout?.finishRefresh()
                    refreshLayout?.finishLoadMore()
                }
            })
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // For example, total 25 and pageSize 10 give ceil(2.5) = 3 pages. pageNum advances 1→2→3,
        // and at 3 the else branch ends the load and marks no more data.
        if (ceil(total.toFloat() / pageSize) > pageNum) {
            pageNum++
            getList()
        } else {
            this@MineHeartbeatCardsActivity.refreshLayout?.finishLoadMore()
            this@MineHeartbeatCardsActivity.refreshLayout?.setNoMoreData(true)
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        refresh()
    }

    override fun getStatusLayout(): StatusLayout? {
        return hintLayout
    }


    /**
     * Resets to page 1 and empties the adapter before the request. A successful page 1 then
     * replaces the groups.
     */
    private fun refresh() {
        pageNum = 1
        adapter.clearGroups()
        getList()
    }

    /* 置为 true 后，下次 onResume 时刷新列表 */
    companion object {
         /**
          * This single flag is shared by every instance of the screen. onResume reads it, calls
          * refresh when it is set, and clears it.
          */
         var isChange = false
    }

    override fun onResume() {
        super.onResume()
        // initData already loads the list when the screen is created. This check reloads only when
        // the flag was set, then resets it so the next resume does not reload again.
        if(isChange){
            refresh()
            isChange = false
        }
    }

}
