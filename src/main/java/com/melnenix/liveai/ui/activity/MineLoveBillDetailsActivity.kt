/*
 * Shows a paged list of credit records from UserCreditRecordsApi, with pull-to-refresh, load-more
 * and a drop-down filter for all, income or expense records. getList builds each request from the
 * shared pageNum, pageSize and oldSelPosition fields. Its callback replaces the adapter data on
 * page 1, appends it on later pages, and stores total for the last-page check. onLoadMore advances
 * pageNum only while pages remain, while a refresh or a new filter resets pageNum to 1 and clears
 * the list before fetching again.
 */
package com.melnenix.liveai.ui.activity

import android.graphics.drawable.Drawable
import android.view.View
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.HttpCallbackProxy
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.melnenix.base.BaseAdapter
import com.melnenix.base.BasePopup
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.http.api.UserCreditRecordsApi
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.ui.adapter.CreditRecordsAdapter
import com.melnenix.liveai.ui.popup.ListPopup
import com.melnenix.liveai.widget.StatusLayout
import status.StatusHost
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import app.callkit.ClickFilter
import kotlin.math.ceil

class MineLoveBillDetailsActivity :AppActivity() , OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener, StatusHost {

    private val llBtnFilter: LinearLayout?  by lazy {findViewById<LinearLayout>(R.id.ll_btn_filter)}

    private val ivFilter: ImageView? by lazy { findViewById<ImageView>(R.id.iv_filter) }
    private val tvFilter: TextView? by lazy { findViewById<TextView>(R.id.tv_filter) }

    /** 刷新布局对象 */
    private val refreshLayout: SmartRefreshLayout? by lazy { findViewById<SmartRefreshLayout>(R.id.rl_refresh) }
    /** RecyclerView对象 */
    private val recyclerView: RecyclerView? by lazy { findViewById<RecyclerView>(R.id.rv_list) }

    /** 提示布局对象 */
    private val hintLayout : StatusLayout? by lazy { findViewById<StatusLayout>(R.id.hl_hint) }

    /**
     * Current page, starting at 1; any later page is appended instead of replacing the list, and
     * it skips the loading and empty states.
     */
    private var pageNum: Int = 1
    private var pageSize: Int = 10
    /**
     * Record count from the last successful response, or 0 when absent; onLoadMore uses it to work
     * out the page count.
     */
    private var total: Int = 1

    /**
     * Index of the chosen filter (0 all, 1 income, 2 expense); it is sent as incomeType and
     * preselected when the popup reopens.
     */
    private var oldSelPosition:Int = 0

