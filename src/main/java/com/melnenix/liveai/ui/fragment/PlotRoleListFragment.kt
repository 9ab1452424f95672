/*
 * Shows the roles and chapters of one plot, taking the plot detail from the hosting
 * AiPersonalDataActivity instead of requesting it. initView creates the role, tab and chapter
 * adapters, and initData fills them from that activity's plotInfoBean. An empty role list hides
 * the role grid and the tab strip. When chapters exist, a footer is appended whose click posts
 * PlotUrgeUpdateApi for this plot. Under any other host activity mBean stays null, so the role
 * views are hidden and chapters stay empty.
 */
package com.melnenix.liveai.ui.fragment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.callkit.GridSpacingDecoration
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallbackProxy
import com.melnenix.base.BaseAdapter
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.app.AppFragment
import com.melnenix.liveai.demo.adapter.TabAdapter
import com.melnenix.liveai.http.api.PlotInfoApi
import com.melnenix.liveai.http.api.PlotUrgeUpdateApi
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.ui.activity.AiPersonalDataActivity
import com.melnenix.liveai.ui.adapter.PlotChapterAdapter
import com.melnenix.liveai.ui.adapter.PlotRoleAdapter
import com.melnenix.widget.layout.WrapRecyclerView

/**
 *    desc   : 情节相关
 */
class PlotRoleListFragment : AppFragment<AppActivity>() {
    private var plotRoleAdapter: PlotRoleAdapter? = null
    private var plotChapterListAdapter: PlotChapterAdapter? = null

    private var tabAdapter: TabAdapter? = null

    // 情节详情
    private var mBean: PlotInfoApi.Bean? = null

    private val rvAiList: RecyclerView? by lazy {
        findViewById<RecyclerView>(R.id.rv_ai_list)
    }
    private val tabView: RecyclerView? by lazy {
        findViewById<RecyclerView>(R.id.rv_tab)
    }
    private val rvChapterList: WrapRecyclerView? by lazy {
        findViewById<WrapRecyclerView>(R.id.rv_chapter_list)
    }

    override fun getLayoutId(): Int {
        return R.layout.plot_role_list_fragment
    }

    override fun initView() {
        // 人物信息
        plotRoleAdapter = PlotRoleAdapter(attachActivity!!)
        plotRoleAdapter!!.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
            override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
                val context = context
                if (context != null) {
                    // Taps that arrive while the role list is empty are ignored so that
                    // get(position) is not reached.
                    if(plotRoleAdapter?.data.isNullOrEmpty()){
                        return
                    }
                    val aiId = plotRoleAdapter?.data?.get(position)?.id
                    AiPersonalDataActivity.start(context, null, null, aiId.toString(), "1", "0")
                }
            }
        })
        rvAiList?.let {
            it.isNestedScrollingEnabled = false
            it.adapter = plotRoleAdapter
            it.itemAnimator = null
            // Grid gaps use the dp_10 dimension converted to whole pixels.
            it.addItemDecoration(GridSpacingDecoration(
                    resources.getDimension(R.dimen.dp_10).toInt(), false))
        }

        // A single empty-titled tab is added; it is hidden together with the role grid when there
        // are no roles.
        tabAdapter = TabAdapter(attachActivity!!, 3, false)
        tabView?.adapter = tabAdapter
        tabAdapter?.addItem("")


        // 章节处理
        plotChapterListAdapter = PlotChapterAdapter(attachActivity!!)
        rvChapterList?.let {
            it.isNestedScrollingEnabled = false
            it.adapter = plotChapterListAdapter
            it.itemAnimator = null
        }
    }

    /**
     * This method relies on initView having already created the adapters, and it reads data only
     * from an AiPersonalDataActivity host.
     */
    override fun initData() {
        var plotBean: PlotInfoApi.Bean? = null
        val activity = attachActivity
        if (activity is AiPersonalDataActivity) {
            plotBean = activity.plotInfoBean
        }
        mBean = plotBean
        if (mBean?.aiList.isNullOrEmpty()) {
            rvAiList?.visibility = View.GONE
            tabView?.visibility = View.GONE
        } else {
            plotRoleAdapter?.setData(mBean?.aiList as MutableList<PlotInfoApi.Ai?>)
        }

        // With no chapters no footer is added, so postUpdate cannot be triggered.
        if (mBean?.chaptersValue.isNullOrEmpty()) return
        plotChapterListAdapter?.setData(mBean?.chaptersValue as MutableList<PlotInfoApi.Chapter?>)
        // The footer is added on each call, so calling initData twice would stack two footers.
        rvChapterList?.addFooterView(R.layout.plot_chapter_footer_view)?.setOnClickListener {
            postUpdate()
        }
    }

    // 更新
    private fun postUpdate() {
        // A null plot id is sent as "null", and the success toast shows for any reply without
        // checking isSuccess.
        EasyHttp.post(this).api(PlotUrgeUpdateApi().apply {
            id = mBean?.id.toString()
        })
            .request(object : HttpCallbackProxy<HttpData<Any>>(this) {
                override fun onHttpSuccess(result: HttpData<Any>) {
                    toastSuccess("")
                }
            })
    }

}
