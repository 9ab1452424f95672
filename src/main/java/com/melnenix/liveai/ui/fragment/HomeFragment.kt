/*
 * Shows a swipeable pager of HomeChatAiFragment pages built from paged SquareListApi results, with
 * the list field kept in the same order as the adapter's pages. getList fetches page pageNum and
 * adds one page and one list entry per item. The page change callback records the selected
 * position and publishes that item's imUserIdAlt to ChatGlobalState. Five pages before the end it
 * calls loadMore, which advances pageNum only while more pages remain. Loading, empty and error
 * states go through the StatusLayout that StatusHost uses, and errors offer a retry that runs
 * getList again. removeCurrentItemFragment removes a page and its list entry together after a
 * delay.
 */
package com.melnenix.liveai.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.callkit.ChatGlobalState
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.HttpCallbackProxy
import com.tencent.bugly.crashreport.CrashReport
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppFragment
import com.melnenix.liveai.app.TitleBarFragment
import com.melnenix.liveai.http.api.AiInfoApi
import com.melnenix.liveai.http.api.SquareListApi
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.other.SaveDataHelper
import com.melnenix.liveai.ui.activity.HomeActivity
import com.melnenix.liveai.util.FloatButtonController
import com.melnenix.liveai.widget.AttachButton
import com.melnenix.liveai.widget.StatusLayout
import status.StatusHost
import pager.AppPagerAdapter

class HomeFragment : TitleBarFragment<HomeActivity>(), StatusHost {
    /**
     * Position most recently reported to onPageSelected; getCurrentPosition returns it.
     */
    private var mCurrentPosition: Int = 0
    private val hintLayout: StatusLayout? by lazy { findViewById<StatusLayout>(R.id.hl_home_hint) }
    private val viewPager: ViewPager2? by lazy { findViewById<ViewPager2>(R.id.vp_home_pager) }
    private var pagerAdapter: AppPagerAdapter<AppFragment<*>>? = null
    /**
     * 1-based page that getList requests; refresh resets it to 1 and only loadMore advances it.
     */
    private var pageNum = 1
    private var pageSize = 10
    /**
     * Item count reported by the server; loadMore divides it by pageSize to find the last page.
     */
    private var total: Int = 1
    /**
     * Index i here describes adapter page i, so every add, clear or remove must change both in the
     * same way.
     */
    private var list = ArrayList<AiInfoApi.Bean>()
    companion object {
        fun newInstance(): HomeFragment {
            val fragment = HomeFragment()
            return fragment
        }
    }

    private val abHeartbeatModeSwitch: AttachButton? by lazy { findViewById<AttachButton>(R.id.ab_heartbeat_mode_switch) }

    override fun getLayoutId(): Int {
        return R.layout.home_fragment
    }

    /**
     * StatusHost draws its loading, empty and error states in this layout.
     */
    override fun getStatusLayout(): StatusLayout? {
        return hintLayout
    }

    /**
     * The float button is registered with FloatButtonController and then hidden; onResume
     * registers it again on each resume.
     */
    override fun initView() {
        pagerAdapter = AppPagerAdapter(this)
        viewPager?.adapter = pagerAdapter
        viewPager?.registerOnPageChangeCallback(mViewPagerCallback)
        FloatButtonController.setEnabledState(true)
        abHeartbeatModeSwitch?.let {
            FloatButtonController.attach(it)
        }
        abHeartbeatModeSwitch?.visibility = View.GONE
    }

