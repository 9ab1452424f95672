/*
 * Shows a picker of voice timbres fetched from the server, split into tabbed pages for all, male
 * and female voices, and returns the chosen timbre to the caller. `start` opens the screen for a
 * result and wraps the caller's listener in `LauncherResultHandler`. `initView` builds the pager
 * and tab adapters before `initData` calls `getList`, whose success callback fills both adapters.
 * The tab strip and the ViewPager keep each other's position in step, and stop audio playback on
 * every switch. The confirm button puts the selected entry from `selectIdSet` into the result
 * intent.
 */
package com.melnenix.liveai.ui.activity

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.HttpCallbackProxy
import com.tencent.qcloud.tuikit.tuichat.component.audio.AudioPlayer
import com.melnenix.base.AppFragmentPagerAdapter
import com.melnenix.base.BaseActivity
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.app.AppFragment
import com.melnenix.liveai.demo.adapter.TabAdapter
import com.melnenix.liveai.http.api.TimbresApi
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.ui.fragment.AddSoundListFragment
import com.melnenix.liveai.widget.StatusLayout
import status.StatusHost

/**
 * desc   : 声音选择界面
 */
class AddSoundActivity() : AppActivity(), StatusHost, TabAdapter.OnTabSelectedListener,
    ViewPager.OnPageChangeListener {

    companion object {
        /**
         * Key of the result extra; `LauncherResultHandler` reads the same "data" key as a literal.
         */
        private const val INTENT_KEY_OUT_DATA = "data"

        /**
         * The listener may be null, in which case the result is dropped without any callback.
         */
        fun start(activity: BaseActivity, listener: TimbreSelectListener?) {

            activity.startActivityForResult(
                Intent(activity, AddSoundActivity::class.java),
                LauncherResultHandler(listener)
            )
        }
    }

    private val hintLayout: StatusLayout? by lazy { findViewById(R.id.hl_status_hint) }
    private val tabView: RecyclerView? by lazy { findViewById(R.id.rv_tab) }
    private val viewPager: ViewPager? by lazy { findViewById(R.id.vp_pager) }
    /**
     * Holds the current selection; on confirm only the value visited last when iterating it is
     * returned.
     */
    val selectIdSet = HashMap<Int, Any>()

    private var pagerAdapter: AppFragmentPagerAdapter<AppFragment<*>>? = null
    private var tabAdapter: TabAdapter? = null

    /**
     * Used by `showError` when the request fails: it hides the status layout and then sends the
     * list request again.
     */
    class RetryCallback(private val activity: AddSoundActivity) : StatusLayout.OnRetryListener {
        override fun onRetry(layout: StatusLayout) {
            activity.hintLayout?.setShowing(false)
            activity.getList()
        }

    }

    /**
     * The loading indicator is only posted after `StatusHost.LOADING_DELAY_MS`, so a quick
     * response is not preceded by a flash of loading UI.
     */
    fun getList() {
        postDelayed({
            showLoading(true)
        }, StatusHost.LOADING_DELAY_MS)


        EasyHttp.post(this)
            .api(TimbresApi())
            .request(object : HttpCallbackProxy<HttpData<TimbresApi.Bean>>(this) {
                // Left empty with no super call, so the proxy's own start handling does not run
                // for this request.
                override fun onHttpStart(api: IRequestApi) {

                }

                override fun onHttpSuccess(result: HttpData<TimbresApi.Bean>) {
                    super.onHttpSuccess(result)
                    result.data?.let { bean ->
                        if (bean.systemTimbresValue.isEmpty()) {
                            showEmpty()
                            return
                        }

                        // Pages are added in a fixed order (all, male, female), each page only if
                        // its list is non-empty. Each tab is added under the same condition, so
                        // tab index and page index always match. Example: with no female timbres,
                        // tab 0 is all and tab 1 is male.
                        val allTimbres = ArrayList(bean.systemTimbresValue)
                        val maleTimbres = allTimbres.filter { it.sexValue == "男声" }
                        val femaleTimbres = allTimbres.filter { it.sexValue == "女声" }


                        // 显示分类列表
                        if (allTimbres.isNotEmpty()) {
                            pagerAdapter?.addFragment(AddSoundListFragment.newInstance("0", allTimbres), "全部")
                            tabAdapter?.addItem("全部")
                        }
                        if (maleTimbres.isNotEmpty()) {
                            pagerAdapter?.addFragment(AddSoundListFragment.newInstance("1", ArrayList(maleTimbres)), "男声")
                            tabAdapter?.addItem("男声")
                        }
                        if (femaleTimbres.isNotEmpty()) {
                            pagerAdapter?.addFragment(AddSoundListFragment.newInstance("2", ArrayList(femaleTimbres)), "女声")
                            tabAdapter?.addItem("女声")
                        }

                        // The adapters are only attached after all pages and tabs are added.
                        viewPager?.setAdapter(pagerAdapter)
                        tabView?.setAdapter(tabAdapter)
                        showComplete()
                    }
                }


                override fun onHttpFail(throwable: Throwable) {
                    // A failure shows the error state with a retry action instead of closing the
                    // screen.
                    showError(RetryCallback(this@AddSoundActivity))
                }
            })
    }


    override fun getLayoutId(): Int = R.layout.add_sound_activity

    override fun getStatusLayout() = hintLayout


    override fun initData() {
        getList()
    }

    override fun initView() {
        setOnClickListener(R.id.tv_btn_confirm)

        pagerAdapter = AppFragmentPagerAdapter(this)
        viewPager?.addOnPageChangeListener(this)
        // Four columns and a false flag are passed to `TabAdapter`; the activity receives tab
        // clicks through `onTabSelected`.
        tabAdapter = TabAdapter(this, 4,false).apply {
            setOnTabSelectedListener(this@AddSoundActivity)
        }
    }


    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_btn_confirm -> {//点击添加
                // If nothing is selected, `timbre` stays null and the caller's handler treats the
                // result as a cancel.
                var timbre: TimbresApi.SystemTimbre? = null
                selectIdSet.forEach {
                    timbre = it.value as TimbresApi.SystemTimbre
                }
                setResult(RESULT_OK, Intent().putExtra(INTENT_KEY_OUT_DATA, timbre))
                finish()
            }
        }
    }

    /**
     * Stops any playing preview and detaches the adapter and both listeners, so neither view keeps
     * a reference to this activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        AudioPlayer.getInstance().stopPlay()
        viewPager?.setAdapter(null)
        viewPager?.removeOnPageChangeListener(this)
        tabAdapter?.setOnTabSelectedListener(null)
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * Keeps the tab strip in step with a swipe and stops the previous page's preview.
     */
    override fun onPageSelected(position: Int) {
        AudioPlayer.getInstance().stopPlay()
        tabAdapter?.setSelectedPosition(position)
    }

    /**
     * Moves the pager to the clicked tab; returning true accepts the selection.
     */
    override fun onTabSelected(recyclerView: RecyclerView?, position: Int): Boolean {
        AudioPlayer.getInstance().stopPlay()
        viewPager?.setCurrentItem(position)
        return true
    }

    private class LauncherResultHandler(private val listener: TimbreSelectListener?) :
        BaseActivity.ActivityResultCallback {
        /**
         * A missing intent or a missing timbre counts as a cancel before the result code is even
         * checked. Only `RESULT_OK` with a timbre reaches `onTimbreSelected`.
         */
        override fun onActivityResult(resultCode: Int, data: Intent?) {
            this.listener ?: return

            if (data == null) {
                this.listener.onCancel()
                return
            }
            val timbre = data.getParcelableExtra<TimbresApi.SystemTimbre>("data")
            if (timbre == null) {
                this.listener.onCancel()
                return
            }
            when (resultCode) {
                RESULT_OK -> {
                    this.listener.onTimbreSelected(timbre)
                }

                else -> {
                    this.listener.onCancel()
                }
            }
        }

    }
    interface TimbreSelectListener{
        /**
         * Has a default empty body, so implementers only need to override `onTimbreSelected`.
         */
        fun onCancel() {}
        fun onTimbreSelected(timbre:TimbresApi.SystemTimbre?)
    }
}
