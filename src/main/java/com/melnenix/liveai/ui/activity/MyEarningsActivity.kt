/*
 * Shows the user's balance and a paged list of credit records, loading each page with EasyHttp
 * into MyEarningsListAdapter. initData shows the cached balance, sets the labels by login flag and
 * requests page 1. The refresh layout's pull and load-more callbacks then drive refresh() and
 * onLoadMore. These share pageNum, pageSize and total to decide whether another page exists.
 * onResume reloads the balance and the list only when the companion flag isChange is set, then
 * clears it. The payout button opens the wallet, or, when it is labelled for withdrawal, checks
 * real-name status first.
 */
package com.melnenix.liveai.ui.activity

import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callkit.AppConfig
import app.callkit.ChatGlobalState
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.HttpCallbackProxy
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.melnenix.base.BaseAdapter
import com.melnenix.base.BaseDialog
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.http.api.UserCreditRecordsApi
import com.melnenix.liveai.http.api.UserInfoApi
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.other.SaveDataHelper
import com.melnenix.liveai.ui.adapter.MyEarningsListAdapter
import com.melnenix.liveai.ui.dialog.MessageDialog
import com.melnenix.liveai.widget.StatusLayout
import status.StatusHost as StatusAction
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * Lists credit records page by page and shows the balance; button wording and target depend on
 * AppConfig.getLoginFlag().
 */
class MyEarningsActivity: AppActivity(), OnRefreshLoadMoreListener, StatusAction, BaseAdapter.OnItemClickListener {

    companion object {
        /**
         * Shared by every instance of this activity; while it is true, the next onResume reloads
         * both the user info and page 1.
         */
        var isChange = false
    }

    private val refreshLayout: SmartRefreshLayout? by lazy { findViewById(R.id.rl_refresh) }
    private val recyclerView: RecyclerView? by lazy { findViewById(R.id.rv_list) }
    private val hintLayout: StatusLayout? by lazy { findViewById(R.id.hl_hint) }
    private val tvPriceNum: TextView? by lazy { findViewById(R.id.tv_price_num) }
    private val tvTips:   TextView? by lazy { findViewById(R.id.tv_tips) }
    private val tvBtnPayouts:   TextView? by lazy { findViewById(R.id.tv_btn_payouts) }

    private var adapter: MyEarningsListAdapter? = null

    /**
     * pageNum starts at 1 and refresh() resets it to 1; onLoadMore compares it with the page count
     * derived from total and pageSize.
     */
    private var pageNum = 1 //页码
    private var pageSize = 10 //每页数量
    private var total = 1 //总数

    private var mBean: UserInfoApi.Bean? = null

    override fun getLayoutId(): Int {
        return R.layout.my_earnings_activity
    }

    override fun initView() {


        setOnClickListener(R.id.iv_btn_tips, R.id.tv_btn_payouts)

        adapter = MyEarningsListAdapter(this)
        adapter?.setOnItemClickListener(this)

        recyclerView?.adapter = adapter
        recyclerView?.itemAnimator = null

        refreshLayout?.setOnRefreshLoadMoreListener(this)
    }

    override fun initData() {

        // The cached balance is shown without a prefix here, while getUserInfo shows it with a ¥
        // prefix.
        mBean = SaveDataHelper.getUserInfo()
        if (mBean != null){
            tvPriceNum?.setText( mBean?.balance.toString())
        }

        // onClick compares the button text against the withdrawal label set here, so changing
        // these strings changes which screen the button opens.
        if (AppConfig.getLoginFlag() == "1"){
            tvTips?.setText("可提现金额")
            tvBtnPayouts?.setText("提现")
        }else{
            tvTips?.setText("可使用金额")
            tvBtnPayouts?.setText("充值爱心")
        }


        getList()
    }

    fun getList(){

        val api = UserCreditRecordsApi()
        api.page = pageNum
        api.pageSize = pageSize
        // type and incomeType are sent with the same values for every page; only page changes
        // between requests.
        api.type = "1"
        api.incomeType = "0"

        EasyHttp.post(this)
            .api(api)
            .request(object :
                HttpCallbackProxy<HttpData<UserCreditRecordsApi.Bean>>(this) {

                override fun onHttpSuccess(data: HttpData<UserCreditRecordsApi.Bean>) {
                    val body = data.data
                    if (body != null) {
                        // A missing count becomes 0, so onLoadMore computes ceil(0 / 10) = 0
                        // pages, and 0 <= 1 marks page 1 as the last.
                        total = body.count ?: 0
                        val list = body.dataList
                        // A null or empty list past page 1 leaves the rows already loaded
                        // untouched.
                        if (list == null || list.isEmpty()) {
                            if (pageNum == 1) {
                                showEmpty()
                            }
                        } else {
                            // Page 1 replaces the adapter contents and later pages append to them,
                            // so pageNum must already hold the requested page when this runs.
                            if (pageNum == 1) {
                                adapter?.setData(list as MutableList<UserCreditRecordsApi.Data?>)
                            } else {
                                adapter?.addData(list as MutableList<UserCreditRecordsApi.Data?>)
                            }
                            showComplete()
                        }
                    }
                }

                override fun onHttpStart(api: IRequestApi) {
                    // Only the first page gets the status loading view, and it is posted after
                    // LOADING_DELAY_MS; load-more requests show nothing here.
                    if (pageNum == 1) {
                        postDelayed({ showLoading(true) }, StatusAction.LOADING_DELAY_MS)
                    }
                }


                override fun onHttpFail(throwable: Throwable) {
                    // Retry calls getList with the unchanged pageNum, so it requests the same page
                    // that failed.
                    showError(object : StatusLayout.OnRetryListener {
                        override fun onRetry(layout: StatusLayout) {
                            showLoading()
                            getList()
                        }
                    })
                }

                override fun onHttpEnd(api: IRequestApi) {
                    // Both finish calls run after every request, successful or not, so neither the
                    // pull header nor the load-more footer keeps spinning.
                    refreshLayout?.finishRefresh()
                    refreshLayout?.finishLoadMore()
                }
            })

    }

