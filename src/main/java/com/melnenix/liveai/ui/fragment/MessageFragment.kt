/*
 * Builds a screen of two pages whose ViewPager and tab RecyclerView follow each other, with a
 * banner asking for notification permission. A tab tap sets the pager's current item, and a page
 * change sets the tab adapter's selected position. Because pages and tab titles are added in the
 * same order, index N means the same entry in both. The banner is shown while the permission is
 * missing and hidden when it is dismissed or on later resumes once granted. onDestroy detaches the
 * adapter and both listeners.
 */
package com.melnenix.liveai.ui.fragment

import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.melnenix.base.AppFragmentPagerAdapter
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.app.AppFragment
import com.melnenix.liveai.app.TitleBarFragment
import com.melnenix.liveai.demo.adapter.TabAdapter
import com.melnenix.liveai.ui.activity.SearchActivity

class MessageFragment : TitleBarFragment<AppActivity>(), TabAdapter.OnTabSelectedListener,
    ViewPager.OnPageChangeListener {
    companion object {
        fun newInstance(): MessageFragment {
            return MessageFragment()
        }
    }

    private val tabView: RecyclerView? by lazy { findViewById(R.id.rv_tab)}
    private val viewPager: ViewPager? by lazy { findViewById(R.id.vp_pager) }
    private val rlNotification: RelativeLayout? by lazy { findViewById(R.id.rl_notification) }

    /** Fragment 集合适配器  */
    private var pagerAdapter: AppFragmentPagerAdapter<AppFragment<*>>? = null

    /** 顶部 Tab 栏适配器  */
    private var tabAdapter: TabAdapter? = null
    override fun getLayoutId(): Int {
        return R.layout.message_fragment
    }

    override fun initView() {
        pagerAdapter = AppFragmentPagerAdapter(this)

        // The order of the addFragment calls sets page positions, and it must match the addItem
        // order below so that tab N selects page N.
        pagerAdapter!!.addFragment(MessageListFragment.newInstance() , "\u6d88\u606f")
        pagerAdapter!!.addFragment(MessageFollowListFragment.newInstance() , "\u5173\u6ce8")

        viewPager?.adapter = pagerAdapter
        viewPager?.addOnPageChangeListener(this)

        // The tab adapter is created only when a context exists; otherwise it stays null and every
        // later tabAdapter call is skipped by the safe calls.
        tabAdapter = context?.let { TabAdapter(it , 3 , true) }
        tabView?.adapter = tabAdapter
        tabAdapter?.addItem("\u6d88\u606f")
        tabAdapter?.addItem("\u5173\u6ce8")
        tabAdapter?.setOnTabSelectedListener(this)

        // These are the three ids handled in onClick.
        setOnClickListener(R.id.ivSearch , R.id.iv_btn_close , R.id.tv_btn_open)
    }

    override fun initData() {
        val context = context ?: return
        // The banner is visible only while the notification permission is not granted.
        if(!XXPermissions.isGranted(context , Permission.NOTIFICATION_SERVICE)) {
            rlNotification?.visibility = View.VISIBLE
        }else {
            rlNotification?.visibility = View.GONE
        }
    }

    /**
     * [TabAdapter.OnTabSelectedListener]
     *
     * @param recyclerView          RecyclerView对象
     * @param position              被点击的条目位置
     */
    override fun onTabSelected(recyclerView: RecyclerView?, position: Int):Boolean {
        // Changing currentItem raises onPageSelected, which updates the tab highlight.
        viewPager?.currentItem = position
        return true
    }

    override fun isStatusBarDarkFont(): Boolean {
        return false
    }

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    /**
     * This keeps the tab highlight in step when the user swipes pages.
     */
    override fun onPageSelected(position: Int) {
        tabAdapter?.setSelectedPosition(position)
    }


    override fun onClick(view: View) {
        when(view.id) {
            R.id.ivSearch -> startActivity(SearchActivity::class.java)
            R.id.iv_btn_close -> {
                // This only hides the banner; nothing records that it was dismissed.
                rlNotification?.visibility = View.GONE
            }

            R.id.tv_btn_open -> {
                // The result is not read here; the resume callbacks re-check the permission
                // instead.
                context?.let { XXPermissions.startPermissionActivity(it , Permission.NOTIFICATION_SERVICE) }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the adapter and listeners stops the pager and tab adapter from keeping
        // references to this fragment.
        viewPager?.adapter = null
        viewPager?.removeOnPageChangeListener(this)
        tabAdapter?.setOnTabSelectedListener(null)
    }

    override fun onActivityResume() {
        super.onActivityResume()
        val context = context
        // This path only hides the banner and never shows it.
        if(context != null && XXPermissions.isGranted(context , Permission.NOTIFICATION_SERVICE)) {
            rlNotification?.visibility = View.GONE
        }
    }

    override fun isStatusBarEnabled(): Boolean {
        // This inverts whatever the base class returns.
        return !super.isStatusBarEnabled()
    }

    override fun onFragmentResume(first: Boolean) {
        super.onFragmentResume(first)
        // The first resume is skipped, and later resumes re-check so that returning from settings
        // hides the banner.
        if(!first) {
            val context = context
            if(context != null && XXPermissions.isGranted(context , Permission.NOTIFICATION_SERVICE)) {
                rlNotification?.visibility = View.GONE
            }
        }

    }
}
