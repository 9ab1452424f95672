/*
 * Pages through comment messages ten at a time: either replies to the user or the user's own
 * comments, chosen by the "from" argument. getList builds the request for the current pageNum. Its
 * callback records total and then either replaces the adapter data (page 1) or appends to it
 * (later pages). onRefresh goes back to page 1 with an empty list, and onLoadMore compares pageNum
 * with a page count derived from total before moving on. A failure installs
 * CommentMessageRetryCallback, which reloads the current page, and an item click opens
 * CommentActivity for that item.
 */
package com.melnenix.liveai.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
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
import com.melnenix.liveai.app.AppFragment
import com.melnenix.liveai.http.api.CommentMyCommentApi
import com.melnenix.liveai.http.api.CommentReplyMyselfApi
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.ui.activity.CommentActivity
import com.melnenix.liveai.ui.adapter.CommentMessageAdapter
import com.melnenix.liveai.widget.StatusLayout
import kotlin.math.ceil
import status.StatusHost

class CommentMessageListFragment : AppFragment<AppActivity>(),OnRefreshLoadMoreListener,
    BaseAdapter.OnItemClickListener, StatusHost {

    companion object {
        private const val INTENT_KEY_IN_FROM = "from"

        /**
         * from defaults to null, which getList handles like any value other than "0", so the
         * user's own comments are requested.
         */
        fun newInstance(from:String? = null): CommentMessageListFragment {
            val fragment = CommentMessageListFragment()
            val bundle = Bundle()
            bundle.putString(INTENT_KEY_IN_FROM, from)
            fragment.arguments = bundle
            return fragment
        }
    }


    private val refreshLayout: SmartRefreshLayout? by lazy { findViewById(R.id.rl_refresh) }
    private val recyclerView: RecyclerView? by lazy { findViewById(R.id.rv_list) }
    private val hintLayout: StatusLayout? by lazy { findViewById(R.id.hl_hint) }



    private var adapter: CommentMessageAdapter? = null
    /**
     * pageNum is 1-based and names the page the next getList call fetches. total is the item count
     * from the last response and starts at 1 until the first response arrives.
     */
    private var pageNum = 1
    private var pageSize = 10
    private var total = 1

    override fun getStatusLayout(): StatusLayout? {
        return hintLayout
    }

    override fun getLayoutId(): Int {
        return R.layout.comment_message_list_fragment
    }

    override fun initView() {
        adapter = CommentMessageAdapter(attachActivity!!).apply {
            setOnItemClickListener(this@CommentMessageListFragment)
        }
        recyclerView?.adapter = adapter
        recyclerView?.itemAnimator = null
        refreshLayout?.setOnRefreshLoadMoreListener(this)
    }

    override fun initData() {
        getList()
    }

    fun getList(){
        // "0" lists the replies to me, anything else my own comments
        var mApi:IRequestApi? = null
        // The literal "from" is the same key as INTENT_KEY_IN_FROM, which newInstance wrote.
        if(getString("from") == "0"){
            mApi = CommentReplyMyselfApi().apply {
                this.setPageNum(pageNum)
                this.setPageSize(pageSize)
            }
        }else{
            mApi = CommentMyCommentApi().apply {
                this.setPageNum(pageNum)
                this.setPageSize(pageSize)
            }
        }


        // Both request types are parsed into CommentMyCommentApi.Bean, so the replies response has
        // to match that shape.
        EasyHttp.post(this)
            .api(mApi).
            request(object : HttpCallbackProxy<HttpData<CommentMyCommentApi.Bean>>(this@CommentMessageListFragment) {
                override fun onHttpStart(api: IRequestApi) {
                    // Only page 1 shows the full-screen loading view; later pages rely on the
                    // refresh layout's load-more indicator.
                    if(pageNum == 1){
                        postDelayed({
                            showLoading(true)
                        },StatusHost.LOADING_DELAY_MS)
                    }
                }

                override fun onHttpEnd(api: IRequestApi) {
                    refreshLayout?.finishRefresh()
                    refreshLayout?.finishLoadMore();
                }

                override fun onHttpSuccess(result: HttpData<CommentMyCommentApi.Bean>) {
                    if (result.data != null) {
                        val info = result.data
                        if(info != null){
                            // A missing total becomes 0, and with a total of 0 the next onLoadMore
                            // reports that there is no more data.
                            total =  info.getTotal()?:0
                            val list = info.getList()
                            // An empty page after the first leaves both the list and the status
                            // view as they are; only an empty first page shows the empty
                            // placeholder.
                            if(list.isNullOrEmpty()){
                                if(pageNum == 1){
                                    showLayout(context?.let { ContextCompat.getDrawable(it, R.drawable.status_empty_ic) }, "暂无评论", null)
                                }
                            }else{
                                if(pageNum == 1){
                                    adapter?.setData(info.getList() as MutableList<CommentMyCommentApi.Data?>)
                                }else{
                                    adapter?.addData(info.getList() as MutableList<CommentMyCommentApi.Data?>)
                                }
                                showComplete()
                            }
                        }
                    }
                }
                override fun onHttpFail(t: Throwable) {
                    // pageNum is already advanced when a load-more request fails, so the retry
                    // asks for that same page again.
                    showError(CommentMessageRetryCallback(this@CommentMessageListFragment))
                }
            })
    }


    /**
     * The adapter is emptied before fetching, so the page 1 response fills a blank list.
     */
    private fun refresh() {
        pageNum = 1
        adapter?.clearData()
        getList()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        refresh()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page count is ceil(total / pageSize). With total 25 and pageSize 10 that is
        // ceil(2.5) = 3: at pageNum 2 it moves on to page 3, and at pageNum 3 it stops and marks
        // the list as having no more data.
        val count =  ceil((total / pageSize.toFloat()).toDouble())
        val isNoMoreData = count <= pageNum
        // The adapter is told whether the current page is the last one before any new request
        // starts.
        adapter?.setLastPage(isNoMoreData)
        if (!isNoMoreData) {
            pageNum++
            getList()
        } else {
            // finishLoadMore is called here because no request runs in this branch, so onHttpEnd
            // will not end the load-more animation.
            this.refreshLayout?.finishLoadMore()
            this.refreshLayout?.setNoMoreData(true)
        }
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        val context = context
        // Nothing is launched while the fragment has no context, for example once it is detached.
        if (context != null) {
            // The commented AI or plot and its type are read from the item at the clicked position.
            // Each is null if there is no item there.
            CommentActivity.launch(
                context, adapter?.getItem(position)?.getTargetId(), adapter?.getItem(position)?.relationType
            )

        }
    }
}