    /**
     * 刷新
     */
    private fun refresh() {
        // pageNum is reset before the adapter is cleared and reloaded, so the response takes the
        // page-1 branch (setData, or the empty view).
        pageNum = 1
        adapter?.clearData()
        getList()
    }

    private fun getUserInfo(){
        EasyHttp.post(this)
            .api(UserInfoApi())
            .request(object : HttpCallbackProxy<HttpData<UserInfoApi.Bean>>(this) {

                override fun onHttpSuccess(data: HttpData<UserInfoApi.Bean>) {
                    if (data.isSuccess){
                        mBean = data.data
                        // Falls back to 0 when either the bean or its createdCount is null before
                        // passing it to ChatGlobalState.setPageSize.
                        var createdCount = mBean?.createdCount ?: 0
                        ChatGlobalState.setPageSize(createdCount)
                        // Saving the fresh info means the next initData on this or another screen
                        // reads this balance from SaveDataHelper.
                        SaveDataHelper.saveUserInfo(data.data)
                        if (tvPriceNum != null){
                            tvPriceNum?.setText("¥${mBean?.balance}")
                        }


                    }
                }

                override fun onHttpStart(api: IRequestApi) {

                }

                override fun onHttpFail(throwable: Throwable) {

                }

                override fun onHttpEnd(api: IRequestApi) {

                }
            })
    }



    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_btn_tips -> {
                MessageDialog.MessageDialogBuilder(this)
                    .setTitle("关于心钻")
                    .setText(AppConfig.getIncomeTips())
                    .setGravity(Gravity.START)
                    .setConfirm("我知道了", true)
                    .show()
            }
            R.id.tv_btn_payouts -> {
                // Any label other than the withdrawal wording, such as the recharge one, opens
                // MineWalletActivity.
                if (tvBtnPayouts?.text != "提现"){
                    startActivity(MineWalletActivity::class.java)
                    return
                }else{
                    // Only realNameStatus 1 opens PayoutsActivity; any other value, including a
                    // null mBean, shows the dialog that leads to AuthenticationActivity.
                    if (mBean?.realNameStatus == 1){
                        startActivity(PayoutsActivity::class.java)
                        return
                    }else{
                        MessageDialog.MessageDialogBuilder(this)
                            .setTitle("")
                            .setLightText("提现须进行实名认证")
                            .setConfirmText("去认证")
                            .setListener(object : MessageDialog.MessageDialogListener{
                                override fun onConfirm(dialog: BaseDialog?) {
                                    startActivity(AuthenticationActivity::class.java)
                                }

                                override fun onCancel(dialog: BaseDialog?) {
                                    super.onCancel(dialog)
                                }
                            })
                            .show()
                    }
                }
            }
        }

    }

    override fun getStatusLayout(): StatusLayout? {
        return hintLayout
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        val bean = adapter?.getItem(position)
        // Only records whose project text contains the withdrawal phrase open the status screen;
        // relId goes through toString, so a null id is passed as "null".
        if (bean?.project?.contains("用户提现") == true) {
            PayoutsStatusActivity.start(this, adapter?.getItem(position)?.relId.toString())
        }
    }


    override fun onRefresh(refreshLayout: RefreshLayout) {
        refresh()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // For example, total 25 and pageSize 10 give ceil(2.5) = 3 pages. At pageNum 2 the page is
        // not the last, so pageNum becomes 3 and is fetched. At pageNum 3, 3 <= 3 stops loading
        // and sets no-more-data.
        val isLast = Math.ceil((total.toFloat() / pageSize).toDouble()) <= pageNum
        adapter?.setLastPage(isLast)
        if(!isLast){
            pageNum++
            getList()
        }else{
            this.refreshLayout?.finishLoadMore()
            this.refreshLayout?.setNoMoreData(true)
        }
    }

    override fun onResume() {
        super.onResume()
        // The user-info request and the list reload start together without waiting on each other.
        // The flag is cleared right away, so later resumes skip both until it is set again.
        if (isChange) {

            getUserInfo()
            refresh()
            isChange = false
        }
    }

}
