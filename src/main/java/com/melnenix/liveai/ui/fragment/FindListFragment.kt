/*
 * Shows a paged list from SquareListApi in a RecyclerView with pull-to-refresh and load-more. The
 * "from" argument picks the mode: normally the first page loads at once, while in search mode the
 * page size is 20 and nothing is requested until a keyword is set through refresh or
 * refreshKeyword. getList sends pageNum, pageSize, keyword and the "id" argument as the tag, then
 * replaces the list on page 1 or appends on later pages. onLoadMore and refresh set pageNum before
 * calling getList. The count from each response drives the last-page check, and tapping an item
 * opens AiPersonalDataActivity or the login page.
 */
package com.melnenix.liveai.ui.fragment

import android.os.Bundle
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
import com.melnenix.liveai.http.api.SquareListApi
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.other.SaveDataHelper
import com.melnenix.liveai.ui.activity.AiPersonalDataActivity
import com.melnenix.liveai.ui.adapter.FindListAdapter
import com.melnenix.liveai.util.LogoutHelper
import com.melnenix.liveai.widget.StatusLayout
import app.callkit.SpaceItemDecoration
import status.StatusHost
import kotlin.math.ceil

class FindListFragment : AppFragment<AppActivity>(), OnRefreshLoadMoreListener,
    BaseAdapter.OnItemClickListener, StatusHost {

    /**
     * Views are looked up lazily on first use and are nullable, so every use goes through a safe
     * call.
     */
    private val refreshLayout: SmartRefreshLayout? by lazy { findViewById(R.id.rl_refresh) }
    private val recyclerView: RecyclerView? by lazy { findViewById(R.id.rv_list) }
    private val hintLayout: StatusLayout? by lazy { findViewById(R.id.hl_find_hint) }


    private var adapter: FindListAdapter? = null

    /**
     * One-based page to request next; onLoadMore increments it and refresh resets it to 1.
     */
    private var pageNum = 1
    /**
     * Set to 20 in initData for search mode, before any request reads it.
     */
    private var pageSize = 10
    /**
     * Replaced by count2 on each successful response. Starting at 1 means that with no response
     * yet, ceil(1 / 10) = 1 <= pageNum 1 marks page 1 as the last page.
     */
    private var total = 1

    private var keyword = ""
    /**
     * Set by refreshKeyword and cleared in onFragmentResume once the deferred refresh has run.
     */
    private var isRefreshKeyword = false

    companion object {

        /**
         * Both arguments may be null; initData and getList read them back from the arguments
         * bundle.
         */
        fun newInstance(
            id: String? = null,
            from: String? = null,
        ): FindListFragment {
            val fragment = FindListFragment()
            val bundle = Bundle()
            bundle.putString(INTENT_KEY_IN_ID, id)
            bundle.putString(INTENT_KEY_IN_FROM, from)
            fragment.arguments = bundle
            return fragment
        }

        private const val INTENT_KEY_IN_ID = "id"

        private const val INTENT_KEY_IN_FROM = "from"

        /**
         * Passing this as "from" switches the fragment into search mode.
         */
        const val INTENT_KEY_IN_FROM_SEARCH = "1"
    }

    override fun getStatusLayout(): StatusLayout? = hintLayout

    override fun getLayoutId(): Int = R.layout.find_list_fragment

    /**
     * Search mode shows the empty content view and waits for a keyword; otherwise the first page
     * is requested at once.
     */
    override fun initData() {
        if (getString(INTENT_KEY_IN_FROM) == INTENT_KEY_IN_FROM_SEARCH) {
            pageSize = 20
            showComplete()
        } else {
            getList()
        }
    }

    override fun initView() {
        // The non-null assertion throws if the fragment is not attached to an activity yet.
        adapter = FindListAdapter(attachActivity!!).apply { setOnItemClickListener(this@FindListFragment) }
        recyclerView?.apply {
            setAdapter(this@FindListFragment.adapter)
            itemAnimator = null
            val spaceWidth = resources.getDimension(R.dimen.dp_6).toInt()
            val spaceHeight = resources.getDimension(R.dimen.dp_1).toInt()
            addItemDecoration(SpaceItemDecoration(spaceWidth, spaceHeight))
        }
        refreshLayout?.setOnRefreshLoadMoreListener(this)
    }

    fun getList() {
        // In search mode with no keyword, no request is sent; the refresh and load-more indicators
        // are stopped so they do not stay spinning.
        if (getString(INTENT_KEY_IN_FROM) == INTENT_KEY_IN_FROM_SEARCH && keyword.isEmpty()) {
            refreshLayout?.finishRefresh()
            refreshLayout?.finishLoadMore()
            showComplete()
            return
        }

        EasyHttp.post(this)
            .api(
                SquareListApi().apply {
                    page = pageNum
                    pageSize = this@FindListFragment.pageSize
                    keyword = this@FindListFragment.keyword
                    tagId = getString(INTENT_KEY_IN_ID)
                }
            )
            .request(object : HttpCallbackProxy<HttpData<SquareListApi.Bean?>>(this) {

                override fun onHttpStart(api: IRequestApi) {
                    // The loading view is shown only for the first page, after
                    // StatusHost.LOADING_DELAY_MS.
                    if (pageNum == 1) {
                        postDelayed({
                            showLoading(true)
                        }, StatusHost.LOADING_DELAY_MS)
                    }
                }

                override fun onHttpSuccess(result: HttpData<SquareListApi.Bean?>) {
                    // A null body leaves the list and status view unchanged.
                    val data = result.getData() ?: return
                    total = data.count2
                    if (data.dataList2.isEmpty()) {
                        // An empty later page returns without changing the status view. An empty
                        // first page shows the empty view, except in search mode, where it falls
                        // through to showComplete with the list that refresh cleared.
                        if (pageNum != 1) return
                        if (getString(INTENT_KEY_IN_FROM) != INTENT_KEY_IN_FROM_SEARCH) {
                            showEmpty()
                            return
                        }
                    } else {
                        if (pageNum == 1) {
                            adapter?.setData(data.dataList2.toMutableList())
                        } else {
                            adapter?.addData(data.dataList2.toMutableList())
                        }
                    }
                    showComplete()
                }

                // Runs after both success and failure, so the indicators stop either way.
                override fun onHttpEnd(api: IRequestApi) {
                    refreshLayout?.finishRefresh()
                    refreshLayout?.finishLoadMore()
                }

                override fun onHttpFail(throwable: Throwable) {
                    showError(RetryCallback())
                }
            })
    }

    /**
     * Retries with the current pageNum, so a failed later page is requested again rather than page
     * 1.
     */
    private inner class RetryCallback : StatusLayout.OnRetryListener {
        override fun onRetry(layout: StatusLayout) {
            showLoading()
            getList()
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Example: total 25 and pageSize 10 give ceil(2.5) = 3. At pageNum 3 this is the last page
        // and no request is made; at pageNum 2, pageNum becomes 3 and that page is loaded.
        val isLastPage = ceil(total.toFloat() / pageSize) <= pageNum
        adapter?.setLastPage(isLastPage)
        if (isLastPage) {
            this.refreshLayout?.finishLoadMore()
            this.refreshLayout?.setNoMoreData(true)
        } else {
            pageNum++
            getList()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        refresh(keyword)
    }

    /**
     * The adapter is cleared before the request, so old rows are gone even if the new request
     * fails.
     */
    fun refresh(keyword: String) {
        this.keyword = keyword
        pageNum = 1
        adapter?.clearData()
        getList()
    }

    /**
     * Only stores the keyword; the list is reloaded on the next resume that is not the first.
     */
    fun refreshKeyword(keyword: String) {
        this.keyword = keyword
        isRefreshKeyword = true
    }

    override fun onFragmentResume(first: Boolean) {
        super.onFragmentResume(first)
        if (!first && isRefreshKeyword) {
            refresh(keyword)
            isRefreshKeyword = false
        }
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        // Without a saved token, the login page opens instead of the detail page.
        if (SaveDataHelper.getToken().isEmpty()) {
            LogoutHelper.openLoginPage(AppApplication.getInstance())
            return
        }
        val item = adapter?.data?.get(position)
        // The item's idAlt is passed as a string, and its type is passed as given.
        AiPersonalDataActivity.start(requireContext(), null, null, "${item?.idAlt}", "1", item?.type)
    }
}
