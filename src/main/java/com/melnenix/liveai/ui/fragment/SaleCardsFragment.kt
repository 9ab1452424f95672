/*
 * Shows a tab strip over a ViewPager of five SaleCardsListFragment pages: one with an empty rarity
 * filter, then UR, SSR, SR and R. Tab index and page index refer to the same filter, so each side
 * moves the other by position. Swiping a page selects its tab, and tapping a tab switches the
 * page. refreshOrderType sends an order-type filter to every page.
 */
package com.melnenix.liveai.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.callkit.ClickFilter
import com.melnenix.base.AppFragmentPagerAdapter
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.app.AppFragment
import com.melnenix.liveai.demo.adapter.TabAdapter

/**
 *    desc   : 卡牌出售
 */
class SaleCardsFragment : AppFragment<AppActivity?>(), TabAdapter.OnTabSelectedListener, ViewPager.OnPageChangeListener {

    private val tabView: RecyclerView? by lazy { findViewById(R.id.rv_tab) }
    private val viewPager: ViewPager? by lazy { findViewById(R.id.vp_pager) }

    private var pagerAdapter: AppFragmentPagerAdapter<AppFragment<*>>? = null
    private var tabAdapter: TabAdapter? = null
    override fun getLayoutId(): Int {
        return R.layout.sale_cards_fragment
    }

    companion object {
        private const val INTENT_KEY_IN_ID = "id"
        /**
         * The id is stored under the same key that initView reads back for every page.
         */
        fun newInstance(id: String?): SaleCardsFragment {
            val fragment = SaleCardsFragment()
            val bundle = Bundle()
            bundle.putString(INTENT_KEY_IN_ID, id)
            fragment.arguments = bundle
            return fragment
        }
    }


    /**
     * Gives the parent's value only when nested in AiPersonalDataFragment, and 0 otherwise.
     */
    val vibrantColorAlpha: Int
        get() {
            val fragmentParent = getParentFragment()
            return if (fragmentParent is AiPersonalDataFragment) {
                fragmentParent.vibrantColorAlpha
            } else 0
        }

    /**
     * tabAdapter is created in initView, so these safe calls do nothing unless initView has
     * already run.
     */
    override fun initData() {
        // Tabs must be added in the same order as the pages in initView, because positions are
        // passed across unchanged.
        tabAdapter?.addItem("全部")
        tabAdapter?.addItem("UR")
        tabAdapter?.addItem("SSR")
        tabAdapter?.addItem("SR")
        tabAdapter?.addItem("R")
        tabAdapter?.setOnTabSelectedListener(this)
    }

    override fun initView() {
        pagerAdapter = AppFragmentPagerAdapter(this)
        // The first page gets an empty rarity, which pairs it with the first tab.
        pagerAdapter?.addFragment(SaleCardsListFragment.newInstance(
                getString(INTENT_KEY_IN_ID), ""), "全部")
        pagerAdapter?.addFragment(SaleCardsListFragment.newInstance(
                getString(INTENT_KEY_IN_ID), "UR"), "UR")
        pagerAdapter?.addFragment(SaleCardsListFragment.newInstance(
                getString(INTENT_KEY_IN_ID), "SSR"), "SSR")
        pagerAdapter?.addFragment(SaleCardsListFragment.newInstance(
                getString(INTENT_KEY_IN_ID), "SR"), "SR")
        pagerAdapter?.addFragment(SaleCardsListFragment.newInstance(
                getString(INTENT_KEY_IN_ID), "R"), "R")
        viewPager?.setAdapter(pagerAdapter)
        viewPager?.addOnPageChangeListener(this)

        // 初始化适配器
        tabAdapter = TabAdapter(attachActivity!!, 4, false,
                R.color.white)
        tabView?.setAdapter(tabAdapter)
    }

    override fun onClick(view: View) {
        ClickFilter.filter(view)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching the adapter and both listeners stops the pager and tabs from calling back into
        // this destroyed fragment.
        viewPager?.setAdapter(null)
        viewPager?.removeOnPageChangeListener(this)
        tabAdapter?.setOnTabSelectedListener(null)
    }

    override fun onPageScrollStateChanged(state: Int) {}
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    /**
     * Keeps the tab highlight in step when the user swipes.
     */
    override fun onPageSelected(position: Int) {
        tabAdapter?.setSelectedPosition(position)
    }

    override fun onTabSelected(recyclerView: RecyclerView?, position: Int): Boolean {
        viewPager?.setCurrentItem(position)
        return true
    }

    /**
     * 刷新，筛选订单类型
     */
    fun refreshOrderType(orderType: String?) {
        (pagerAdapter?.getCurrentFragment() as SaleCardsListFragment).refresh(orderType)
        // The current page was already sent refresh, so it is skipped. For example, with current
        // item 2, pages 0, 1, 3 and 4 get refreshOrderType. A null adapter gives a count of 0 and
        // no loop.
        for (i in 0 until (pagerAdapter?.getCount() ?: 0)) {
            if (i == viewPager?.getCurrentItem()) {
                continue
            }
            (pagerAdapter?.getFragment(i) as SaleCardsListFragment).refreshOrderType(
                    orderType)
        }
    }
}
