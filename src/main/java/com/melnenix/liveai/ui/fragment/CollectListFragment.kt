/*
 * Shows a list of collected AI cards fetched in one request, keyed by the id passed to
 * newInstance. initView wires up the adapter and status layout, and initData then calls getList.
 * The getList callback moves the StatusLayout between loading, empty, content and error states. A
 * failed request installs CollectListRetryCallback, which calls getList again so the list can be
 * reloaded from the error view. The status background is tinted from the parent fragment's colour
 * when that parent is an AiPersonalDataFragment.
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
import com.melnenix.liveai.app.AppFragment
import com.melnenix.liveai.http.api.AiCardCollectListApi
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.ui.adapter.AiCardCollectAdapter
import com.melnenix.liveai.widget.StatusLayout
import status.StatusHost

class CollectListFragment : AppFragment<AppActivity>(),OnRefreshLoadMoreListener,
    BaseAdapter.OnItemClickListener, StatusHost {

    companion object {
        private const val INTENT_KEY_IN_ID = "id"

        /**
         * Puts the id into the arguments bundle under INTENT_KEY_IN_ID, where getList reads it
         * back for the request; a null id is stored as null.
         */
        fun newInstance(id:String?): CollectListFragment {
            val fragment = CollectListFragment()
            val bundle = Bundle()
            bundle.putString(INTENT_KEY_IN_ID, id)
            fragment.arguments = bundle
            return fragment
        }
    }



    private val hintLayout: StatusLayout? by lazy { findViewById(R.id.hl_hint) }
    private val refreshLayout: SmartRefreshLayout? by lazy { findViewById(R.id.rl_refresh) }
    private val recyclerView: RecyclerView? by lazy { findViewById(R.id.rv_list) }

    private var adapter: AiCardCollectAdapter? = null



    override fun getStatusLayout(): StatusLayout? {
        return hintLayout
    }

    override fun getLayoutId(): Int {
        return R.layout.collect_list_fragment
    }

    override fun initView() {
        // attachActivity must already be set when initView runs, because the `!!` throws if it is
        // null.
        adapter = AiCardCollectAdapter(attachActivity!!).apply {
            setOnItemClickListener(this@CollectListFragment)
        }
        recyclerView?.adapter = adapter
        refreshLayout?.setOnRefreshLoadMoreListener(this)
        refreshLayout?.setEnabled(false)
        // The background alpha comes from the parent fragment when it has one of the expected
        // type, otherwise 0, and hint text is drawn in white over it.
        setStatusLayoutBackground(getVibrantColorAlpha())
        setStatusLayoutHintColor(R.color.white)
    }

    override fun initData() {
        getList()
    }

    fun getList(){
        EasyHttp.post(this)
            .api(AiCardCollectListApi().apply {
                this.setAiId(getString(INTENT_KEY_IN_ID))
            }).request(object : HttpCallbackProxy<HttpData<AiCardCollectListApi.Bean>>(this@CollectListFragment) {
                override fun onHttpStart(api: IRequestApi) {
                    // The loading view is posted with a delay of StatusHost.LOADING_DELAY_MS
                    // instead of being shown at once.
                    postDelayed({
                        showLoading(true)
                    },StatusHost.LOADING_DELAY_MS)
                }

                override fun onHttpEnd(api: IRequestApi) {
                    // onHttpEnd runs after both success and failure, so the refresh and load-more
                    // indicators are always finished.
                    refreshLayout?.finishRefresh()
                    refreshLayout?.finishLoadMore();
                }

                override fun onHttpSuccess(result: HttpData<AiCardCollectListApi.Bean>) {
                    if (result.data != null) {
                        val list = result.data
                        if(list != null){
                            // An empty list shows the empty state; a non-empty list replaces the
                            // adapter's whole data set before the content is shown.
                            if(list.isEmpty()){
                                showEmpty()
                            }else{
                                adapter?.setData(list)
                                showComplete()
                            }
                        }
                    }
                }
                override fun onHttpFail(t: Throwable) {
                    // The retry listener holds this fragment and repeats the same request, with
                    // the same id, when StatusLayout calls onRetry.
                    showError(CollectListRetryCallback(this@CollectListFragment))
                }
            })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {

    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {

    }


    /**
     * Returns the parent AiPersonalDataFragment's vibrantColorAlpha, or 0 when this fragment has
     * no parent fragment or a parent of another type.
     */
    private fun getVibrantColorAlpha(): Int {
        val parentFragment = parentFragment
        if (parentFragment is AiPersonalDataFragment) {
            return parentFragment.vibrantColorAlpha
        }
        return 0
    }
}
