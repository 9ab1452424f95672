/*
 * Shows a paged list of cards for sale, requested from AiCardSellListApi with an id and type taken
 * from the fragment arguments plus an order type that callers can change. initView creates the
 * adapter and wires the refresh layout. initData reads the type and requests page one. getList
 * drives the status layout and either replaces or extends the adapter data. Load-more moves
 * pageNum forward until the reported total is covered. A new order type can reload at once via
 * refresh, wait for the next non-first resume via refreshOrderType, or reload whenever the view
 * model's enabled value emits true.
 */
package com.melnenix.liveai.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.callkit.SpaceItemDecoration
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.HttpCallbackProxy
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.qcloud.tuikit.tuicallengine.impl.base.Observer
import com.melnenix.base.BaseAdapter
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.app.AppFragment
import com.melnenix.liveai.http.api.AiCardSellListApi
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.ui.activity.HeartbeatCardsInfoActivity
import com.melnenix.liveai.ui.adapter.SaleCardListAdapter
import com.melnenix.liveai.viewmodel.FloatingSwitchViewModel
import com.melnenix.liveai.widget.StatusLayout
import status.StatusHost
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import compat.ColorUtils

class SaleCardsListFragment : AppFragment<AppActivity?>(), OnRefreshLoadMoreListener,
    BaseAdapter.OnItemClickListener, StatusHost {

    companion object {
        private const val INTENT_KEY_IN_TYPE = "type"
        private const val INTENT_KEY_IN_ID = "id"

       
        /**
         * id and type are stored as string arguments, and initData and getList read them back
         * under the same keys.
         */
        fun newInstance(id: String?, type: String?): SaleCardsListFragment {
            val fragment = SaleCardsListFragment()
            val intent = Bundle()
            intent.putString(INTENT_KEY_IN_ID, id)
            intent.putString(INTENT_KEY_IN_TYPE, type)
            fragment.arguments = intent
            return fragment
        }
    }

    private val refreshLayout: SmartRefreshLayout? by lazy { findViewById(R.id.rl_refresh) }
    private val recyclerView: RecyclerView? by lazy { findViewById(R.id.rv_list) }
    private val hintLayout: StatusLayout? by lazy { findViewById(R.id.hl_hint) }
    /**
     * Pages are 1-based. Page 1 replaces the adapter data and is the only page that shows the
     * loading and empty states.
     */
    private var pageNum = 1

    private var pageSize = 10
    /**
     * Holds the item count from the latest response, and onLoadMore compares it against pageNum
     * and pageSize.
     */
    private var total = 1
    private var adapter: SaleCardListAdapter? = null
    private var type: String? = ""
    private var orderType: String? = ""
    private var viewModel = FloatingSwitchViewModel()
    /**
     * Only a true emission triggers a reload, which uses the current orderType. A false emission
     * is ignored.
     */
    private var isChangeObserver: Observer<Boolean> = Observer<Boolean> { t ->
        if (t) {
            refresh(orderType)
        }
    }

    /**
     * Set by refreshOrderType and cleared once onFragmentResume has performed the deferred
     * refresh.
     */
    private var isRefreshOrderType = false

    private fun addObserver() {
        viewModel.enabled.observe(isChangeObserver)
    }


    fun getList() {
        EasyHttp.post(this)
            .api(AiCardSellListApi().apply {
                // The id is read from the arguments again on every request, so each page uses the
                // same id.
                this.id = getString(INTENT_KEY_IN_ID)
                this.type = this@SaleCardsListFragment.type
                this.orderType = this@SaleCardsListFragment.orderType
                this.pageNum = this@SaleCardsListFragment.pageNum
                this.pageSize = this@SaleCardsListFragment.pageSize
            })
            .request(object :
                HttpCallbackProxy<HttpData<AiCardSellListApi.Bean?>>(this@SaleCardsListFragment) {
                // Both indicators are finished here because either a refresh or a load-more
                // gesture may have started this request.
                override fun onHttpEnd(api: IRequestApi) {
                    refreshLayout?.finishRefresh()
                    refreshLayout?.finishLoadMore()
                }

                override fun onHttpFail(throwable: Throwable) {
                    // Retry requests the same pageNum again, so a failed load-more retries that
                    // page rather than page one.
                    showError(StatusLayout.OnRetryListener { showLoading().also { getList() } })
                }

                override fun onHttpStart(api: IRequestApi) {
                    if (pageNum == 1) {
                        // Later pages rely on the load-more indicator instead of the loading
                        // layout.
                        postDelayed({ showLoading(true) }, StatusHost.LOADING_DELAY_MS)
                    }
                }

                override fun onHttpSuccess(result: HttpData<AiCardSellListApi.Bean?>) {
                    val bean = result.data
                    if (bean != null) {
                        // A missing total becomes 0, so onLoadMore then sees ceil(0 / 10) = 0 <=
                        // pageNum and treats the list as finished.
                        total = bean.total ?: 0

                        // An empty later page leaves the items already shown in place. A null bean
                        // changes nothing at all.
                        if (bean.list.isNullOrEmpty()) {
                            // 显示空布局
                            if (pageNum == 1) {
                                showEmpty()
                            }
                            return
                        } else {
                            if (pageNum == 1) {
                                adapter?.setData(bean.list as MutableList<AiCardSellListApi.Item?>)
                            } else {
                                adapter?.addData(bean.list as MutableList<AiCardSellListApi.Item?>)
                            }
                            showComplete()
                        }
                    }
                }

            })
    }

    private fun getVibrantColorAlpha(): Int {
        val vibrantColorAlpha = when(parentFragment) {
            is SaleCardsFragment -> (parentFragment as SaleCardsFragment).vibrantColorAlpha
            else -> 0
        }

        // A colour value of 0, including when the parent is not a SaleCardsFragment, falls back to
        // the transparent colour resource.
        return if(vibrantColorAlpha == 0) ColorUtils.getColor(attachActivity!!, R.color.transparent) else vibrantColorAlpha
    }

    private fun removeObserver() {
       viewModel.enabled.removeObserver(isChangeObserver)
    }

    override fun getLayoutId(): Int {
        return R.layout.sale_cards_list_fragment
    }

    override fun getStatusLayout(): StatusLayout? {
        return hintLayout
    }

    override fun initData() {
        type = getString(INTENT_KEY_IN_TYPE)
        getList();
    }

    override fun initView() {
        adapter = SaleCardListAdapter(attachActivity!!)
        adapter?.setOnItemClickListener(this)

        recyclerView?.let {
            it.adapter = adapter
            it.itemAnimator = null
            it.addItemDecoration(SpaceItemDecoration(resources.getDimension(R.dimen.dp_8).toInt()))
        }

        refreshLayout?.setOnRefreshLoadMoreListener(this)
        // Pull-to-refresh is switched off, so reloading happens only through refresh() or the
        // observer, and the gesture handled here is load-more.
        refreshLayout?.setEnableRefresh(false)

        setStatusLayoutBackground(getVibrantColorAlpha())
        setStatusLayoutHintColor(R.color.white)

        addObserver()

    }

    override fun onDestroy() {
        super.onDestroy()
        removeObserver()
    }

    override fun onFragmentResume(first: Boolean) {
        super.onFragmentResume(first)
        // The first resume is skipped because initData has already loaded page one.
        if (!first && isRefreshOrderType) {
            refresh(orderType)
            isRefreshOrderType = false
        }
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        context?.let { context ->
            HeartbeatCardsInfoActivity.start(
                context, adapter?.getData()?.get(position)?.id.toString(), "1"
            )
        }

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Example: with total 25 and pageSize 10, ceil(2.5) = 3. At pageNum 2 another page is
        // fetched, and at pageNum 3 no-more-data is set.
        val lastPage = Math.ceil((total.toFloat() / pageSize).toDouble()) <= pageNum
        adapter?.setLastPage(lastPage)
        if (!lastPage) {
            // 更新页码并执行网络请求
            pageNum++
            getList()
        } else {
            //没有更多数据了
            this.refreshLayout?.finishLoadMore()
            this.refreshLayout?.setNoMoreData(true)
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        refresh(orderType)
    }

    fun refresh(orderType: String?) {
        this.orderType = orderType
        // 当前页设置为第一页
        pageNum = 1
        // The old items are cleared before the request, so the list stays empty until page one
        // arrives.
        adapter?.clearData()
        // 重新获取列表数据
        getList()
    }

    /**
     * Only records the order type. No request is sent until the fragment resumes again.
     */
    fun refreshOrderType(orderType: String?) {
        this.orderType = orderType
        isRefreshOrderType = true
    }
}
