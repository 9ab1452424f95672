/*
 * Fetches background music over HTTP, groups the items by type into one list fragment and one tab
 * per type, and returns a chosen item to the caller. initView must create both adapters before
 * initData starts the request, and the success callback fills them in the same order so tab index
 * equals page index. Tab taps and page swipes drive each other, and each stops audio playback.
 * Confirm packs a value from selectIdSet into the result, which the companion start method turns
 * into MusicSelectListener calls.
 */
package com.melnenix.liveai.ui.activity

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager.widget.ViewPager.OnPageChangeListener
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.HttpCallbackProxy
import com.tencent.qcloud.tuikit.tuichat.component.audio.AudioPlayer
import com.melnenix.base.AppFragmentPagerAdapter
import com.melnenix.base.BaseActivity
import com.melnenix.base.BaseActivity.ActivityResultCallback
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.app.AppFragment
import com.melnenix.liveai.demo.adapter.TabAdapter
import com.melnenix.liveai.http.api.PlotGetBgMusicsApi
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.ui.fragment.AddMusicsListFragment
import com.melnenix.liveai.widget.StatusLayout
import status.StatusHost

class AddMusicsActivity : AppActivity(), StatusHost, TabAdapter.OnTabSelectedListener,
    OnPageChangeListener {

    /**
     * Receives the outcome of start; onCancel has an empty default, so an implementer may override
     * only onSelected.
     */
    interface MusicSelectListener {
        fun onSelected(data: PlotGetBgMusicsApi.Data?)
        fun onCancel() {}
    }

    private val hintLayout: StatusLayout? by lazy {
        findViewById(R.id.hl_status_hint)
    }

    private val tabView: RecyclerView? by lazy {
        findViewById(R.id.rv_tab)
    }
    private val viewPager: ViewPager? by lazy {
        findViewById(R.id.vp_pager)
    }
    private var pagerAdapter: AppFragmentPagerAdapter<AppFragment<*>>? = null
    private var tabAdapter: TabAdapter? = null

    /**
     * On confirm only the value of the last entry visited is returned; with no entries the result
     * carries null.
     */
    val selectIdSet = HashMap<Int, Any>()
    override fun getLayoutId(): Int {
        return R.layout.add_musics_activity
    }



    override fun initData() {
        getList()
    }

    override fun initView() {
        setOnClickListener(R.id.tv_btn_confirm)
        pagerAdapter = AppFragmentPagerAdapter(this)
        viewPager?.addOnPageChangeListener(this)
        // The activity registers itself so tab taps reach onTabSelected.
        tabAdapter = TabAdapter(this, 4, false).apply {
            setOnTabSelectedListener(this@AddMusicsActivity)
        }
    }

    private fun getList() {
        // The loading view appears only after LOADING_DELAY_MS.
        postDelayed({ showLoading(true) }, StatusHost.LOADING_DELAY_MS)
        EasyHttp.post(this)
            .api(PlotGetBgMusicsApi())
            .request(object : HttpCallbackProxy<HttpData<PlotGetBgMusicsApi.Bean>>(this) {
                override fun onHttpSuccess(result: HttpData<PlotGetBgMusicsApi.Bean>) {
                    // A missing or empty list shows the empty state and leaves both adapters
                    // unattached.
                    if (result.data?.list==null||result.data?.list!!.isEmpty()){
                        showEmpty()
                        return
                    }

                    result.data?.let {
                        // Types are needed as well, since pages are built per type.
                        if (it.types.isNullOrEmpty()||it.list.isNullOrEmpty()) {
                            showEmpty()
                            return
                        }
                        val mData = ArrayList<PlotGetBgMusicsApi.Data>()
                        mData.addAll(it.list as MutableList<PlotGetBgMusicsApi.Data>)
                        // One page and one tab for each music type
                        it.types?.forEach { kind ->
                            val mList = ArrayList<PlotGetBgMusicsApi.Data>()
                            // Items are matched to a type by equality, so an item whose type is
                            // absent from types lands in no page. For example, types [A, B] and
                            // item types [A, B, A] give page A two items and page B one.
                            mData.forEach { data ->
                                if (data.type == kind) mList.add(data)
                            }
                            pagerAdapter?.addFragment(
                                AddMusicsListFragment.newInstance(mList),
                                kind
                            )
                            tabAdapter?.addItem(kind)
                        }
                        // Adapters are attached only after every fragment and tab has been added.
                        viewPager?.setAdapter(pagerAdapter)
                        tabView?.setAdapter(tabAdapter)
                        showComplete()
                    }
                }

                override fun onHttpFail(throwable: Throwable) {
                    // Retry clears the loading state and runs getList again from the start.
                    showError { layout ->
                        hintLayout?.setLoading(false)
                        getList()
                    }
                }

                override fun onHttpStart(api: IRequestApi) {

                }
            })
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_btn_confirm -> {
                var data:PlotGetBgMusicsApi.Data ?=null
                for (entry in selectIdSet.entries) {
                    // The cast assumes every value in selectIdSet is a PlotGetBgMusicsApi.Data.
                    data=entry.value as PlotGetBgMusicsApi.Data
                }
                setResult(RESULT_OK, Intent().putExtra(INTENT_KEY_OUT_DATA,data))
                finish()
            }
        }
    }

    companion object {
        private const val INTENT_KEY_OUT_DATA: String = "data"
        fun start(
            activity: BaseActivity,
            listener: MusicSelectListener?
        ) {
            activity.startActivityForResult(
                Intent(activity, AddMusicsActivity::class.java),
                object : ActivityResultCallback {
                    override fun onActivityResult(resultCode: Int, data: Intent?) {
                        // Without a listener the result is dropped.
                        if (listener == null) return
                        // No result intent counts as a cancel, whatever the result code.
                        if (data == null) {
                            listener.onCancel()
                            return
                        }
                        // A missing extra, such as when confirm found no selection, also cancels
                        // even under RESULT_OK.
                        val mData:PlotGetBgMusicsApi.Data = data.getParcelableExtra(INTENT_KEY_OUT_DATA)?:run {
                            listener.onCancel()
                            return
                        }
                        if (resultCode==RESULT_OK) listener.onSelected(mData)
                        else listener.onCancel()
                    }
                })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Playback started from the pages is stopped, then the adapter and listeners are detached.
        AudioPlayer.getInstance().stopPlay()
        viewPager?.setAdapter(null)
        viewPager?.removeOnPageChangeListener(this)
        tabAdapter?.setOnTabSelectedListener(null)
    }

    override fun getStatusLayout(): StatusLayout? {
        return hintLayout
    }

    /**
     * setCurrentItem fires onPageSelected, which marks the same tab, so both stay in step.
     */
    override fun onTabSelected(recyclerView: RecyclerView?, position: Int): Boolean {
        AudioPlayer.getInstance().stopPlay()
        viewPager?.setCurrentItem(position)
        return true
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * Also reached by swiping, so the tab highlight follows the page and playback stops on each
     * page change.
     */
    override fun onPageSelected(position: Int) {
        AudioPlayer.getInstance().stopPlay()
        tabAdapter?.selectTab(position)
    }

    override fun onPageScrollStateChanged(state: Int) {

    }
}
