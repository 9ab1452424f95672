/*
 * Builds a discovery screen with a rounded, auto-playing image carousel at the top and a tab strip
 * over a view pager of list fragments. initView sets the carousel's top margin from the window's
 * top inset and creates the pager and tab adapters. initData sends two POST requests: one fills
 * the carousel, the other adds pages and tabs and only then attaches the adapters to their views.
 * Tabs and pages stay in step, since tapping a tab moves the pager and every page change selects
 * and centres the matching tab. The search button reloads the visible list with the typed keyword
 * and passes that keyword to every other page, while lifecycle callbacks start and stop carousel
 * playback.
 */
package com.melnenix.liveai.ui.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.HttpCallbackProxy
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.indicator.CircleIndicator
import com.melnenix.base.AppFragmentPagerAdapter
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppApplication
import com.melnenix.liveai.app.AppFragment
import com.melnenix.liveai.app.TitleBarFragment
import com.melnenix.liveai.demo.adapter.TabAdapter
import com.melnenix.liveai.http.api.BannersApi
import com.melnenix.liveai.http.api.SystemDictApi
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.other.SaveDataHelper
import com.melnenix.liveai.ui.activity.BannerInfoActivity
import com.melnenix.liveai.ui.activity.HomeActivity
import com.melnenix.liveai.ui.activity.InviteActivity
import com.melnenix.liveai.ui.activity.RankingsActivity
import com.melnenix.liveai.ui.activity.SearchActivity
import com.melnenix.liveai.util.DisplayUtils
import com.melnenix.liveai.util.LogoutHelper
import com.melnenix.liveai.widget.XCollapsingToolbarLayout
import app.callkit.ClickFilter
import compat.ColorUtils
import com.gyf.immersionbar.ImmersionBar

