/*
 * Shows the profile page of either a plot or an AI character, chosen by the "type" argument (where
 * "2" means plot) and by which bean the hosting AiPersonalDataActivity holds. initView builds the
 * pager pages and the tab adapter from the fragment arguments. initData then reads plotInfoBean
 * and bean from the host activity, adds matching tab entries and fills the header through
 * setInfoView, so it relies on initView having run first. The header colour comes from the palette
 * of the loaded background image and is shared by the scrim, tabs and pager. Follow and unfollow
 * post to the plot or AI endpoints, update local friend data and flag other lists as changed,
 * while the filter popup pushes a sort order into the sale cards page.
 */
package com.melnenix.liveai.ui.fragment

import android.os.Bundle
import android.view.View
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.callkit.AppConfig
import app.callkit.ClickFilter
import compat.ColorUtils
import app.db.DbHelper
import app.util.android.parseIntOrDefault
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.appbar.AppBarLayout
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.HttpCallbackProxy
import com.hjq.shape.drawable.ShapeGradientOrientation
import com.hjq.shape.layout.ShapeFrameLayout
import com.hjq.shape.view.ShapeTextView
import com.melnenix.base.AppFragmentPagerAdapter
import com.melnenix.base.BasePopup
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.app.AppFragment
import com.melnenix.liveai.app.TitleBarFragment
import com.melnenix.liveai.demo.adapter.TabAdapter
import com.melnenix.liveai.http.api.AiAddFriendsApi
import com.melnenix.liveai.http.api.AiFollowAiApi
import com.melnenix.liveai.http.api.AiInfoApi
import com.melnenix.liveai.http.api.AiUnFollowAiApi
import com.melnenix.liveai.http.api.PlotAddFriendsApi
import com.melnenix.liveai.http.api.PlotFollowApi
import com.melnenix.liveai.http.api.PlotInfoApi
import com.melnenix.liveai.http.api.PlotUnFollowApi
import com.melnenix.liveai.http.glide.GlideImageLoader
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.ui.activity.AiPersonalDataActivity
import com.melnenix.liveai.ui.activity.AuthorPersonalDataActivity
import com.melnenix.liveai.ui.activity.ChatCommonActivity
import com.melnenix.liveai.ui.activity.ShareAiActivity
import com.melnenix.liveai.ui.activity.TextMoreActivity
import com.melnenix.liveai.ui.adapter.FindListAdapter
import com.melnenix.liveai.ui.popup.ListPopup
import com.melnenix.liveai.util.ColorUtil
import com.melnenix.liveai.util.FriendUtils
import com.melnenix.liveai.widget.ExpandableTextView
import com.melnenix.liveai.widget.XCollapsingToolbarLayout
import com.gyf.immersionbar.ImmersionBar

/**
 * Acts as its own tab, page-change and scrim listener, so tab taps move the pager, pager swipes
 * highlight tabs, and the header swaps its views when the toolbar collapses or expands.
 */
