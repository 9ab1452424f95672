/*
 * Lists hot-ranked roles from a single POST request and opens a role's detail page on tap. getList
 * runs once from initData and again after each pull-to-refresh, which first empties the adapter.
 * The HTTP callbacks switch the shared status layout between loading, empty, content and error,
 * and release the refresh header when the request ends. Paging is disabled, so every role arrives
 * in one response.
 */
package com.melnenix.liveai.ui.fragment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.HttpCallbackProxy
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.melnenix.base.BaseAdapter
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.app.AppApplication
import com.melnenix.liveai.app.AppFragment
import com.melnenix.liveai.http.api.AiHotListListApi
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.other.SaveDataHelper
import com.melnenix.liveai.ui.activity.AiPersonalDataActivity
import com.melnenix.liveai.ui.adapter.RankingRoleAdapter
import com.melnenix.liveai.util.LogoutHelper
import com.melnenix.liveai.widget.StatusLayout
import status.StatusHost as StatusAction

class RankingsRoleListFragment : AppFragment<AppActivity>(), OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener,
    StatusAction {

    companion object {

        fun newInstance(): RankingsRoleListFragment {
            return RankingsRoleListFragment()
        }
    }

    /**
     * These lookups run lazily on first use and yield null when the layout lacks the id, so
     * callers go through ?. and do nothing in that case.
     */
    private val hintLayout: StatusLayout? by lazy { findViewById(R.id.hl_hint) }
    private val refreshLayout: SmartRefreshLayout? by lazy { findViewById(R.id.rl_refresh) }
    private val recyclerView: RecyclerView? by lazy { findViewById(R.id.rv_list) }

    /**
     * Built in initView and read by the callbacks and the click handler; it is null before
     * initView.
     */
    private var adapter: RankingRoleAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.rankings_role_list_fragment
    }

    override fun getStatusLayout(): StatusLayout? {
        return hintLayout
    }

    override fun initView() {
        // The !! on attachActivity throws if the fragment is detached when views are set up.
        adapter = RankingRoleAdapter(attachActivity!!).apply {
            setOnItemClickListener(this@RankingsRoleListFragment)
        }
        recyclerView?.adapter = adapter
        refreshLayout?.apply {
            setOnRefreshLoadMoreListener(this@RankingsRoleListFragment)
            // The request takes no page argument, so load-more stays off.
            setEnableLoadMore(false)
        }
    }

    override fun initData() {
        //加载数据
        getList()
    }

    fun getList() {
        EasyHttp.post(this).api(AiHotListListApi()).request(object : HttpCallbackProxy<HttpData<AiHotListListApi.Bean>>(this) {
            override fun onHttpStart(api: IRequestApi) {
                // Showing loading is delayed by StatusAction.LOADING_DELAY_MS instead of happening
                // immediately.
                postDelayed({ showLoading(true) }, StatusAction.LOADING_DELAY_MS)
            }

            override fun onHttpSuccess(result: HttpData<AiHotListListApi.Bean>) {
                // When data is null, the method returns without touching the status layout.
                val data = result.data ?: return
                //判断是否没有数据
                if (data.isEmpty()) {
                    showEmpty()
                    return
                }
                // Setting data swaps in the whole response; for example, 3 roles returned means 3
                // rows shown.
                adapter?.data = data
                showComplete()
            }

            override fun onHttpFail(throwable: Throwable) {
                // The error view's retry path calls showLoading, then getList, which runs the
                // request again from the start.
                showError(object : StatusLayout.OnRetryListener {
                    override fun onRetry(layout: StatusLayout) {
                        showLoading()
                        getList()
                    }
                })
            }

            override fun onHttpEnd(api: IRequestApi) {
                // Called whatever the outcome, so the refresh header never stays spinning after a
                // request.
                refreshLayout?.finishRefresh()
                refreshLayout?.finishLoadMore()
            }

        })
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Sets the last-page flag and the no-more-data footer, since the whole list comes in one
        // response.
        adapter?.isLastPage = true //没有更多了
        this.refreshLayout?.finishLoadMore()
        this.refreshLayout?.setNoMoreData(true)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Clearing first leaves the list empty while the refresh request is pending.
        adapter?.clearData()
        getList()
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        // An empty token sends the user to login and skips opening the detail page.
        if (SaveDataHelper.getToken().isEmpty()) {
            LogoutHelper.openLoginPage(AppApplication.getInstance())
            return
        }
        // The id comes from the row at the tapped position in the adapter's current data.
        val id = adapter?.data?.get(position)?.id
        AiPersonalDataActivity.start(requireContext(), null, null, id.toString(), "")
    }
}