class FindFragment : TitleBarFragment<HomeActivity>(), TabAdapter.OnTabSelectedListener,
    ViewPager.OnPageChangeListener, XCollapsingToolbarLayout.ScrimsListener, TextView.OnEditorActionListener {
    companion object {
        fun newInstance(): FindFragment {
            return FindFragment()
        }
    }
    /**
     * Each view is looked up on first access and stays null if the layout lacks the id, so every
     * use goes through a safe call.
     */
    private val collapsingToolbarLayout: XCollapsingToolbarLayout? by lazy { findViewById(R.id.ctl_home_bar) }
    private val toolbar: Toolbar? by lazy { findViewById(R.id.tb_home_title) }
    private val addressView: TextView? by lazy { findViewById(R.id.tv_home_address) }
    private val hintView: TextView? by lazy { findViewById(R.id.tv_home_hint) }
    private val ivBtnSearch: ImageView? by lazy { findViewById(R.id.iv_btn_search) }
    private val ivBtnRankings: ImageView? by lazy { findViewById(R.id.iv_btn_rankings) }
    private val edtSearch: EditText? by lazy { findViewById(R.id.edt_search) }
    private val tabView: RecyclerView? by lazy { findViewById(R.id.rv_home_tab) }
    private val viewPager: ViewPager? by lazy { findViewById(R.id.vp_home_pager) }
    private val sflSearch: FrameLayout? by lazy { findViewById(R.id.sfl_search) }
    private val banner: Banner<BannersApi.BeansItem, BannerImageAdapter<BannersApi.BeansItem>>? by lazy { findViewById(R.id.banner_top) }
    /**
     * Created in initView; getRoleClassify later adds pages to it in the same order as the tabs,
     * so page index and tab index match.
     */
    private var pagerAdapter: AppFragmentPagerAdapter<AppFragment<*>>? = null
    private var tabAdapter: TabAdapter? = null
    /**
     * Only entries whose status is 1 reach the carousel; the banner is reconfigured on every
     * successful response, and the lifecycle observer ties its playback to this fragment.
     */
    private fun getBanners() {
        EasyHttp.post(this)//请求轮播图
            .api(BannersApi())
            .request(object : HttpCallbackProxy<HttpData<BannersApi.Beans>>(this) {
                // An empty override replaces the proxy's own start handling for this request.
                override fun onHttpStart(api: IRequestApi) {
                }
                override fun onHttpSuccess(result: HttpData<BannersApi.Beans>) {
                    result.data?.apply beans@{
                        val list = ArrayList<BannersApi.BeansItem>().apply {
                            this@beans.forEach {
                                if (it.status == 1) {
                                    this.add(it)
                                }
                            }
                        }
                        banner?.apply {
                            addBannerLifecycleObserver(this@FindFragment)
                            setBannerRound(resources.getDimension(R.dimen.dp_12))
                            setIndicator(CircleIndicator(context))
                            setAdapter(FindBannerAdapter(list, this))
                            // A jumpType of 1 opens the entry's link with its title, 2 opens the
                            // invite screen, and any other value does nothing.
                            setOnBannerListener { data, position ->
                                val context = this.context
                                if (data.jumpType == 1) {
                                    BannerInfoActivity.start(
                                        context,
                                        data.linkUrl, data.title
                                    )
                                } else if (data.jumpType == 2) {
                                    startActivity(InviteActivity::class.java)
                                }
                            }
                        }
                    }
                }
            })
    }
    /**
     * Fills the pager and tab strip from the dictionary response; pagerAdapter and tabAdapter must
     * already exist from initView, otherwise the safe calls add nothing.
     */
    private fun getRoleClassify() {
        EasyHttp.post(this)//请求tab标签
            .api(SystemDictApi().apply {
                keys = ""
            })
            .request(object : HttpCallbackProxy<HttpData<SystemDictApi.Beans>>(this) {
                override fun onHttpStart(api: IRequestApi) {
                }
                override fun onHttpSuccess(result: HttpData<SystemDictApi.Beans>) {
                    super.onHttpSuccess(result)
                    val list = result.data?.let {
                        ArrayList<SystemDictApi.BeansItem>().apply {
                            it.forEach {
                                if (it.nameValue == "") {
                                    this@apply.add(it)
                                }
                            }
                        }
                    }
                    // A null or empty result returns before the adapters are attached, leaving the
                    // pager with no pages.
                    if (list.isNullOrEmpty()) return
                    // Each kept item adds three fixed pages and tabs first, then one page per
                    // dataList entry keyed by its idNumber; one item holding two entries leaves
                    // the pager with five pages.
                    list.forEach {
                        pagerAdapter?.addFragment(FindListFragment.newInstance(""),"")
                        tabAdapter?.addItem("")
                        pagerAdapter?.addFragment(FindListFragment.newInstance(""),"")
                        tabAdapter?.addItem("")
                        pagerAdapter?.addFragment(FindListFragment.newInstance(""),"")
                        tabAdapter?.addItem("")
                        it.dataList?.forEach {
                            pagerAdapter?.addFragment(FindListFragment.newInstance(it.idNumber.toString()),it.nameValue)
                            tabAdapter?.addItem(it.nameValue)
                        }
                    }
                    // Adapters are attached only after every page is added, so the views see the
                    // full set at once.
                    viewPager?.adapter = pagerAdapter
                    tabView?.adapter = tabAdapter
                }
            })
    }
    private fun setTopMargin(view: View, topMargin: Int) {
        // Assumes the parent uses margin layout params, since any other type makes this cast
        // throw; reassigning the params requests a new layout so the margin takes effect.
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = topMargin
        view.layoutParams = params
    }
    override fun getLayoutId(): Int {
        return R.layout.find_fragment
    }
    override fun initData() {
        getBanners()
        getRoleClassify()
    }
    override fun initView() {
        // 根据顶部高度调整轮播图的上边距
        if (DisplayUtils.getTopInset(attachActivity!!) >= 100) {
            if (DisplayUtils.getTopInset(attachActivity!!) < 170) {
                banner?.let { setTopMargin(it, resources.getDimension(R.dimen.dp_50).toInt()) }
            } else if (DisplayUtils.getTopInset(attachActivity!!) == 0) {
                banner?.let { setTopMargin(it, resources.getDimension(R.dimen.dp_50).toInt()) }
            } else {
                banner?.let { setTopMargin(it, resources.getDimension(R.dimen.dp_80).toInt()) }
            }
        } else {
            banner?.let { setTopMargin(it, resources.getDimension(R.dimen.dp_30).toInt()) }
        }
        pagerAdapter = AppFragmentPagerAdapter(this)
        viewPager?.addOnPageChangeListener(this)

        // Taps on a tab come back through onTabSelected, which drives the pager.
        tabAdapter = TabAdapter(attachActivity!!, 3, false).apply {
            setOnTabSelectedListener(this@FindFragment)
        }
        ImmersionBar.setTitleBar(
            attachActivity,
            toolbar
        )
        collapsingToolbarLayout?.setScrimsListener(this)
        edtSearch?.setOnEditorActionListener(this)
        setOnClickListener(ivBtnSearch, sflSearch, ivBtnRankings)
        edtSearch?.isEnabled = false
    }
    /**
     * Inverts the base class's choice for this fragment.
     */
    override fun isStatusBarEnabled(): Boolean {
        return !super.isStatusBarEnabled()
    }
    /**
     * Playback restarts whenever the host activity resumes and, through onFragmentResume, whenever
     * the fragment becomes visible; onPause stops it.
     */
    override fun onActivityResume() {
        super.onActivityResume()
        banner?.start()
    }
    override fun onClick(view: View) {
        // Rapid repeated taps are dropped before any branch runs.
        if (ClickFilter.isFastClick(view)) return
        if (view === ivBtnRankings){
            // Without a saved token the login page opens and the rankings screen is not started;
            // with a token, control falls through the later checks, none of which match this view.
            if (SaveDataHelper.getToken().isEmpty()){
                LogoutHelper.openLoginPage(AppApplication.getInstance())
                return
            }
            startActivity(RankingsActivity::class.java)
        }
        if (view === sflSearch){
            startActivity(SearchActivity::class.java)
            return
        }
        // The visible page reloads at once with the trimmed keyword, while every other page only
        // receives the keyword through refreshKeyword, so every page is expected to be a
        // FindListFragment.
        if (view === ivBtnSearch) {
            (pagerAdapter?.getCurrentFragment() as? FindListFragment)?.refresh(edtSearch?.text.toString().trim())
            for (i in (0 until (pagerAdapter?.count ?: 0))) {
                if (viewPager?.currentItem != i) {
                    (pagerAdapter?.getFragment(i) as FindListFragment).refreshKeyword(edtSearch?.text.toString().trim())
                }
            }
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Detaching the adapter and listeners keeps the pager and tab adapter from calling back
        // into this fragment after it is destroyed.
        viewPager?.adapter = null
        viewPager?.removeOnPageChangeListener(this)
        tabAdapter?.setOnTabSelectedListener(null)
    }
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // The search key runs the search button's click path only while that button is enabled,
        // and the action is consumed either way; other actions return false so default handling
        // runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (ivBtnSearch?.isEnabled == true) {
                onClick(ivBtnSearch!!)
            }
            return true
        }
        return false
    }
    override fun onFragmentResume(hidden: Boolean) {
        super.onFragmentResume(hidden)
        if (!hidden) {
            banner?.start()
        }
    }
    override fun onPageScrollStateChanged(state: Int) {
    }
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }
    /**
     * Runs for swipes and for tab taps made through onTabSelected, keeping the highlighted tab in
     * step with the page.
     */
    override fun onPageSelected(position: Int) {
        tabAdapter?.selectTab(position)
        tabView?.smoothScrollToPosition(position)
        // 延迟后将选中的标签滚动到居中
        tabView?.postDelayed({
            val view = tabView?.layoutManager?.findViewByPosition(position)
            if (view != null) {
                // x is the left edge a centred tab would have: with a 1080 px strip and a 200 px
                // tab whose left is 700, x is 440 and the strip scrolls by 260 px, moving the tab
                // to span 440 to 640 around the centre at 540.
                val x: Int = (tabView?.width ?: 0) / 2 - view.width / 2
                tabView?.smoothScrollBy(view.left - x, 0)
            }
        }, 200)
    }
    override fun onPause() {
        super.onPause()
        banner?.stop()
    }
    override fun onSaveInstanceState(outState: Bundle) {
    }
    override fun onScrimsStateChange(layout: XCollapsingToolbarLayout?, scrimsShown: Boolean) {
        // Status-bar text stays light in both states; only the address and hint change, showing
        // black text on a grey bar while the scrim shows and white text on a transparent bar
        // otherwise.
        statusBarConfig.statusBarDarkFont(false).init()
        addressView?.setTextColor(ColorUtils.getColor(attachActivity!!, if (scrimsShown) R.color.black else R.color.white))
        hintView?.setBackgroundResource(if (scrimsShown) R.drawable.home_search_bar_gray_bg else R.drawable.home_search_bar_transparent_bg)
        hintView?.setTextColor(ColorUtils.getColor(attachActivity!!, if (scrimsShown) R.color.black60 else R.color.white60))
    }
    override fun onTabSelected(recyclerView: RecyclerView?, position: Int): Boolean {
        // Setting the current item fires onPageSelected when the position changes, and that call
        // selects and centres this tab.
        viewPager?.currentItem = position
        return true
    }
}
