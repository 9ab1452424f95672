/*
 * Shows a paged list fetched for one id and lets the user pull to refresh or scroll to load more.
 * The "from" argument picks which of two request types is sent. initView wires the adapter and the
 * refresh listener, initData starts the first fetch, and getList feeds each response into the
 * adapter. pageNum, pageSize and total are shared by getList, onLoadMore and refresh, and they
 * decide which page comes next and when loading stops.
 */
package com.melnenix.liveai.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.HttpCallbackProxy
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.melnenix.base.BaseAdapter
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.app.AppFragment
import com.melnenix.liveai.http.api.AuthorGetAiListApi
import com.melnenix.liveai.http.api.AuthorGetPlotListApi
import com.melnenix.liveai.http.api.SquareListApi
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.other.SaveDataHelper
import com.melnenix.liveai.ui.activity.AiPersonalDataActivity
import com.melnenix.liveai.ui.adapter.AuthorDataAdapter
import com.melnenix.liveai.util.LogoutHelper
import com.melnenix.liveai.widget.StatusLayout
import status.StatusHost
import app.callkit.SpaceItemDecoration
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 *    desc   : 作者的 AI / 剧情列表页面，from 为 "0" 时加载 AI 列表，否则加载剧情列表
 */
class AuthorPersonalDataListFragment : AppFragment<AppActivity>(), OnRefreshLoadMoreListener,
    BaseAdapter.OnItemClickListener, StatusHost {

    companion object {

        private const val INTENT_KEY_IN_ID: String = "id"
        private const val INTENT_KEY_IN_FROM: String = "from"

        /**
         * Both arguments may be null. A missing "from" later fails the == "0" check in getList and
         * falls through to the second request type.
         */
        fun newInstance(id: String? = null, from: String? = null): AuthorPersonalDataListFragment {
            val mFragment = AuthorPersonalDataListFragment()
            val mBundle = Bundle()
            mBundle.putString(INTENT_KEY_IN_ID, id)
            mBundle.putString(INTENT_KEY_IN_FROM, from)
            mFragment.arguments = mBundle
            return mFragment
        }
    }

    private val refreshLayout: SmartRefreshLayout? by lazy { findViewById(R.id.rl_refresh) }
    private val recyclerView: RecyclerView? by lazy { findViewById(R.id.rv_list) }
    private val hintLayout: StatusLayout? by lazy { findViewById(R.id.hl_hint) }
    private var adapter: AuthorDataAdapter? = null
    /**
     * One-based page index, sent with every request. It is reset to 1 by refresh and raised only
     * by onLoadMore.
     */
    private var pageNum: Int = 1
    private var pageSize: Int = 10
    /**
     * Item count reported by the server, overwritten by each successful response. Before the first
     * response it is 1, so onLoadMore sees ceil(1/10) = 1 <= 1 and treats page 1 as the last.
     */
    private var total: Int = 1

    override fun getLayoutId(): Int {
        return R.layout.author_personal_data_list_fragment
    }

    override fun initView() {

        // attachActivity must already be set when initView runs, because the !! throws otherwise.
        val mAdapter = AuthorDataAdapter(attachActivity!!)
        adapter = mAdapter
        adapter?.setOnItemClickListener(this)

        recyclerView?.run {
            adapter = mAdapter
            // Clearing the animator turns off change animations when setData or addData replaces
            // rows.
            itemAnimator = null
            val decorationDimension = this@AuthorPersonalDataListFragment.resources.getDimension(R.dimen.dp_6)
            addItemDecoration(
                SpaceItemDecoration(
                    decorationDimension.toInt()
                )
            )
        }

        refreshLayout?.run {
            setOnRefreshLoadMoreListener(this@AuthorPersonalDataListFragment)
        }
    }

    override fun initData() {
        getList()
    }

    fun getList() {
        // "0" selects the first request type and any other value, including null, selects the
        // second. Both carry the same id, pageNum and pageSize.
        var requestApi: IRequestApi = if (getString(INTENT_KEY_IN_FROM) == "0"){
            AuthorGetAiListApi().apply {
                setId(getString(INTENT_KEY_IN_ID))
                setPageNum(pageNum)
                setPageSize(pageSize)
            }
        }else{
            AuthorGetPlotListApi().apply {
                setId(getString(INTENT_KEY_IN_ID))
                setPageNum(pageNum)
                setPageSize(pageSize)
            }
        }
        EasyHttp.post(this)
            .api(requestApi)
            .request(object: HttpCallbackProxy<HttpData<SquareListApi.Bean>>(this) {
                override fun onHttpSuccess(result: HttpData<SquareListApi.Bean>) {
                    val bean = result.data
                    if (bean != null) {
                        total = bean.count2
                        // An empty list shows the empty state only on the first page. On a later
                        // page it leaves the rows already loaded untouched.
                        if (bean.dataList2.isEmpty()) {
                            if (pageNum == 1) {
                                showEmpty()
                            }
                        } else {
                            // Page 1 replaces the adapter contents and later pages append to them,
                            // so pageNum must already be set before the request is made.
                            if (pageNum == 1) {
                                adapter?.setData(bean.dataList2.toMutableList())
                            } else {
                                adapter?.addData(bean.dataList2.toMutableList())
                            }
                            showComplete()
                        }
                    }
                }

                override fun onHttpFail(throwable: Throwable) {
                    // The error view's retry action shows the loading state and requests the same
                    // pageNum again.
                    showError {
                        showLoading()
                        getList()
                    }
                }

                override fun onHttpStart(api: IRequestApi) {
                    // Only first-page loads show the full loading view, and only after
                    // StatusHost.LOADING_DELAY_MS. Load-more requests rely on the footer of the
                    // refresh layout.
                    if (pageNum == 1) {
                        postDelayed(
                            { showLoading(true) },
                            StatusHost.LOADING_DELAY_MS
                        )
                    }
                }

                override fun onHttpEnd(api: IRequestApi) {
                    // Both indicators are finished on success and on failure alike, so neither
                    // spinner stays visible.
                    refreshLayout?.finishRefresh()
                    refreshLayout?.finishLoadMore()
                }

            })
    }

    override fun getStatusLayout(): StatusLayout? {
        return hintLayout
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        // Without a stored token the login page opens instead of the detail page.
        if (SaveDataHelper.getToken().isEmpty()) {
            LogoutHelper.openLoginPage(requireContext())
        } else {
            AiPersonalDataActivity.start(
                requireContext(),
                activity = null,
                bean = null,
                id = adapter?.data?.get(position)?.idAlt.toString(),
                from = "1",
                type = adapter?.data?.get(position)?.type
            )
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Compares the page count with the current page. For example, with total 25 and pageSize
        // 10, ceil(2.5) = 3, so loading stops only once pageNum is 3.
        val isLastPage = Math.ceil((total.toFloat() / pageSize).toDouble()) <= pageNum
        adapter?.setLastPage(isLastPage)
        if (isLastPage) {
            this@AuthorPersonalDataListFragment.refreshLayout?.finishLoadMore()
            this@AuthorPersonalDataListFragment.refreshLayout?.setNoMoreData(true)
        }else{
            pageNum += 1
            getList()
        }
    }

    /**
     * The adapter is cleared before the fetch, and page 1 then replaces the data through setData.
     */
    private fun refresh() {
        pageNum = 1
        adapter?.clearData()
        getList()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        refresh()
    }

}