    /**
     * 根据 key 和目标片段的参数，找到 ViewPager2 中对应参数的片段位置。
     *
     * @param key        参数名
     * @param targetFragment 目标片段
     * @return 对应参数的片段在 ViewPager2 中的位置，若未找到则返回 null
     */
    fun findFragmentPosition(key: String, targetFragment: HomeChatAiFragment): Int? {
        try {
            // Each position gets a new fragment from createFragment, and its Int argument under
            // key is compared with the target's; Bundle.getInt gives 0 for a missing key, so
            // fragments that both lack the key match at the first position. Any exception goes to
            // CrashReport and the result is null.
            for (i in 0 until (pagerAdapter?.itemCount ?: 0)) {
                val fragment = pagerAdapter?.createFragment(i)
                val fragmentArguments = fragment?.arguments
                val targetArguments = targetFragment.arguments
                if (fragmentArguments?.getInt(key) == targetArguments?.getInt(key)) {
                    return i
                }
            }
        } catch (e: Exception) {
            CrashReport.postCatchedException(e)
        }
        return null
    }

    private fun findFragmentsWithinRange(currentPosition: Int) {
        val totalFragments = pagerAdapter?.count ?: 0
        val outsideRangeFragments = ArrayList<HomeChatAiFragment>()

        for (i in 0 until totalFragments) {
            if (Math.abs(i - currentPosition) > 10) {
                outsideRangeFragments.add(pagerAdapter?.getItem(i) as HomeChatAiFragment)
            }
        }

        outsideRangeFragments.forEach { fragment ->
            fragment.parentFragment
        }
    }

    override fun initData() {
        getList()
    }
    @Suppress("SpellCheckingInspection")
    fun getList() {
        // Requests page pageNum with pageSize items, an empty keyword and tag, and fromPage
        // "home"; the callback proxy ties the request to this fragment.
        EasyHttp.post(this)
            .api(SquareListApi().apply {
                this.page = pageNum
                this.pageSize = this@HomeFragment.pageSize
                keyword = ""
                tagId = ""
                fromPage = "home"
            })
            .request(object : HttpCallbackProxy<HttpData<SquareListApi.Bean>>(this@HomeFragment) {
                override fun onHttpSuccess(data: HttpData<SquareListApi.Bean>) {
                    data.data?.also { bean ->
                        total = bean.count2
                        // An empty result shows the empty state only on the first page; an empty
                        // later page leaves the existing pages and status unchanged.
                        if (bean.dataList2.isEmpty()) {
                            if (pageNum == 1) {
                                showEmpty()
                            }
                        } else {
                            // A first-page result replaces any existing pages: list and adapter
                            // are cleared together and the page callback is registered again.
                            if (pageNum == 1) {
                                if (pagerAdapter!!.count > 0) {
                                    list.clear()
                                    pagerAdapter?.clear()
                                    viewPager?.unregisterOnPageChangeCallback(mViewPagerCallback)
                                    viewPager?.registerOnPageChangeCallback(mViewPagerCallback)
                                }
                            }
                            bean.dataList2.forEach {
                                // The position argument is the adapter count before the add, which
                                // is the new page's index; the item goes into list at that same
                                // index.
                                pagerAdapter?.addFragment(HomeChatAiFragment.newInstance(it, position = pagerAdapter?.count ?: 0))
                                list.add(it)
                                // Once there are more than two pages the limit is count - 1, so
                                // every page stays alive, e.g. 12 pages give 11; one or two pages
                                // give 1.
                                if (pagerAdapter!!.count > 2) {
                                    viewPager?.offscreenPageLimit = pagerAdapter?.count!! - 1
                                } else {
                                    viewPager?.offscreenPageLimit = 1
                                }
                            }
                            showComplete()
                        }
                    }
                }

                override fun onHttpStart(api: IRequestApi) {
                    if (pageNum == 1) {
                        // Loading appears after StatusHost.LOADING_DELAY_MS and only for the first
                        // page; later pages load with no status change.
                        postDelayed({ showLoading(true) }, StatusHost.LOADING_DELAY_MS)
                    }
                }

                override fun onHttpEnd(api: IRequestApi) {
                }


                override fun onHttpFail(throwable: Throwable) {
                    // Retry calls getList with the current pageNum, so a failed later page is
                    // requested again rather than the first page.
                    showError(ListRetryListener(this@HomeFragment))
                }
            })
    }


