/*
 * Shows a paged list of invited users with pull-to-refresh and load-more. The fields pageNum,
 * pageSize and total are shared state. refresh resets to page 1 and clears the adapter, and
 * onLoadMore uses total to decide whether to advance pageNum. getList replaces the adapter data
 * when pageNum is 1 and appends otherwise. It reports loading, empty and error through the
 * StatusHost methods. An info button opens a dialog defining a valid user.
 */
package com.melnenix.liveai.ui.activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.HttpCallbackProxy
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.melnenix.base.BaseAdapter
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.http.api.UserInviteListApi
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.ui.adapter.InviteListAdapter
import com.melnenix.liveai.ui.dialog.MessageDialog
import com.melnenix.liveai.widget.StatusLayout
import status.StatusHost
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlin.math.ceil

class InviteListActivity : AppActivity(), OnRefreshLoadMoreListener,
    BaseAdapter.OnItemClickListener, StatusHost {

    private val refreshLayout: SmartRefreshLayout? by lazy { findViewById(R.id.rl_refresh) }
    private val recyclerView: RecyclerView? by lazy { findViewById(R.id.rv_list) }
    private val hintLayout: StatusLayout? by lazy { findViewById(R.id.hl_hint) }

    private var adapter: InviteListAdapter? = null
    /**
     * This is the 1-based page last requested: refresh resets it, onLoadMore increments it and
     * getList sends it.
     */
    private var pageNum: Int = 1
    private var pageSize: Int = 50
    /**
     * Starts at 1, so a load-more before any response computes one page and reports no more. Each
     * response with a body overwrites it.
     */
    private var total: Int = 1

    override fun getLayoutId(): Int {
        return R.layout.invite_list_activity
    }

    override fun initView() {
        setOnClickListener(R.id.iv_btn_show)
        adapter = InviteListAdapter(this)
        adapter?.setOnItemClickListener(this)
        recyclerView?.setAdapter(adapter)
        refreshLayout?.setOnRefreshLoadMoreListener(this)
    }

    override fun getStatusLayout(): StatusLayout? {
        return hintLayout
    }

    override fun initData() {
        getList()
    }

    override fun onClick(view: View) {
        if (view.id == R.id.iv_btn_show) {
            MessageDialog.MessageDialogBuilder(this).setTitle("关于有效用户")
                .setText("有效用户指的是有任意一笔消费记录的用户")
                .setConfirm("我知道了", true)
                .show()
        }
    }

    /**
     * Clears the adapter before the request, so the list stays empty until page 1 arrives.
     */
    private fun refresh() {
        pageNum = 1
        adapter?.clearData()
        getList()
    }

    fun getList() {
        EasyHttp.post(this)
            .api(UserInviteListApi().apply {
                this.page = pageNum
                this.pageSize = this@InviteListActivity.pageSize
            }).request(object : HttpCallbackProxy<HttpData<UserInviteListApi.Bean>>(this) {
                override fun onHttpStart(api: IRequestApi) {
                    if (pageNum == 1) {
                        // Only the first page shows the full loading state, after
                        // LOADING_DELAY_MS. Later pages rely on the load-more footer.
                        postDelayed({ showLoading(true) }, StatusHost.LOADING_DELAY_MS)
                    }
                }

                override fun onHttpSuccess(result: HttpData<UserInviteListApi.Bean>) {
                    val bean: UserInviteListApi.Bean? = result.getData()
                    if (bean != null) {
                        // A null count becomes 0, which makes onLoadMore find no further pages.
                        total = bean.countValue ?: 0
                        //空数据
                        if (bean.dataListValue.isNullOrEmpty()) {
                            // An empty later page keeps the rows already shown. Only an empty
                            // first page switches to the empty state.
                            if (pageNum == 1) {
                                showEmpty()
                            }
                        } else {
                            // The casts below require the response list to be a MutableList at
                            // runtime.
                            if (pageNum == 1) {
                                //首次加载
                                adapter?.setData(bean.dataListValue as MutableList<UserInviteListApi.Data?>)
                            } else {
                                //加载更多
                                adapter?.addData(bean.dataListValue as MutableList<UserInviteListApi.Data?>)
                            }
                            showComplete()
                        }
                    }
                }

                override fun onHttpEnd(api: IRequestApi) {
                    // Both indicators are closed whichever gesture started the request and whether
                    // it succeeded or failed.
                    refreshLayout?.finishRefresh()
                    refreshLayout?.finishLoadMore()
                }

                override fun onHttpFail(throwable: Throwable) {
                    // Retry reloads the current pageNum, which after a failed load-more is the
                    // page already advanced to.
                    showError(object : StatusLayout.OnRetryListener {
                        override fun onRetry(layout: StatusLayout) {
                            showLoading()
                            getList()
                        }
                    })
                }
            })
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        refresh()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Example: total 120 and pageSize 50 give 2.4, which rounds up to 3 pages. At pageNum 3,
        // the check 3 > 3 is false, so loading stops.
        val totalPage: Double = ceil((total.toFloat() / pageSize).toDouble())
        val hasMore: Boolean = totalPage > pageNum
        // The adapter is told whether this is the last page before any request starts.
        adapter?.setLastPage(!hasMore)
        if (hasMore) {
            pageNum++
            getList()
        } else {
            // No request runs on this branch, so onHttpEnd will not close the footer. It is closed
            // here and locked to no-more-data.
            this.refreshLayout?.finishLoadMore()
            this.refreshLayout?.setNoMoreData(true)
        }
    }
}