class AiPersonalDataFragment : TitleBarFragment<AppActivity>(),
    TabAdapter.OnTabSelectedListener,
    ViewPager.OnPageChangeListener,
    XCollapsingToolbarLayout.OnScrimsStateChangeListener {

    /**
     * Each view is looked up lazily on first access, and every use goes through ?., so a null
     * lookup result is skipped rather than thrown on.
     */
    private val collapsingToolbarLayout: XCollapsingToolbarLayout? by lazy { findViewById(R.id.ctl_bar) }

    private val appBarLayout: AppBarLayout? by lazy { findViewById(R.id.abl_bar) }

    private val sflBgMake: ShapeFrameLayout? by lazy { findViewById(R.id.sfl_bg_make) }

    private val sflBgMakeContent: ShapeFrameLayout? by lazy { findViewById(R.id.sfl_bg_make_content) }

    private val ivBtnBack: ImageView? by lazy { findViewById(R.id.iv_btn_back) }

    private val ivBtnShare: ImageView? by lazy { findViewById(R.id.iv_btn_share) }

    private val toolbar: Toolbar? by lazy { findViewById(R.id.tb_title) }

    private val tabView: RecyclerView? by lazy { findViewById(R.id.rv_tab) }

    private val viewPager: ViewPager? by lazy { findViewById(R.id.vp_pager) }

    private val tvTitleName: TextView? by lazy { findViewById(R.id.tv_title_name) }

    private val ivBgImage: ImageView? by lazy { findViewById(R.id.iv_bg_image) }

    private val tvName: TextView? by lazy { findViewById(R.id.tv_name) }

    private val tvPlotChapterNum: TextView? by lazy { findViewById(R.id.tv_plot_chapter_num) }

    private val tvAuthorName: TextView? by lazy { findViewById(R.id.tv_author_name) }

    private val tvFollowersNum: TextView? by lazy { findViewById(R.id.tv_followers_num) }

    private val tvMsgNum: TextView? by lazy { findViewById(R.id.tv_msg_num) }

    private val stvBtnGoChat: ShapeTextView? by lazy { findViewById(R.id.stv_btn_go_chat) }

    private val stvBtnFollower: ShapeTextView? by lazy { findViewById(R.id.stv_btn_follower) }

    private val stvBtnFollowered: ShapeTextView? by lazy { findViewById(R.id.stv_btn_followered) }

    private val tvContentTitle: TextView? by lazy { findViewById(R.id.tv_content_title) }

    private val tvContent: ExpandableTextView? by lazy { findViewById(R.id.tv_content) }

    private val tvSettingsTitle: TextView? by lazy { findViewById(R.id.tv_settings_title) }

    private val tvSettings: ExpandableTextView? by lazy { findViewById(R.id.tv_settings) }

    private val rlContent: RelativeLayout? by lazy { findViewById(R.id.rl_content) }

    private val llBtnFilter: LinearLayout? by lazy { findViewById(R.id.ll_btn_filter) }

    private val ivFilter: ImageView? by lazy { findViewById(R.id.iv_filter) }

    private val tvFilter: TextView? by lazy { findViewById(R.id.tv_filter) }

    private val tvFilterFormat: TextView? by lazy { findViewById(R.id.tv_filter_format) }

    private val rvTags: RecyclerView? by lazy { findViewById(R.id.rvTags) }

    /**
     * Holds the pages added in initView, and onClick queries it for the current page when a sort
     * order is picked.
     */
    private var pagerAdapter: AppFragmentPagerAdapter<AppFragment<*>>? = null
    private var tabAdapter: TabAdapter? = null
    /**
     * Set in initData from the host activity; when non-null, setInfoView, follow, unFollow and
     * setAiAddFriendsApi take the plot path.
     */
    private var plotInfoBean: PlotInfoApi.Bean? = null
    /**
     * AI character data from the host activity, used when plotInfoBean is null and also read by
     * the share, author, chat and tab handlers.
     */
    private var bean: AiInfoApi.Bean? = null
    /**
     * Index of the current sort choice in the filter popup; it starts at 0 and changes only when a
     * different item is picked.
     */
    private var oldSelPosition = 0
    /**
     * Last follow state passed to setFollowView, where 1 means followed.
     */
    private var isFollow: Int = 0
    /**
     * Readable from outside but written only by setVibrantBackgroundColor, which stores the
     * palette colour with its alpha scaled by 0.98.
     */
    var vibrantColorAlpha: Int = 0
        private set

    override fun getLayoutId(): Int {
        return R.layout.ai_personal_data_fragment
    }

    /**
     * Inverts whatever the base class reports for the status bar setting.
     */
    override fun isStatusBarEnabled(): Boolean {
        return !super.isStatusBarEnabled()
    }

    /**
     * Asks for dark status bar text only while the scrims are shown, that is once the toolbar has
     * collapsed onto its solid colour, and returns false if the layout is not found.
     */
    override fun isStatusBarDarkFont(): Boolean {
        return collapsingToolbarLayout != null && collapsingToolbarLayout!!.isScrimsShown()
    }

    override fun initView() {
        // Registers the seven ids that onClick handles.
        setOnClickListener(
            R.id.iv_btn_back,
            R.id.iv_btn_share,
            R.id.ll_btn_author,
            R.id.stv_btn_go_chat,
            R.id.stv_btn_follower,
            R.id.stv_btn_followered,
            R.id.ll_btn_filter
        )
        pagerAdapter = AppFragmentPagerAdapter(this)
        // Plot mode gets a single role list page. Otherwise the heartbeat cards page comes first,
        // then, only when isAiCardOpen is "1", a sale cards page if the resell config is "1" and a
        // collect list. For example, card open "1" with resell "1" gives three pages (heartbeat,
        // sale, collect), and with resell "0" it gives two.
        if (getString(INTENT_KEY_IN_TYPE) == "2") {
            pagerAdapter?.addFragment(
                PlotRoleListFragment(),
                ""
            )
        } else {
            pagerAdapter?.addFragment(
                HeartbeatCardsFragment.newInstance(null),
                ""
            )
            if (getString(INTENT_KEY_IN_IS_AI_CARD_OPEN) == "1") {
                if (AppConfig.getAiCardIsResell() == "1") {
                    pagerAdapter?.addFragment(
                        SaleCardsFragment.newInstance(
                            getString(
                                INTENT_KEY_IN_ID
                            )
                        ),
                        ""
                    )
                }
                pagerAdapter?.addFragment(
                    CollectListFragment.newInstance(
                        getString(
                            INTENT_KEY_IN_ID
                        )
                    ),
                    ""
                )
            }
        }
        viewPager?.setAdapter(pagerAdapter)
        // Page changes feed onPageSelected, which keeps the tab highlight and the filter button in
        // step with swipes.
        viewPager?.addOnPageChangeListener(this)
        // attachActivity is force-unwrapped, so this throws if the fragment is not attached when
        // initView runs.
        tabAdapter = TabAdapter(attachActivity!!, 3, false)
        tabView?.setAdapter(tabAdapter)
        // Lets ImmersionBar pad the toolbar so it sits below the status bar under the transparent
        // header.
        ImmersionBar.setTitleBar(attachActivity, toolbar)
        collapsingToolbarLayout?.setOnScrimsStateChangeListener(this)
        // Inline expansion is turned off on both texts, so the more-click handlers below open the
        // full text in TextMoreActivity instead.
        tvContent?.setExpandEnabled(false)
        tvSettings?.setExpandEnabled(false)
        tvContent?.setOnMoreClickListener {
            context?.let {
                // Passes the plot introduction in plot mode and the AI introductionAlt otherwise.
                // In both modes the title is the current text of the content title view.
                TextMoreActivity.start(
                    it,
                    if (getString(INTENT_KEY_IN_TYPE) == "2") plotInfoBean?.introduction else bean?.introductionAlt,
                    if (getString(INTENT_KEY_IN_TYPE) == "2") tvContentTitle?.text.toString() else tvContentTitle?.text.toString()
                )
            }
        }

        // Settings text always comes from the AI bean and is opened with an empty title.
        tvSettings?.setOnMoreClickListener {
            context?.let {
                TextMoreActivity.start(
                    it,
                    bean?.settingsAlt,
                    ""
                )
            }
        }
    }

    override fun initData() {
        // Only an AiPersonalDataActivity host supplies the beans. Any other host leaves both null,
        // so setInfoView fills nothing and the tab list gets no data beyond the entries below.
        plotInfoBean = if (getAttachActivity() is AiPersonalDataActivity) {
            (getAttachActivity() as AiPersonalDataActivity).plotInfoBean
        } else {
            null
        }
        // Tab entries are appended in the same order as the pages in initView. Plot mode gets one
        // entry whether or not aiList has items, and AI mode gets two or three depending on the
        // resell config.
        if (getString(INTENT_KEY_IN_TYPE) == "2") {
            if (plotInfoBean?.aiList != null && plotInfoBean?.aiList?.isNotEmpty() == true) {
                tabAdapter?.addItem("")
            } else {
                tabAdapter?.addItem("")
            }
        } else {
            tabAdapter?.addItem("")
            if (AppConfig.getAiCardIsResell() == "1") {
                tabAdapter?.addItem("")
            }
            tabAdapter?.addItem("")
        }
        // The listener is attached only after the entries exist, so building the list does not
        // trigger onTabSelected.
        tabAdapter?.setOnTabSelectedListener(this)

        bean = if (getAttachActivity() is AiPersonalDataActivity) {
            (getAttachActivity() as AiPersonalDataActivity).bean
        } else {
            null
        }
        // Runs after both beans are read, because setInfoView picks its branch from them.
        setInfoView()

        // Starts with the icon set used over the expanded image header, since the toolbar is not
        // collapsed yet.
        setBackAndShareView(true)

        if (getString(INTENT_KEY_IN_TYPE) == "-1") {
            // Collapse the header shortly after the page opens
            postDelayed({ appBarLayout?.setExpanded(false, true) }, 600)
        }
    }

    /**
     * Fills the header from plotInfoBean, then from bean. If both are set, the AI values overwrite
     * the shared views because that block runs second.
     */
    private fun setInfoView() {
        if (plotInfoBean != null) {
            plotInfoBean?.let {
                // Chapter count is the size of chaptersValue, or 0 when that list is null; for
                // example, 12 chapters shows "12" followed by the suffix.
                tvPlotChapterNum?.text = (it.chaptersValue?.size ?: 0).toString() + "章"
                tvAuthorName?.text = it.authorName
                tvPlotChapterNum?.visibility = View.VISIBLE
                tvContentTitle?.text = ""
                stvBtnGoChat?.text = ""
                tvName?.text = it.title
                tvTitleName?.text = it.title
                tvContent?.text = it.introduction
                // Follower and message counts go through parseIntOrDefault before display instead
                // of showing the raw strings.
                tvFollowersNum?.text =
                    it.followedNum.parseIntOrDefault().toString()
                tvMsgNum?.text =
                    it.msgNum.parseIntOrDefault().toString()
                // A null follow flag is treated as 0, that is not followed.
                setFollowView(it.isFollowValue ?: 0)
                stvBtnGoChat?.visibility = View.VISIBLE
                setBgImageView(it.bgImage)
                // Tags are laid out with a flexbox manager that wraps rows and aligns them to the
                // start. Nested scrolling is off so the tag list moves with the outer collapsing
                // page. If context is null, the adapter is null and no data is set, but the list
                // is still made visible.
                if (it.roleTags != null && it.roleTags!!.isNotEmpty()) {
                    val tagAdapter = context?.let { it1 -> FindListAdapter.TagAdapter(it1, "") }
                    rvTags?.let { view ->
                        val flexboxLayoutManager = FlexboxLayoutManager(view.context)
                        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
                        flexboxLayoutManager.flexDirection = FlexDirection.ROW
                        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
                        view.layoutManager = flexboxLayoutManager
                        view.adapter = tagAdapter
                        view.isNestedScrollingEnabled = false
                    }
                    // Tags with a null name are kept as null entries, so the adapter receives one
                    // item per tag.
                    val tagList = ArrayList<String?>()
                    it.roleTags?.forEach { tags ->
                        tagList.add(tags?.name)
                    }
                    tagAdapter?.setData(tagList)
                    rvTags?.visibility = View.VISIBLE
                } else {
                    rvTags?.visibility = View.GONE
                }
                // Records this plot as browsed with type code "22" and an empty head image, using
                // "" when imUserId is null.
                DbHelper.saveBrowseRecord(it.imUserId ?: "", "", it.title, "22", "${it.id}", "")
            }
        }
        if (bean != null) {
            bean?.let {
                tvAuthorName?.text = it.authorNameAlt
                tvPlotChapterNum?.visibility = View.GONE
                tvName?.text = it.nicknameAlt
                tvTitleName?.text = it.nicknameAlt
                tvContent?.text = it.introductionAlt
                // Falls back to "0" only when the string form of the count is empty.
                tvFollowersNum?.text = it.followedNumAlt.toString().ifEmpty { "0" }
                tvMsgNum?.text = it.commentNumAlt.toString().ifEmpty { "0" }
                setFollowView(it.isFollow)
                stvBtnGoChat?.visibility = View.VISIBLE
                tvSettings?.text = it.settingsAlt
                // Runs after the settings text is set, and decides whether the settings title and
                // text are visible.
                setSettingsView()
                // Uses bgImageOriginal when bgImageAlt is empty.
                setBgImageView(it.bgImageAlt.ifEmpty { it.bgImageOriginal })
                if (it.roleTags != null && it.roleTags!!.isNotEmpty()) {
                    val tagAdapter = context?.let { it1 -> FindListAdapter.TagAdapter(it1, "") }
                    rvTags?.let { view ->
                        val flexboxLayoutManager = FlexboxLayoutManager(view.context)
                        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
                        flexboxLayoutManager.flexDirection = FlexDirection.ROW
                        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
                        view.layoutManager = flexboxLayoutManager
                        view.adapter = tagAdapter
                        view.isNestedScrollingEnabled = false
                    }
                    val tagList = ArrayList<String?>()
                    it.roleTags?.forEach { tags ->
                        tagList.add(tags?.name)
                    }
                    tagAdapter?.setData(tagList)
                    rvTags?.visibility = View.VISIBLE
                } else {
                    rvTags?.visibility = View.GONE
                }
                // Records the AI as browsed with type code "2", including its head image and the
                // creator's IM id.
                DbHelper.saveBrowseRecord(
                    it.imUserIdAlt,
                    it.headImageAlt,
                    it.nicknameAlt,
                    "2",
                    "${it.idAlt}",
                    it.createUserImUserId
                )
            }
        }
    }

    /**
     * Any value other than 1 counts as unfollowed. The follow button becomes INVISIBLE rather than
     * GONE so it keeps its space while the followed button shows, and the followed button is GONE
     * otherwise.
     */
    fun setFollowView(isFollow: Int) {
        this.isFollow = isFollow
        if (isFollow == 1) {
            stvBtnFollower?.visibility = View.INVISIBLE
            stvBtnFollowered?.visibility = View.VISIBLE
        } else {
            stvBtnFollower?.visibility = View.VISIBLE
            stvBtnFollowered?.visibility = View.GONE
        }
    }

    /**
     * Applies a fixed dark colour first so the header is coloured while the image loads. The
     * palette callback then replaces it with the colour taken from the image, unless context is
     * null, in which case only the callback sets a colour.
     */
    private fun setBgImageView(bgImage: String?) {
        if (context != null) {
            setVibrantBackgroundColor(ColorUtils.getColor(context!!, R.color.cr_1e1f21))
        }
        GlideImageLoader.loadBitmapWithPalette(context, ivBgImage, bgImage) { result ->
            setVibrantBackgroundColor(
                result
            )
        }
    }

    private fun setVibrantBackgroundColor(result: Int) {
        // The same translucent colour is applied to the scrim, a bottom-to-top gradient from the
        // colour to 0, the content area, the tabs and the pager, so they blend into one surface
        // under the image.
        vibrantColorAlpha = ColorUtil.withAlpha(result, 0.98f)
        collapsingToolbarLayout?.setContentScrimColor(vibrantColorAlpha)
        sflBgMake?.shapeDrawableBuilder
            ?.setSolidGradientColors(vibrantColorAlpha, 0, 0)
            ?.setSolidGradientOrientation(ShapeGradientOrientation.BOTTOM_TO_TOP)
            ?.setSolidGradientType(0)
            ?.intoBackground()
        sflBgMakeContent?.setBackgroundColor(vibrantColorAlpha)
        tabView?.setBackgroundColor(vibrantColorAlpha)
        viewPager?.setBackgroundColor(vibrantColorAlpha)
    }

    /**
     * Called after a successful follow to ask the server to add the plot or AI as a friend. On a
     * successful result it stores friend status "2"/"1" for the IM user id. Start, end and fail
     * are overridden with empty bodies, so nothing runs for them here.
     */
    private fun setAiAddFriendsApi() {
        if (plotInfoBean != null) {
            plotInfoBean?.let {
                EasyHttp.post(this)
                    .api(PlotAddFriendsApi().apply {
                        id = it.id
                        imUserId = it.imUserId
                    }).request(object : HttpCallbackProxy<HttpData<Any?>>(this) {
                        override fun onHttpSuccess(result: HttpData<Any?>) {
                            if (result.isSuccess) {
                                DbHelper.saveFriendStatus(it.imUserId ?: "", "2", "1")
                            }
                        }

                        override fun onHttpStart(api: IRequestApi) {}
                        override fun onHttpEnd(api: IRequestApi) {}
                        override fun onHttpFail(throwable: Throwable) {}
                    })
            }
            // Stops here so plot mode never also sends the AI request.
            return
        }
        EasyHttp.post(this)
            .api(AiAddFriendsApi().apply {
                // With a null bean the id and IM id are sent as null, and a success stores status
                // under "".
                id = bean?.idAlt?.toString()
                imId = bean?.imUserIdAlt
            }).request(object : HttpCallbackProxy<HttpData<Any?>>(this) {
                override fun onHttpSuccess(result: HttpData<Any?>) {
                    if (result.isSuccess) {
                        DbHelper.saveFriendStatus(bean?.imUserIdAlt ?: "", "2", "1")
                    }
                }

                override fun onHttpStart(api: IRequestApi) {}
                override fun onHttpEnd(api: IRequestApi) {}
                override fun onHttpFail(throwable: Throwable) {}
            })
    }

    /**
     * Shows the settings title and text only when the show flag is "1" and the text is non-empty
     * and not the literal text "null"; otherwise both are GONE.
     */
    private fun setSettingsView() {
        if (bean != null) {
            bean?.let {
                if (it.isShowSettingsAlt == "1" && it.settingsAlt.isNotEmpty() && it.settingsAlt != "null") {
                    tvSettingsTitle?.visibility = View.VISIBLE
                    tvSettings?.visibility = View.VISIBLE
                } else {
                    tvSettingsTitle?.visibility = View.GONE
                    tvSettings?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Passing true gives the icons for the expanded image header and false the icons for the
     * collapsed toolbar; onScrimsStateChange passes !shown.
     */
    private fun setBackAndShareView(isBg: Boolean) {
        if (isBg) {
            ivBtnBack?.setImageResource(R.drawable.card_personal_center_back_icon)
            ivBtnShare?.setImageResource(R.drawable.card_personal_center_share_icon)
        } else {
            ivBtnBack?.setImageResource(R.drawable.arrows_left_ic)
            ivBtnShare?.setImageResource(R.drawable.share_2_ic)
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_btn_back -> {
                finish()
            }

            R.id.iv_btn_share -> {
                context?.let {
                    // Plot mode passes the plot id plus "2". AI mode passes idAlt, which becomes
                    // the text "null" when bean is null.
                    if (getString(INTENT_KEY_IN_TYPE) == "2") {
                        ShareAiActivity.start(it, "${plotInfoBean?.id}", "2")
                    } else {
                        ShareAiActivity.start(it, "${bean?.idAlt}")
                    }
                }
            }

            R.id.ll_btn_author -> {
                context?.let {
                    // Opens the creator's page using the plot's createUserValue in plot mode or
                    // the AI's createUser as a string otherwise.
                    AuthorPersonalDataActivity.start(
                        it,
                        if (getString(INTENT_KEY_IN_TYPE) == "2") {
                            plotInfoBean?.createUserValue
                        } else {
                            bean?.createUser?.toString()
                        }
                    )
                }
            }

            R.id.stv_btn_go_chat -> {
                // A second tap in quick succession is ignored, so chat is not opened twice.
                if (ClickFilter.isFastDoubleClick(view)) {
                    return
                }
                // Only a "from" argument of "1" opens chat. Plot mode passes no AI bean together
                // with the type, while AI mode passes the bean along with plotInfoBean.
                if (getString(INTENT_KEY_IN_FROM) == "1") {
                    if (getString(INTENT_KEY_IN_TYPE) == "2") {
                        context?.let {
                            ChatCommonActivity.start(
                                it,
                                bean = null,
                                id = "",
                                plotType = plotInfoBean,
                                aiOrPlotType = getString(INTENT_KEY_IN_TYPE)
                            )
                        }
                    } else {
                        context?.let {
                            ChatCommonActivity.start(
                                it,
                                bean = bean,
                                id = "",
                                plotType = plotInfoBean
                            )
                        }
                    }
                } else {
                    // Opened from elsewhere: going to chat just closes this page
                    finish()
                }
            }

            R.id.stv_btn_follower -> {
                follow()
            }

            R.id.stv_btn_followered -> {
                unFollow()
            }

            R.id.ll_btn_filter -> {
                // The arrow turns from 0 to 180 degrees when the popup opens and from 180 to 360
                // when it closes, so it ends facing the way it started.
                startExpandDownAnimation(0F, 180F)
                val requireContext = requireContext()
                ListPopup.ListPopupBuilder(requireContext)
                    .setDataFromStrings("", "", "价格从低到高", "价格从高到低")
                    .selectPosition(oldSelPosition)
                    .setListener(object : ListPopup.OnListItemClickListener<String> {
                        override fun onItemSelected(popup: BasePopup?, position: Int, data: String) {
                            // Picking the item that is already selected changes nothing and sends
                            // no refresh.
                            if (position == oldSelPosition) {
                                return
                            }
                            if (data.length == 4) {
                                tvFilterFormat?.visibility = View.INVISIBLE
                            } else {
                                tvFilterFormat?.visibility = View.GONE
                            }
                            tvFilter?.text = data
                            // The index is saved so the next popup preselects it through
                            // selectPosition.
                            oldSelPosition = position
                            // Only a sale cards page receives the new order, using the selected
                            // label text; on any other page the label changes but nothing reloads.
                            if (pagerAdapter?.currentFragment() is SaleCardsFragment) {
                                (pagerAdapter?.currentFragment() as SaleCardsFragment).refreshOrderType(
                                    data
                                )
                            }
                        }
                    })
                    .setOnDismissListener(object : BasePopup.OnPopupDismissListener {
                        override fun onDismiss(popup: BasePopup?) {
                            startExpandDownAnimation(180F, 360F)
                        }
                    })
                    .setOffsetX(-resources.getDimension(R.dimen.dp_20).toInt())
                    .setOffsetY(resources.getDimension(R.dimen.dp_4).toInt())
                    .show(view)
            }
        }
    }

    /**
     * Rotates about the icon's centre, computed from its current width and height. fillAfter keeps
     * the final angle after the 300 ms run.
     */
    private fun startExpandDownAnimation(fromDegrees: Float, toDegrees: Float) {
        ivFilter?.let {
            val rotateAnimation = RotateAnimation(
                fromDegrees,
                toDegrees,
                (it.width / 2).toFloat(),
                (it.height / 2).toFloat()
            )
            rotateAnimation.fillAfter = true
            rotateAnimation.duration = 300
            it.startAnimation(rotateAnimation)
        }
    }

    /**
     * In both paths a successful result refreshes the home chat list, shows the followed state and
     * records the friend relation. It then asks for a friend add unless the user is blocked and
     * flags both mine lists as changed. No failure callback is overridden here, so failures are
     * left to the proxy.
     */
    private fun follow() {
        if (plotInfoBean != null) {
            plotInfoBean?.let {
                EasyHttp.post(this)
                    .api(PlotFollowApi().apply {
                        id = it.id.toString()
                    }).request(object : HttpCallbackProxy<HttpData<Any?>>(this) {
                        override fun onHttpSuccess(result: HttpData<Any?>) {
                            if (result.isSuccess) {
                                HomeChatAiFragment.refreshData(true)
                                setFollowView(1)
                                FriendUtils.setFriendRelation(
                                    it.imUserId ?: "",
                                    true,
                                    "2",
                                    1,
                                    aiOrPlotType = "2"
                                )
                                // The friend request is skipped for a blocked IM user, although
                                // the follow itself still stands.
                                if (!FriendUtils.isBlocked(it.imUserId ?: "")) {
                                    setAiAddFriendsApi()
                                }
                                MineTalkedAndFollowListFragment.setChanged(true)
                                MineFollowListFragment.isChange = true
                            }
                        }
                    })
            }
            // Returning here keeps plot mode from also following through the AI endpoint.
            return
        }
        EasyHttp.post(this)
            .api(AiFollowAiApi().apply {
                // With a null bean the id sent is the text "null", since Kotlin's toString on null
                // yields that.
                id = bean?.idAlt.toString()
            }).request(object : HttpCallbackProxy<HttpData<Any?>>(this) {
                override fun onHttpSuccess(result: HttpData<Any?>) {
                    if (result.isSuccess) {
                        HomeChatAiFragment.refreshData(true)
                        setFollowView(1)
                        FriendUtils.setFriendRelation(
                            bean?.imUserIdAlt ?: "",
                            true,
                            "2",
                            1
                        )
                        if (!FriendUtils.isBlocked(bean?.imUserIdAlt ?: "")) {
                            setAiAddFriendsApi()
                        }
                        MineTalkedAndFollowListFragment.setChanged(true)
                        MineFollowListFragment.isChange = true
                    }
                }
            })
    }

    /**
     * Mirrors follow with the unfollow endpoints and state 0, and sends no friend request. The
     * relation is still recorded with the same true flag and "2" type, changing only the last
     * value to 0.
     */
    private fun unFollow() {
        if (plotInfoBean != null) {
            plotInfoBean?.let {
                EasyHttp.post(this)
                    .api(PlotUnFollowApi().apply {
                        id = it.id.toString()
                    }).request(object : HttpCallbackProxy<HttpData<Any?>>(this) {
                        override fun onHttpSuccess(result: HttpData<Any?>) {
                            if (result.isSuccess) {
                                HomeChatAiFragment.refreshData(true)
                                setFollowView(0)
                                FriendUtils.setFriendRelation(
                                    it.imUserId ?: "",
                                    true,
                                    "2",
                                    0,
                                    aiOrPlotType = "2"
                                )
                                MineTalkedAndFollowListFragment.setChanged(true)
                                MineFollowListFragment.isChange = true
                            }
                        }
                    })
            }
            return
        }
        EasyHttp.post(this)
            .api(AiUnFollowAiApi().apply {
                id = bean?.idAlt.toString()
            }).request(object : HttpCallbackProxy<HttpData<Any?>>(this) {
                override fun onHttpSuccess(result: HttpData<Any?>) {
                    if (result.isSuccess) {
                        HomeChatAiFragment.refreshData(true)
                        setFollowView(0)
                        FriendUtils.setFriendRelation(
                            bean?.imUserIdAlt ?: "",
                            true,
                            "2",
                            0
                        )
                        MineTalkedAndFollowListFragment.setChanged(true)
                        MineFollowListFragment.isChange = true
                    }
                }
            })
    }

    /**
     * Detaches the pager adapter and both listeners so the pager and tab list no longer call back
     * into this fragment once it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewPager?.setAdapter(null)
        viewPager?.removeOnPageChangeListener(this)
        tabAdapter?.setOnTabSelectedListener(null)
    }

    override fun onSaveInstanceState(outState: Bundle) {}

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    /**
     * Keeps the tab highlight matched to swipes. When the resell config is "1", the filter button
     * shows only on page 1, which is the sale cards page in AI mode when cards are open; otherwise
     * its visibility is left as it is.
     */
    override fun onPageSelected(position: Int) {
        tabAdapter?.selectTab(position)

        if (AppConfig.getAiCardIsResell() == "1") {
            llBtnFilter?.visibility = if (position == 1) View.VISIBLE else View.GONE
        }
    }

    override fun onPageScrollStateChanged(state: Int) {}

    /**
     * Returns true only when the pager was moved. In AI mode, a null bean or an isAiCardOpenAlt
     * other than 1 shows the same toast for any tab and returns false, leaving the pager where it
     * is. Plot mode always switches.
     */
    override fun onTabSelected(recyclerView: RecyclerView?, position: Int): Boolean {
        if (getString(INTENT_KEY_IN_TYPE) != "2") {
            if (bean == null || bean?.isAiCardOpenAlt != 1) {
                if (position == 0) {
                    toast("本智能体暂未开放，请到广场选择已开放心动卡牌的智能体")
                    return false
                } else {
                    toast("本智能体暂未开放，请到广场选择已开放心动卡牌的智能体")
                    return false
                }
            } else {
                viewPager?.setCurrentItem(position)
                return true
            }
        } else {
            viewPager?.setCurrentItem(position)
            return true
        }
    }

    /**
     * When collapsed, the title name shows and the content turns INVISIBLE, which keeps its height
     * so the collapse range does not jump. The icons switch to the toolbar set, and expanding
     * reverses all three changes.
     */
    override fun onScrimsStateChange(layout: XCollapsingToolbarLayout?, shown: Boolean) {
        tvTitleName?.visibility = if (shown) View.VISIBLE else View.GONE
        rlContent?.visibility = if (shown) View.INVISIBLE else View.VISIBLE
        setBackAndShareView(!shown)
    }

    companion object {

        private const val INTENT_KEY_IN_ID = ""
        private const val INTENT_KEY_IN_BEAN = "bean"
        private const val INTENT_KEY_IN_TYPE = "type"
        private const val INTENT_KEY_IN_FROM = "from"
        private const val INTENT_KEY_IN_IS_AI_CARD_OPEN = "isAiCardOpen"

        /**
         * Stores id, from, isAiCardOpen and type as string arguments read back through getString.
         * The bean parameter is not stored, because the beans come from the host activity in
         * initData.
         */
        fun newInstance(
            bean: AiInfoApi.Bean?,
            id: String?,
            from: String? = null,
            isAiCardOpen: String? = null,
            type: String? = null
        ): AiPersonalDataFragment {
            val fragment = AiPersonalDataFragment()
            val bundle = Bundle()
            bundle.putString(INTENT_KEY_IN_ID, id)
            bundle.putString(INTENT_KEY_IN_FROM, from)
            bundle.putString(INTENT_KEY_IN_IS_AI_CARD_OPEN, isAiCardOpen)
            bundle.putString(INTENT_KEY_IN_TYPE, type)
            fragment.setArguments(bundle)
            return fragment
        }
    }
}