    /**
     * Loads the next page only while ceil(total / pageSize) is greater than pageNum; e.g. total 25
     * and pageSize 10 give 3 pages, so page 2 moves on to 3 and page 3 stops.
     */
    private fun loadMore() {
        // 判断是否是最后一页
        if (Math.ceil((total.toFloat() / pageSize).toDouble()) > pageNum) {
            pageNum++
            getList()
        }
    }

    @Suppress("unused")
    private fun refresh() {
        // 跳转到第一页并重新加载数据
        pageNum = 1
        getList()
    }
    /**
     * 页面切换时记录位置，接近末尾时加载下一页
     */
    private val mViewPagerCallback = object : ViewPager2.OnPageChangeCallback() {

        override fun onPageSelected(position: Int) {
            mCurrentPosition = position
            // Publishing is skipped when the position has no list entry.
            if (mCurrentPosition >= 0 && mCurrentPosition < list.size) ChatGlobalState.userAvatar = list[mCurrentPosition].imUserIdAlt
            // 如果到了倒数第五位就请求下一页
            if (position == (pagerAdapter?.let { it.count - 5 } ?: 0)) {
                // Fires only when position equals count - 5 exactly; with 20 pages that is
                // position 15. With no adapter the target position is 0.
                loadMore()
            }
        }
    }

    fun getCurrentPosition(): Int {
        return mCurrentPosition

    }

    fun getAbHeartbeatModeSwitchView(): View? {
        return abHeartbeatModeSwitch
    }

    /**
     * Moves ahead first when possible, then after 1000 ms removes the page and list entry at the
     * position that was current when this was called.
     */
    fun removeCurrentItemFragment() {
        viewPager?.apply {
            pagerAdapter?.let {
                val currentItemPosition = currentItem
                //  后面还有页面时先滑到下一页
                if (pagerAdapter!!.count > currentItemPosition + 2) {
                    // Moves ahead only if at least two pages follow: with 5 pages and current 2, 5
                    // > 4 so page 3 is shown first; with 4 pages it stays put.
                    setCurrentItem(currentItemPosition + 1)
                }
                // 延时删除
                postDelayed({
                    // The index was captured before the delay, so if pages were removed in the
                    // meantime and it is past the end, nothing is removed.
                    if (currentItemPosition >= it.count) {
                        return@postDelayed // 防止数组越界
                    }
                    // 移除 Fragment
                    it.removeAt(currentItemPosition)
                    //  移除 Fragment 对应的数据
                    list.removeAt(currentItemPosition)

                    // Same offscreen limit rule as in getList.
                    if (it.count > 2) {
                        offscreenPageLimit = it.count - 1
                    } else {
                        offscreenPageLimit = 1
                    }
                    if (it.count == 0) {
                        showEmpty()
                    }
                }, 1000)
            }
        }
    }

    override fun onFragmentResume(first: Boolean) {
        super.onFragmentResume(first)
    }

    override fun onDestroy() {
        super.onDestroy()
        // 清除 ViewPager2 相关资源
        viewPager?.apply {
            // Detaching the adapter and unregistering the callback stops page callbacks from
            // reaching this fragment after destroy.
            adapter = null
            unregisterOnPageChangeCallback(mViewPagerCallback)
        }
        // Clears SaveDataHelper entries found by fuzzy match on the HomeChatAiFragment key.
        SaveDataHelper.removeByFuzzyKey("kv_bean_HomeChatAiFragment")
    }

    /**
     * Without the super call, the base Fragment writes nothing into outState.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // 不调用 super，不保存 Fragment 状态
    }

    override fun onResume() {
        super.onResume()
        // 重新绑定悬浮按钮
        abHeartbeatModeSwitch?.let { FloatButtonController.attach(it) }
    }

    /**
     * Returns the opposite of the base class's status bar setting.
     */
    override fun isStatusBarEnabled(): Boolean {
        return !super.isStatusBarEnabled()
    }

}