    private var adapter: CreditRecordsAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.mine_love_bill_details_activity
    }

    override fun getStatusLayout(): StatusLayout? {
        return hintLayout
    }

    override fun initData() {
        getList()
    }

    override fun initView() {
        setOnClickListener(llBtnFilter)

        adapter = CreditRecordsAdapter(this@MineLoveBillDetailsActivity)
        adapter?.setOnItemClickListener(this)

        recyclerView?.adapter = adapter
        recyclerView?.itemAnimator = null

        refreshLayout?.setOnRefreshLoadMoreListener(this)
    }

    override fun onClick(view: View) {
        if (ClickFilter.isFastClick(view)) {
            return
        }

        when (view) {
            llBtnFilter -> {
                // Turns the arrow from 0 to 180 degrees while the popup is open; the dismiss
                // listener completes the turn to 360, which matches the starting position.
                startExpandDownAnimation(0f,180f)

                ListPopup.ListPopupBuilder(this)
                    .setDataFromStrings("全部","收入","支出")
                    .selectPosition(oldSelPosition)
                    .setListener(object : ListPopup.OnListItemClickListener<String>{
                        override fun onItemSelected(
                            popup: BasePopup?,
                            position: Int,
                            data: String
                        ) {
                            // Choosing the filter already in effect sends no new request.
                            if (position == oldSelPosition){
                                return
                            }else{
                                tvFilter?.text = data
                                oldSelPosition = position
                                refresh()
                            }
                        }
                    })
                    .setOnDismissListener(object : BasePopup.OnPopupDismissListener{
                        override fun onDismiss(popup: BasePopup?) {
                            startExpandDownAnimation(180f,360f)
                        }
                    })
                    .setOffsetX(-resources.getDimension(R.dimen.dp_16).toInt())
                    .setOffsetY(resources.getDimension(R.dimen.dp_4).toInt())
                    .showAsDropDown(view)
            }
        }
    }
    fun getList(){
        // The request reads pageNum and oldSelPosition at call time, so callers must update them
        // before calling.
        EasyHttp.post(this).api(UserCreditRecordsApi().apply {
            this.page = pageNum
            this.pageSize = this@MineLoveBillDetailsActivity.pageSize
            this.type = "2"
            this.incomeType = oldSelPosition.toString()
        })
            .request(object : HttpCallbackProxy<HttpData<UserCreditRecordsApi.Bean>>(this){
                override fun onHttpStart(api: IRequestApi) {
                    // Only first-page loads show the loading view, after
                    // StatusHost.LOADING_DELAY_MS; load-more relies on the refresh footer instead.
                    if (pageNum == 1){
                        postDelayed({
                            showLoading(true)
                        }, StatusHost.LOADING_DELAY_MS)
                    }
                }

                // Runs after both success and failure, so the refresh header and load-more footer
                // always stop.
                override fun onHttpEnd(api: IRequestApi) {
                    refreshLayout?.finishRefresh()
                    refreshLayout?.finishLoadMore()
                }

                override fun onHttpSuccess(result: HttpData<UserCreditRecordsApi.Bean>) {
                    result.data?.let {data->
                        total = data.count ?: 0
                        // An empty page shows the empty state only on page 1; on later pages the
                        // loaded rows stay and showComplete is not called.
                        if (data.dataList.isNullOrEmpty()){
                            if (pageNum == 1){
                                showEmpty()
                            }
                            return
                        }
                        if (pageNum == 1) {
                            adapter?.setData(data.dataList as MutableList<UserCreditRecordsApi.Data?>)
                        }else{
                            adapter?.addData(data.dataList as MutableList<UserCreditRecordsApi.Data?>)
                        }
                        showComplete()
                    }

                }

                override fun onHttpFail(throwable: Throwable) {
                    // The retry action requests the same pageNum again, so a failed load-more
                    // retries that page rather than restarting.
                    showError{
                        showLoading()
                        getList()
                    }
                }
            })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        refresh()

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Page count is total / pageSize rounded up; with total 25 and pageSize 10 there are 3
        // pages, so pageNum 2 loads page 3 and pageNum 3 stops. A total of 0 also counts as the
        // last page.
        var isLastPage = ceil(total.toFloat() / pageSize) <=  pageNum// 是否是最后一页
        adapter?.setLastPage(isLastPage)
        if (!isLastPage){
            pageNum++
            getList()
        }else{
            // No request is sent here, so the footer must be finished directly because onHttpEnd
            // will not run.
            this.refreshLayout?.finishLoadMore()
            this.refreshLayout?.setNoMoreData(true)
        }
    }

    /**
     * Used by pull-to-refresh and by a filter change to restart from an empty list at page 1.
     */
    private fun refresh(){
        pageNum = 1
        adapter?.clearData()
        getList()
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
    }

    /**
     * 开始箭头动画
     * @param fromDegrees 开始角度
     * @param toDegrees 结束角度
     */
    private fun startExpandDownAnimation(fromDegrees:Float ,toDegrees:Float){
        // The arrow rotates about its own centre, and setFillAfter keeps the final angle after the
        // 300 ms animation.
        ivFilter?.let {arrow->
            val rotateAnimation = RotateAnimation(fromDegrees, toDegrees,
                (arrow.width / 2).toFloat(), (arrow.height / 2).toFloat())
            rotateAnimation.setFillAfter(true)
            rotateAnimation.setDuration(300)
            arrow.startAnimation(rotateAnimation)
        }

    }
}
