/*
 * Shows two ranking lists, roles and cards, as ViewPager pages driven by a RecyclerView tab strip.
 * Their listeners keep the two in step: picking a tab moves the pager, and a page change marks the
 * matching tab and shows or hides the help button. Tab and page positions are shared as they are,
 * so initView must add the tabs in the same order as the pages. onDestroy undoes this wiring.
 */
package com.melnenix.liveai.ui.activity

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.callkit.AppConfig
import com.melnenix.base.AppFragmentPagerAdapter
import com.melnenix.base.BaseDialog
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.app.AppFragment
import com.melnenix.liveai.demo.adapter.TabAdapter
import com.melnenix.liveai.ui.dialog.MessageDialog
import com.melnenix.liveai.ui.fragment.RankingsCardListFragment
import com.melnenix.liveai.ui.fragment.RankingsRoleListFragment

/**
 *    desc   : 热榜页（角色热榜、卡牌热榜）
 */
class RankingsActivity : AppActivity(), TabAdapter.OnTabSelectedListener, ViewPager.OnPageChangeListener {

    private val tabView: RecyclerView? by lazy {findViewById(R.id.rv_tab)}
    private val viewPager: ViewPager? by lazy { findViewById(R.id.vp_pager) }

    private val ivBtnQuestions: ImageView? by lazy { findViewById(R.id.iv_btn_questions) }
    private var pagerAdapter: AppFragmentPagerAdapter<AppFragment<*>>? = null
    private var tabAdapter: TabAdapter? = null

    override fun getLayoutId(): Int { return R.layout.rankings_activity }

    override fun initView() {
        setOnClickListener(R.id.iv_btn_back, R.id.iv_btn_questions)
        // Page 0 is the role list and page 1 is the card list, and onPageSelected relies on this
        // order.
        pagerAdapter = AppFragmentPagerAdapter<AppFragment<*>>(this).apply {
            addPage(RankingsRoleListFragment.newInstance(), "角色热榜")
            addPage(RankingsCardListFragment.newInstance(), "卡牌热榜")
        }
        viewPager?.setAdapter(pagerAdapter)
        viewPager?.addOnPageChangeListener(this)

        // The tabs are added in the same order as the pages, so a tab position can be used
        // directly as a pager index and back again.
        tabAdapter = TabAdapter(this, 3,false).apply {
            tabView?.setAdapter(this)
            addItem("角色热榜")
            addItem("卡牌热榜")
            setOnTabSelectedListener(this@RankingsActivity)
        }
    }

    override fun initData() {

    }

    override fun onClick(view: View) {
        when(view.id){
            R.id.iv_btn_back -> finish()
            // The help dialog always shows the card ranking rule, which matches the page because
            // the button is made visible only on page 1.
            R.id.iv_btn_questions ->{
                MessageDialog.MessageDialogBuilder(this)
                    .setTitle("卡牌热榜")
                    .setText(AppConfig.getCardHotRule())
                    .setGravity(Gravity.START)
                    .setConfirm("我知道了",true)
                    .setListener(TipDismissListener())
                    .show()
            }
        }
    }

    /**
     * Clears the pager adapter and both listeners so that the pager and the tab adapter no longer
     * call back into this activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewPager?.adapter = null
        viewPager?.removeOnPageChangeListener(this)
        tabAdapter?.setOnTabSelectedListener(null)
    }

    /**
     * [ViewPager.OnPageChangeListener]
     */

    override fun onPageSelected(position: Int) {
        tabAdapter?.setSelectedPosition(position)
        // Example: swiping to page 1 selects tab 1 and shows the help button, and going back to
        // page 0 hides it.
        if (position==0){
            ivBtnQuestions?.visibility = View.GONE
        } else {
            ivBtnQuestions?.visibility = View.VISIBLE
        }
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {

    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    /**
     * [TabAdapter.OnTabSelectedListener]
     */

    override fun onTabSelected(recyclerView: RecyclerView?, position: Int): Boolean {
        // When the page changes, setting currentItem makes the ViewPager call onPageSelected,
        // which then updates the tab and the help button.
        viewPager?.currentItem = position
        return true
    }

    /**
     * Both callbacks are empty, so confirming or cancelling the help dialog does nothing beyond
     * what the dialog itself does.
     */
    private class TipDismissListener : MessageDialog.MessageDialogListener {

        override fun onConfirm(dialog: BaseDialog?) {

        }

        override fun onCancel(dialog: BaseDialog?) {

        }
    }
}
