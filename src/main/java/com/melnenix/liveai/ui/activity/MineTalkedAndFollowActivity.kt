/*
 * A two-page screen that shows the chatted-with list and the followed list, with a RecyclerView
 * tab strip kept in step with the ViewPager. Swiping a page calls onPageSelected, which moves the
 * tab highlight, and tapping a tab calls onTabSelected, which moves the page. start passes an
 * index, and only the value 1 opens the second page. onDestroy detaches the pager adapter and both
 * listeners.
 */
package com.melnenix.liveai.ui.activity

import android.content.Context
import android.content.Intent

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.melnenix.base.AppFragmentPagerAdapter
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.app.AppFragment
import com.melnenix.liveai.demo.adapter.TabAdapter
import com.melnenix.liveai.ui.fragment.MineFollowListFragment
import com.melnenix.liveai.ui.fragment.MineTalkedListFragment

class MineTalkedAndFollowActivity: AppActivity(),
    TabAdapter.OnTabSelectedListener,
    ViewPager.OnPageChangeListener {
    private val tabView: RecyclerView? by lazy { findViewById(R.id.rv_tab) }
    private val viewPager: ViewPager? by lazy { findViewById(R.id.vp_pager) }

    companion object {
        private const val INTENT_KEY_IN_INDEX = "index"
        fun start(context: Context?, index: Int?) {
            val intent = Intent(context, MineTalkedAndFollowActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_INDEX, index)
            context?.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.mine_talked_and_follow_activity

    override fun initData() {
        // Any value other than 1 leaves the pager on its first page.
        if (getInt(INTENT_KEY_IN_INDEX) == 1) {
            viewPager?.currentItem = 1
        }
    }

    override fun initView() {
        pagerAdapter = AppFragmentPagerAdapter<AppFragment<*>>(this).apply {
            addFragment(
                MineTalkedListFragment.newInstance(), "我聊过的"
            )
            addFragment(
                MineFollowListFragment.newInstance(), "我关注的"
            )
        }
        viewPager?.adapter = pagerAdapter
        viewPager?.addOnPageChangeListener(this)

        tabAdapter = TabAdapter(this, 3, true)
        tabView?.adapter = tabAdapter
        // Tabs are added in the same order as the fragments, so a tab position equals its page
        // index in both sync directions.
        tabAdapter?.addItem("我聊过的")
        tabAdapter?.addItem("我关注的")
        tabAdapter?.setOnTabSelectedListener(this)
    }

    override fun isStatusBarDarkFont(): Boolean  = false

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the adapter and listeners means the pager and tab strip no longer refer to this
        // activity after it is destroyed.
        viewPager?.adapter = null
        viewPager?.removeOnPageChangeListener(this)
        tabAdapter?.setOnTabSelectedListener(null)
    }

    // 适配器
    private var tabAdapter: TabAdapter? = null
    // 集合适配器
    private var pagerAdapter: AppFragmentPagerAdapter<AppFragment<*>>? = null

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {}

    override fun onPageSelected(position: Int) {
        // Page-to-tab sync: the highlighted tab follows the swiped page.
        tabAdapter?.setSelectedPosition(position)
    }

    override fun onTabSelected(recyclerView: RecyclerView?, position: Int): Boolean {
        // Tab-to-page sync: tapping a tab switches to the page at the same index.
        viewPager?.currentItem = position
        return true
    }

    /**
     * Returns 0 when the pager view was not found.
     */
    val currentItem: Int
        get() = viewPager?.currentItem ?: 0
}
