/*
 * Shows a paged list of one member's cards from AiCardMyCardListApi, with a header holding the
 * name and avatar passed in through launch. launch packs the intent extras, initData reads them
 * and calls getList for page one, and onLoadMore and refresh move the shared pageNum forward or
 * back to one. Each response replaces the adapter contents on page one or appends on later pages,
 * and updates the title count from the server total. Setting the companion flag isChange makes the
 * next onResume reload from page one.
 */
package com.melnenix.liveai.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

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
import com.melnenix.liveai.http.api.AiCardMyCardListApi
import com.melnenix.liveai.http.glide.GlideImageLoader
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.ui.adapter.CardListAdapter
import com.melnenix.liveai.widget.StatusLayout

import status.StatusHost as StatusAction

import app.callkit.SpaceItemDecoration

import kotlin.math.ceil

class MineHeartbeatCardsMoreActivity : AppActivity(),OnRefreshLoadMoreListener,StatusAction,
    BaseAdapter.OnItemClickListener {
    private val refreshLayout: SmartRefreshLayout? by lazy { findViewById(R.id.rl_refresh) }
    private val recyclerView: RecyclerView? by lazy { findViewById(R.id.rv_list) }
    private var adapter: CardListAdapter? = null
    private val hintLayout: StatusLayout? by lazy { findViewById(R.id.hl_hint) }

    private val ivAvatar: ImageView? by lazy { findViewById(R.id.iv_avatar) } //头像
    private val tvHeaderName: TextView? by lazy { findViewById(R.id.tv_header_name) } //名称
    private var mId: String? = ""
    private var mAiId: String? = ""
    private var mName: String? = ""
    private var pageNum: Int = 1
    private var pageSize: Int = 10
    /**
     * Starts at 1, so a load-more before any response counts as the last page: ceil(1 / 10) = 1 <=
     * pageNum 1.
     */
    private var total: Int = 1
    override fun getLayoutId(): Int = R.layout.mine_heartbeat_cards_more_activity

    override fun getStatusLayout(): StatusLayout? = hintLayout


    override fun initView() {

        setOnClickListener(R.id.dtv_btn_heartbeat_card)
        adapter = CardListAdapter(this).also { adapter ->
            adapter.setOnItemClickListener(this)

        }
        recyclerView?.adapter = adapter
        recyclerView?.itemAnimator = null
        // The dp_8 dimension is converted to whole pixels for the spacing between items.
        recyclerView?.addItemDecoration(SpaceItemDecoration(this.resources.getDimension(R.dimen.dp_8).toInt()))
        refreshLayout?.setOnRefreshLoadMoreListener(this)
    }

    override fun initData() {
        // The keys here must match the companion constants that launch writes; name, image and num
        // are written as literals with the same values.
        mId = getString(INTENT_KEY_IN_ID)
        mAiId = getString(INTENT_KEY_IN_ID_AI)
        mName = getString("name")
        val image = getString("image")
        val num = getString("num")
        // This first title uses the count passed in; each successful response replaces it with the
        // server total.
        titleBar?.setTitle("$mName($num)")
        tvHeaderName?.text = mName
        GlideImageLoader.loadAvatarPlaceholder(this, ivAvatar,
            image)
        getList()
    }


    fun getList() {
        EasyHttp.post(this)
            .api(AiCardMyCardListApi().apply {
                id = mId
                setPageNum(pageNum)
                setPageSize(pageSize)
            })
            .request(object :
                HttpCallbackProxy<HttpData<AiCardMyCardListApi.Bean>>(this@MineHeartbeatCardsMoreActivity) {
                override fun onHttpStart(api: IRequestApi) {
                    // Only page one shows the loading status, after LOADING_DELAY_MS; later pages
                    // rely on the refresh layout's footer.
                    if (pageNum == 1) {
                        this@MineHeartbeatCardsMoreActivity.postDelayed({
                            showLoading(true)
                        }, StatusAction.LOADING_DELAY_MS)
                    }
                }

                override fun onHttpFail(throwable: Throwable) {
                    // Retry from the error view requests the same pageNum again.
                    showError {
                        showLoading()
                        getList()
                    }

                }

                // Runs after success or failure, so both the pull-to-refresh and load-more
                // indicators always stop.
                override fun onHttpEnd(api: IRequestApi) {
                    refreshLayout?.finishRefresh()
                    refreshLayout?.finishLoadMore()
                }

                override fun onHttpSuccess(data: HttpData<AiCardMyCardListApi.Bean>) {
                    data.getData()?.let { bean ->
                        total = bean.total ?: 0
                        titleBar?.setTitle("$mName(${total})")
                        val list = bean.list
                        // An empty later page leaves the items already shown untouched.
                        if (list.isNullOrEmpty()) {
                            //展示空布局
                            if (pageNum == 1)
                                showEmpty()
                        } else {

                            if (pageNum == 1)
                                // Page one replaces the adapter contents; later pages append.
                                adapter?.setData(list as MutableList<AiCardMyCardListApi.Card?>)
                            else
                                adapter?.addData(list as MutableList<AiCardMyCardListApi.Card?>)
                            showComplete()
                        }

                    }

                }

            })
    }

    private fun refresh() {
        // Resetting pageNum before getList makes the response replace, not append, and the loading
        // status shows again.
        pageNum = 1
        adapter?.clearData()
        getList()
    }

    override fun onClick(view: View) {
        if (view.id == R.id.dtv_btn_heartbeat_card) {
            AiPersonalDataActivity.start(this, null, null, mAiId, "")
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Pages needed are total / pageSize rounded up: total 25 with pageSize 10 gives 3, so
        // pageNum 2 loads page 3 and pageNum 3 stops; total 0 gives 0, which stops at once.
        val isLastPage = (total.toFloat() / pageSize).let {
            ceil(it.toDouble()) <= pageNum
        }
        adapter?.setLastPage(isLastPage)
        if (!isLastPage) {
            pageNum++
            getList()
        } else {
            // No request is made here, so onHttpEnd won't stop the footer and it is finished
            // directly.
            this.refreshLayout?.finishLoadMore()
            this.refreshLayout?.setNoMoreData(true)
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        refresh()
    }

    companion object {
        private const val INTENT_KEY_IN_ID = "id"
        private const val INTENT_KEY_IN_ID_AI = "ai_id"
        private const val INTENT_KEY_IN_NAME = "name"
        private const val INTENT_KEY_IN_IMAGE = "image"
        private const val INTENT_KEY_IN_NUM = "num"
        fun launch(
            context: Context,
            id: String?,
            idAI: String?,
            memberName: String?,
            memberImg: String?,
            memberNum: String?
        ) {
            val intent = Intent(context, MineHeartbeatCardsMoreActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_ID, id)
            intent.putExtra(INTENT_KEY_IN_ID_AI, idAI)
            intent.putExtra(INTENT_KEY_IN_NAME, memberName)
            intent.putExtra(INTENT_KEY_IN_IMAGE, memberImg)
            intent.putExtra(INTENT_KEY_IN_NUM, memberNum)
            context.startActivity(intent)
        }

        /**
         * Kept in the companion, so one flag is shared by every instance of this screen and lasts
         * beyond any one of them.
         */
        var isChange = false
    }

    override fun onResume() {
        super.onResume()

        //数据变更后刷新列表
        if (isChange) {
            // The flag is cleared after the reload so later resumes don't fetch again.
            refresh()
            isChange = false
        }

    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        // position indexes the adapter's current data, which holds every page loaded so far.
        val id = adapter?.getData()?.get(position)?.id
        HeartbeatCardsInfoActivity.start(this, id.toString())

    }
}
