/*
 * Shows an author's profile screen. The id given to start() is used both to request the author's
 * info, which fills the header views, and to build two list fragments paged in a ViewPager. A
 * RecyclerView tab strip and the pager keep each other in step: tapping a tab moves the pager
 * through onTabSelected, and swiping a page highlights its tab through onPageSelected. The
 * collapsing toolbar's scrim callback controls when the toolbar title is visible, and onDestroy
 * detaches the pager adapter and both listeners.
 */
package com.melnenix.liveai.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallbackProxy
import com.hjq.shape.layout.ShapeRelativeLayout
import com.melnenix.base.AppFragmentPagerAdapter
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.app.AppFragment
import com.melnenix.liveai.demo.adapter.TabAdapter
import com.melnenix.liveai.http.api.AuthorInfoApi
import com.melnenix.liveai.http.glide.GlideImageLoader
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.ui.fragment.AuthorPersonalDataListFragment
import com.melnenix.liveai.util.ClipboardUtil
import com.melnenix.liveai.widget.XCollapsingToolbarLayout
import com.gyf.immersionbar.ImmersionBar

class AuthorPersonalDataActivity : AppActivity(), TabAdapter.OnTabSelectedListener,
    ViewPager.OnPageChangeListener, XCollapsingToolbarLayout.OnScrimsStateChangeListener {

    companion object {
        private const val INTENT_KEY_IN_ID = "id"

        fun start(context: Context, id: String?) {
            val intent = Intent(context, AuthorPersonalDataActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_ID, id)
            // A non-Activity context, such as the application context, needs
            // FLAG_ACTIVITY_NEW_TASK to start an activity; an Activity context launches it in its
            // own task.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Both are created in initView and are nullable, so onDestroy can clean up with safe calls.
     */
    private var pagerAdapter: AppFragmentPagerAdapter<AppFragment<*>>? = null
    private var tabAdapter: TabAdapter? = null

    /**
     * Each view is looked up on first access, which has to come after the layout from getLayoutId
     * is set; an id missing from the layout yields null, and the safe calls then skip that view.
     */
    private val collapsingToolbarLayout: XCollapsingToolbarLayout? by lazy { findViewById(R.id.ctl_bar)}
    private val toolbar: Toolbar? by lazy { findViewById(R.id.tb_title)}
    private val tvTitleName: TextView? by lazy { findViewById(R.id.tv_title_name)}
    private val srlData: ShapeRelativeLayout? by lazy { findViewById(R.id.srl_data)}
    private val ivAvatar: ImageView? by lazy { findViewById(R.id.iv_avatar)}
    private val tvName: TextView? by lazy { findViewById(R.id.tv_name)}
    private val tvCode: TextView? by lazy { findViewById(R.id.tv_code)}
    private val tvPersonalitySignature: TextView? by lazy { findViewById(R.id.tv_personality_signature)}
    private val tabView: RecyclerView? by lazy { findViewById(R.id.rv_tab)}
    private val viewPager: ViewPager? by lazy { findViewById(R.id.vp_pager)}

    private fun getData(id: String?) {
        EasyHttp.post(this)
            .api(AuthorInfoApi().apply {
                setId(id)
            })
            .request(object : HttpCallbackProxy<HttpData<AuthorInfoApi.Bean>>(this) {
                override fun onHttpSuccess(result: HttpData<AuthorInfoApi.Bean>) {
                    // On a failed result or null data nothing is updated, so the header keeps its
                    // layout defaults.
                    if (result.isSuccess) {
                        result.data?.let {
                            tvName?.text = it.name
                            // The toolbar title mirrors the name; onScrimsStateChange decides when
                            // it is visible.
                            tvTitleName?.text = it.name
                            tvCode?.text = it.code
                            tvPersonalitySignature?.text = it.signature
                            // A null or empty signature hides the line, so no blank gap is left in
                            // the header.
                            tvPersonalitySignature?.visibility = if (it.signature.isNullOrEmpty()) View.GONE else View.VISIBLE
                            GlideImageLoader.loadImageWithListener(
                                this@AuthorPersonalDataActivity,
                                ivAvatar,
                                it.avatar, resources.getDimension(R.dimen.dp_14).toInt()
                            )
                            // ImmersionBar pads this header view for the status bar, as initView
                            // does for the toolbar.
                            ImmersionBar.setTitleBar(this@AuthorPersonalDataActivity, srlData)
                        }
                    }
                }
            })
    }

    override fun getLayoutId(): Int {
        return R.layout.author_personal_data_activity
    }

    override fun initData() {
        // Passes the same key start() stored the id under.
        getData(getString(INTENT_KEY_IN_ID))
    }

    override fun initView() {
        setOnClickListener(R.id.iv_btn_back, R.id.tv_code, R.id.iv_btn_copy)

        ImmersionBar.setTitleBar(this, toolbar)

        collapsingToolbarLayout?.setOnScrimsStateChangeListener(this)

        pagerAdapter = AppFragmentPagerAdapter(this)
        // Page order must match the tab items added below, because onPageSelected and
        // onTabSelected pass the position straight across, so index 0 is this page and the first
        // tab in both. The second argument is handed to the fragment as given.
        pagerAdapter?.addPage(AuthorPersonalDataListFragment.newInstance(getString(INTENT_KEY_IN_ID), "0"), "TA的智能体")
        pagerAdapter?.addPage(AuthorPersonalDataListFragment.newInstance(getString(INTENT_KEY_IN_ID), "1"), "TA的剧情")

        viewPager?.setAdapter(pagerAdapter)
        viewPager?.addOnPageChangeListener(this)

        tabAdapter = TabAdapter(this, 3, false)
        tabView?.setAdapter(tabAdapter)
        tabAdapter?.addItem("TA的智能体")
        tabAdapter?.addItem("TA的剧情")
        tabAdapter?.setOnTabSelectedListener(this)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_btn_back -> {
             finish()
            }
            R.id.iv_btn_copy, R.id.tv_code -> {
                // Copies whatever tvCode currently shows; before the request returns, that is the
                // layout's text.
                ClipboardUtil.copyToClipboard(this, tvCode?.text.toString())
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching the adapter and listeners stops the pager and tab strip from calling back into
        // this finished activity.
        viewPager?.setAdapter(null)
        viewPager?.removeOnPageChangeListener(this)
        tabAdapter?.setOnTabSelectedListener(null)
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        // The pager's position selects the same index in the tab strip; for example, swiping to
        // page 1 highlights the second tab.
        tabAdapter?.selectTab(position)
    }

    override fun onScrimsStateChange(layout: XCollapsingToolbarLayout?, shown: Boolean) {
        // The name shows in the toolbar only while the scrim is shown and is hidden otherwise.
        tvTitleName?.visibility = if (shown) View.VISIBLE else View.GONE
    }

    override fun onTabSelected(recyclerView: RecyclerView?, position: Int): Boolean {
        viewPager?.setCurrentItem(position)
        // Returns true for every position.
        return true
    }
}
