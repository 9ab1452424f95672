/*
 * Shows comment notifications on two pages, "回复我的" and "我评论的", each backed by
 * CommentMessageListFragment with type "0" or "1". A RecyclerView tab strip and a ViewPager stay
 * in step: picking a tab moves the pager, and selecting a page marks the tab. On open, the unread
 * count of the "c2c_comment_notice" conversation is cleared. On success, this sets the shared
 * MessageListFragment.isChange flag.
 */
package com.melnenix.liveai.ui.activity

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.tencent.qcloud.tuikit.tuiconversation.model.ConversationProvider
import com.tencent.qcloud.tuicore.interfaces.TUICallback
import com.melnenix.base.AppFragmentPagerAdapter
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.app.AppFragment
import com.melnenix.liveai.demo.adapter.TabAdapter
import com.melnenix.liveai.ui.fragment.CommentMessageListFragment
import com.melnenix.liveai.ui.fragment.MessageListFragment

class CommentMessageActivity : AppActivity(), TabAdapter.OnTabSelectedListener, ViewPager.OnPageChangeListener {

    private val tabView: RecyclerView? by lazy { findViewById(R.id.rv_tab) }
    private val viewPager: ViewPager? by lazy { findViewById(R.id.vp_pager) }

    private var tabAdapter: TabAdapter? = null
    private var pagerAdapter: AppFragmentPagerAdapter<AppFragment<*>>? = null

    override fun getLayoutId(): Int {
        return R.layout.comment_message_activity
    }

    override fun initData() {
        // Failures are ignored; isChange is set only when the clear succeeds.
        ConversationProvider().cleanConversationUnreadCount("c2c_comment_notice", object : TUICallback() {
            override fun onSuccess() {
                MessageListFragment.isChange = true
            }
            override fun onError(errorCode: Int, errorMessage: String?) {
            }
        })
    }

    override fun initView() {

        // The fragments must be added in the same order as the tab labels below, because positions
        // pass unchanged between tabs and pages.
        pagerAdapter = AppFragmentPagerAdapter<AppFragment<*>>(this).apply {
            addFragment(CommentMessageListFragment.newInstance("0"), "回复我的")
        }.apply {
            addFragment(CommentMessageListFragment.newInstance("1"), "我评论的")
        }
        viewPager?.adapter = pagerAdapter
        viewPager?.addOnPageChangeListener(this)

        tabAdapter = TabAdapter(this, 3,
            false)
        tabView?.adapter = tabAdapter

        tabAdapter?.addItem("回复我的")
        tabAdapter?.addItem("我评论的")
        tabAdapter?.setOnTabSelectedListener(this)
    }

    /**
     * Detaches the pager adapter and both listeners so that neither side calls back into this
     * activity after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()

        // 解除 ViewPager 绑定的适配器
        viewPager?.adapter = null
        viewPager?.removeOnPageChangeListener(this)

        // 解除标签适配器的监听
        tabAdapter?.setOnTabSelectedListener(null)
    }

    override fun onTabSelected(recyclerView: RecyclerView?, position: Int): Boolean {
        // 切换 ViewPager 的条目
        viewPager?.currentItem = position
        return true
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // default implementation ignored
    }

    override fun onPageSelected(position: Int) {
        // 同步选中的标签
        tabAdapter?.setCurrentItem(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
        // default implementation ignored
    }
}
