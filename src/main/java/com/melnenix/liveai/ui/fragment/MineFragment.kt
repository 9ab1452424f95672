package com.melnenix.liveai.ui.fragment

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.HttpCallbackProxy
import com.hjq.http.listener.OnHttpListener
import com.hjq.shape.layout.ShapeLinearLayout
import com.hjq.shape.view.ShapeView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.qcloud.tuicore.util.ScreenUtil
import com.tencent.qcloud.tuikit.timcommon.interfaces.ChatCommonManager
import com.tencent.qcloud.tuikit.tuicallengine.impl.base.Observer
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator
import com.melnenix.base.BaseAdapter
import com.melnenix.base.BaseDialog
import com.melnenix.base.BasePopup
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.app.TitleBarFragment
import com.melnenix.liveai.http.api.AiFriendGroupListApi
import com.melnenix.liveai.http.api.AiMyList
import com.melnenix.liveai.http.api.AiRemoveApi
import com.melnenix.liveai.http.api.BannersApi
import com.melnenix.liveai.http.api.UserChatFreelyApi
import com.melnenix.liveai.http.api.UserInfoApi
import com.melnenix.liveai.http.api.UserLoveNumberApi
import com.melnenix.liveai.http.api.UserRechargeCategoryApi
import com.melnenix.liveai.http.glide.GlideImageLoader
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.other.SaveDataHelper
import com.melnenix.liveai.presenter.ConversationMessagePresenter
import com.melnenix.liveai.ui.activity.BannerInfoActivity
import com.melnenix.liveai.ui.activity.ChatCommonActivity
import com.melnenix.liveai.ui.activity.DivinationActivity
import com.melnenix.liveai.ui.activity.EditAiActivity
import com.melnenix.liveai.ui.activity.InviteActivity
import com.melnenix.liveai.ui.activity.MessageFriendActivity
import com.melnenix.liveai.ui.activity.MineHeartbeatCardsActivity
import com.melnenix.liveai.ui.activity.MineMemberActivity
import com.melnenix.liveai.ui.activity.MineTalkedAndFollowActivity
import com.melnenix.liveai.ui.activity.MineWalletActivity
import com.melnenix.liveai.ui.activity.MyEarningsActivity
import com.melnenix.liveai.ui.activity.PersonalDataActivity
import com.melnenix.liveai.ui.activity.PlotSettingActivity
import com.melnenix.liveai.ui.activity.SettingActivity
import com.melnenix.liveai.ui.activity.SettingStatusActivity
import com.melnenix.liveai.ui.activity.VipChatCardActivity
import com.melnenix.liveai.ui.adapter.MineAiListAdapter
import com.melnenix.liveai.ui.dialog.AiCreateNotEnoughDialog
import com.melnenix.liveai.ui.dialog.CreateAgentDialog
import com.melnenix.liveai.ui.dialog.MessageDialog
import com.melnenix.liveai.ui.popup.MenuPopup
import com.melnenix.liveai.util.ClipboardUtil
import com.melnenix.liveai.viewmodel.SettingsViewModel
import com.melnenix.liveai.demo.adapter.TabAdapter
import com.melnenix.widget.view.DrawableTextView
import app.callkit.AppConfig
import app.callkit.ChatGlobalState
import app.callkit.ClickFilter
import app.state.CommonState
import compat.ColorUtils
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import app.list.ListDataObserver

class MineFragment : TitleBarFragment<AppActivity>(), BaseAdapter.OnItemClickListener, BaseAdapter.OnChildClickListener,
    OnRefreshListener, ListDataObserver, TabAdapter.OnTabSelectedListener {

    companion object {
        private var isChange = false
        fun newInstance() = MineFragment()

        fun getChange(): Boolean {
            return isChange
        }

        fun setChange(change: Boolean) {
            isChange = change
        }
    }

    private fun addObserver() {
        // 添加模型层于视图层绑定的观察者
        viewModel.enabled.observe(isChangeMineObserver)
    }

    private fun combineDataUnRead() {
        EasyHttp.post(this).api(AiFriendGroupListApi()).request(CombineDataUnReadCallback(this))
    }

    private fun getBanners() {
        EasyHttp.post(this)
            .api(BannersApi())
            .request(object : HttpCallbackProxy<HttpData<BannersApi.Beans>>(this) {

                override fun onHttpSuccess(result: HttpData<BannersApi.Beans>) {
                    result.data?.let { beans ->
                        val bannerLocations: MutableList<BannersApi.BeansItem> = ArrayList()
                        beans.forEach { beansItem ->
                            if (beansItem.location ==2) {
                                bannerLocations.add(beansItem)
                            }
                        }
                        banner?.run {
                            addBannerLifecycleObserver(this@MineFragment)
                            setBannerRound(resources.getDimension(R.dimen.dp_12))
                            indicator = CircleIndicator(context)
                            setAdapter(object : BannerImageAdapter<BannersApi.BeansItem>(bannerLocations) {
                                override fun onBindView(
                                    holder: BannerImageHolder?,
                                    data: BannersApi.BeansItem?,
                                    position: Int,
                                    size: Int
                                ) {
                                    GlideImageLoader.loadWithListener(context, holder?.imageView, data?.image)
                                }
                            })

                            setOnBannerListener { data: Any?, position: Int ->
                                val itemData = data as BannersApi.BeansItem
                                if (itemData.type == 1) {
                                    BannerInfoActivity.start(context, itemData.link, itemData.title)
                                }else if (itemData.type == 2) {
                                    startActivity(InviteActivity::class.java)
                                }
                            }

                        }
                    }
                }

                override fun onHttpStart(api: IRequestApi?) {}
            })
    }

    internal fun getMyAiList() {
        EasyHttp.post(this)
            .api(AiMyList())
            .request(object : HttpCallbackProxy<HttpData<AiMyList.Bean?>?>(this) {

                override fun onHttpStart(api: IRequestApi?) {}


                override fun onHttpSuccess(result: HttpData<AiMyList.Bean?>?) {
                    if (result!!.isSuccess) {
                        if (result.data?.dataListValue.isNullOrEmpty()) {
                            tvMyAiListEmpty?.visibility = View.VISIBLE
                            rvMyAiList?.visibility = View.GONE
                        } else {
                            tvMyAiListEmpty?.visibility = View.INVISIBLE
                            adapterMineAi?.setData(result.data?.dataListValue as MutableList<AiMyList.Data?>)
                            rvMyAiList?.visibility = View.VISIBLE
                        }

                        if (flMyPlotList?.visibility == View.VISIBLE) {
                            rvMyAiList?.visibility = View.GONE
                        }

                        val t = "getFriendGroupsIds"
                        if (ClickFilter.isFastClickByKey(t, 2000L)) {
                            return
                        } else {
                            combineDataUnRead()
                        }
                    }
                }
            })
    }

    internal fun getUserInfo() {
        EasyHttp.post(this)
            .api(UserInfoApi())
            .request(object : HttpCallbackProxy<HttpData<UserInfoApi.Bean?>?>(this) {
                override fun onHttpStart(api: IRequestApi?) {}
                override fun onHttpFail(throwable: Throwable?) {}

                override fun onHttpSuccess(result: HttpData<UserInfoApi.Bean?>?) {
                    if (result!!.isSuccess) {
                        mBean = result.data
                        ChatGlobalState.pageSize = result.data?.walletNum?.toInt()?:0
                        SaveDataHelper.saveUserInfo(result.data)
                        setUserViewData(result.data)
                    }
                }

                override fun onHttpEnd(api: IRequestApi?) {
                    refreshLayout?.finishRefresh()
                }
            })
    }

    internal fun getUserLoveNumber() {
        if (SaveDataHelper.getToken().isEmpty()) {
            return
        }
        EasyHttp.post(this)
            .api(UserLoveNumberApi())
            .request(object : OnHttpListener<HttpData<UserLoveNumberApi.Bean?>?> {
                override fun onHttpStart(api: IRequestApi?) {}

                override fun onHttpSuccess(result: HttpData<UserLoveNumberApi.Bean?>?) {
                    ChatGlobalState.pageSize = result!!.data?.loveNumberValue?.toInt()?:0
                }

                override fun onHttpFail(throwable: Throwable?) {}
            })
    }

    private fun presenterDestroy() {
        if (presenter != null) {
            presenter!!.destroy()
            presenter = null
        }
    }

    private fun refreshResume() {
        banner?.start()
        refresh()
    }

    private fun removeAi(position: Int) {
        EasyHttp.post(this)
            .api(AiRemoveApi().apply { setId(adapterMineAi?.data?.get(position)?.id.toString()) })
            .request(object : HttpCallbackProxy<HttpData<Any?>?>(this) {

                override fun onHttpSuccess(result: HttpData<Any?>?) {
                    if (result!!.isSuccess) {
                        try {
                            adapterMineAi?.removeItem(position)
                            aiCount--
                            tvAiNum?.text = "$aiCount/$aiNumber)"
                            toast("智能体已删除")

                            val data = adapterMineAi?.data
                            adapterMineAi?.run {
                                if (data?.isEmpty() == true) {
                                    tvMyAiListEmpty?.visibility = View.VISIBLE
                                    rvMyAiList?.visibility = View.GONE
                                }
                            }


                        } catch (e: java.lang.Exception) {
                            toastWait("")
                        }
                    } else {
                        toastWait(result.msg)
                    }
                }
            })
    }

    private fun removeObserver() {
        viewModel.enabled.removeObserver(isChangeMineObserver)
    }

    private fun setPresenter() {
        presenter = ConversationMessagePresenter()
    }


    @SuppressLint("UseCompatTextViewDrawableApis")
    private fun setUserShowStatusView(showStatus: Int?) {
        context?.let {
            val textColor =
                if (showStatus == 1) R.color.cr_15BB69 else R.color.white75
            if (showStatus == 1) {
                sllUserShowStatus?.shapeDrawableBuilder
                    ?.setSolidColor(ColorUtils.getColor(it, R.color.cr_15BB69_20))
                    ?.intoBackground()
                svUserShowStatus?.shapeDrawableBuilder
                    ?.setSolidColor(ColorUtils.getColor(it, R.color.cr_15BB69))
                    ?.intoBackground()
                tvUserShowStatus?.setTextColor(ColorUtils.getColor(it, R.color.cr_15BB69))
                tvUserShowStatus?.text = getString(R.string.online)
            } else {
                sllUserShowStatus?.shapeDrawableBuilder
                    ?.setSolidColor(ColorUtils.getColor(it, R.color.cr_be_20))
                    ?.intoBackground()
                svUserShowStatus?.shapeDrawableBuilder
                    ?.setSolidColor(ColorUtils.getColor(it, R.color.white50))
                    ?.intoBackground()
                tvUserShowStatus?.setTextColor(ColorUtils.getColor(it, R.color.white50))
                tvUserShowStatus?.text = getString(R.string.offline)
            }
            tvUserShowStatus?.let { tv ->
                tv.compoundDrawableTintList =
                    ColorStateList.valueOf(ColorUtils.getColor(it, textColor))
            }
        }
    }

    private fun setUserViewData(bean: UserInfoApi.Bean?) {
        if (bean == null) return
        tvName?.text = bean.nickname.ifEmpty {  bean.code}
        tvPersonalitySignature?.text = bean.introduction
        tvPersonalitySignature?.run {
            visibility = if (bean.introduction.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        tvUserCode?.text = "UID:" + bean.code
        aiNumber = bean.aiNumber
        aiCount = bean.aiCount
        tvAiNum?.text = "" + aiCount + "/" + aiNumber + ")"
        GlideImageLoader.loadAvatarPlaceholder(
            context,
            ivAvatar, bean.headImage
        )
        setUserShowStatusView(bean.showStatus)
        ivShowMember?.visibility = if (bean.memberFlag == 1) View.VISIBLE else View.GONE
        ChatCommonManager.isAutoPlay = SaveDataHelper.isAutoVoicePlay()
        bean.talkedNum?.let {
            tvTalkedNum?.text = it
        }?:run {
            tvTalkedNum?.text = "0"
        }
        bean.followNum?.let {
            tvFollowNum?.text = it
        }?:run {
            tvFollowNum?.text = "0"
        }
        bean.walletNum?.let {
            tvMyWalletNum?.text = it
        }?:run {
            tvMyWalletNum?.text = ""
        }
    }

    private var mBean: UserInfoApi.Bean? = null
    private fun showMessageDialog(position: Int) {
        context?.let { it1 ->
            MessageDialog.MessageDialogBuilder(it1)
                .setConfirmText(getString(R.string.delete))
                .setTitle("")
                .setLightText("删除智能体后将不可恢复\n确定删除？")
                .setListener(object : MessageDialog.MessageDialogListener {
                    override fun onConfirm(dialog: BaseDialog?) {
                        removeAi(position)
                    }
                }).show()
        }
    }

    private var presenter: ConversationMessagePresenter? = null
    private var conversationInfoAllList: MutableList<ConversationInfo> = ArrayList()

    private fun showOverseasDialog() {
        context?.let {
            MessageDialog.MessageDialogBuilder(it)
                .setTitle("")
                .setText("")
                .setGravity(Gravity.START)
                .setConfirmText("")
                .setListener(object : MessageDialog.MessageDialogListener {
                    override fun onConfirm(dialog: BaseDialog?) {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://app-download.example/down"))
                        try {
                            startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            toast("没有可用的浏览器")
                        }
                    }
                })
                .show()
        }
    }

    override fun getLayoutId(): Int = R.layout.mine_fragment

    override fun initData() {
        addObserver()
        mBean = SaveDataHelper.getUserInfo()
        setUserViewData(mBean)
        getUserInfo()
        getUserChatFreely()
        getMyAiList()
        getUserLoveNumber()
        getBanners()
        setPresenter()

    }

    private val refreshLayout: SmartRefreshLayout? by lazy { findViewById(R.id.rl_refresh) }
    private val banner: Banner<BannersApi.BeansItem, BannerImageAdapter<BannersApi.BeansItem>>? by lazy {
        findViewById(R.id.banner_mine)
    }
    private val tvName: TextView? by lazy { findViewById(R.id.tv_mine_name) }
    private val tvUserCode: TextView? by lazy { findViewById(R.id.tv_mine_user_id) }
    private val ivAvatar: ImageView? by lazy { findViewById(R.id.iv_mine_avatar) }
    private val sllUserShowStatus: ShapeLinearLayout? by lazy {
        findViewById(R.id.sll_user_show_status)
    }
    private val svUserShowStatus: ShapeView? by lazy { findViewById(R.id.sv_user_show_status) }
    private val tvUserShowStatus: DrawableTextView? by lazy { findViewById(R.id.tv_user_show_status) }
    private val tvMyAiListEmpty: TextView? by lazy { findViewById(R.id.tv_my_ai_list_empty) }
    private val rvMyAiList: RecyclerView? by lazy { findViewById(R.id.rv_my_ai_list) }
    internal val tvAiNum: TextView? by lazy { findViewById(R.id.tv_ai_num) }
    private val tvTalkedNum: TextView? by lazy { findViewById(R.id.tv_talked_num) }
    private val tvFollowNum: TextView? by lazy { findViewById(R.id.tv_follow_num) }
    private val ivShowMember: ImageView? by lazy { findViewById(R.id.iv_show_member) }
    private val tvBtnWallet: TextView? by lazy { findViewById(R.id.tv_btn_wallet) }
    private val tvMyWalletNum: TextView? by lazy { findViewById(R.id.tvMyWalletNum) }
    private val tvMyCardName: TextView? by lazy { findViewById(R.id.tvMyCardName) }
    private val tvMyCardContent: TextView? by lazy { findViewById(R.id.tvMyCardContent) }
    private val llParent: LinearLayout? by lazy { findViewById(R.id.ll_parent) }
    private val nsvParent: NestedScrollView? by lazy { findViewById(R.id.nsv_parent) }
    private val tabView: RecyclerView? by lazy { findViewById(R.id.rv_tab) }
    private val flMyPlotList: FrameLayout? by lazy { findViewById(R.id.fl_my_plot_list) }
    private val tvPersonalitySignature: TextView? by lazy { findViewById(R.id.tv_personality_signature) }

    override fun initView() {
        setOnClickListener(
            R.id.ivBtnStar,
            R.id.iv_btn_invite,
            R.id.iv_btn_setting,
            R.id.fl_btn_mine_create_agent,
            R.id.sll_user_show_status,
            R.id.iv_btn_mine_copy,
            R.id.tv_mine_user_id,
            R.id.ll_btn_talked_num,
            R.id.ll_btn_follow_num,
            R.id.fl_btn_edit_personal_data,
            R.id.tv_btn_wallet,
            R.id.tv_btn_heart_moon_card,
            R.id.tv_btn_heartbeat_cards,
            R.id.rlBtnMyWallet,
            R.id.rlBtnMyCard,
            R.id.iv_show_member
        )
        refreshLayout?.setOnRefreshListener(this)

        tabAdapter = TabAdapter(attachActivity, 3, false)
        tabView?.adapter = tabAdapter
        val tabNames = arrayOf("我的智能体", "我的剧情")
        for (i in tabNames.indices) {
            tabAdapter?.addItem(tabNames[i])
        }
        tabAdapter?.setOnTabSelectedListener(this)

        adapterMineAi = MineAiListAdapter(attachActivity)
        adapterMineAi?.run {
            setOnChildClickListener(R.id.v_btn_more, this@MineFragment)
            setOnChildClickListener(R.id.iv_mine_ai_list_avatar, this@MineFragment)
            setOnItemClickListener(this@MineFragment)
        }
        rvMyAiList?.run {
            isNestedScrollingEnabled = false
            adapter = adapterMineAi
            itemAnimator = null
        }

        // 创建并添加 MyPlotListFragment
        myPlotListFragment = MyPlotListFragment()
        childFragmentManager.beginTransaction()
            .add(R.id.fragment_container_my_plot_list, myPlotListFragment!!)
            .commit()
        myPlotListFragment?.setLlParent(llParent)
    }

    internal var adapterMineAi: MineAiListAdapter? = null


    override fun isStatusBarDarkFont(): Boolean {
        return false
    }

    override fun isStatusBarEnabled(): Boolean {
        return !super.isStatusBarEnabled()
    }

    override fun onActivityResume() {
        super.onActivityResume()
        refreshResume()
    }

    override fun onChildClick(recyclerView: RecyclerView?, childView: View?, position: Int) {
        if (childView?.id == R.id.v_btn_more) {
            var offsetY = ScreenUtil.dip2px(50f)
            val menuItems: MutableList<MenuPopup.MenuItem> = ArrayList()
            if (adapterMineAi?.data?.get(position)?.status == "1") {
                menuItems.add(MenuPopup.MenuItem(R.drawable.edit_ic, "编辑"))
                menuItems.add(MenuPopup.MenuItem(R.drawable.del_ic, "删除"))
            } else if (adapterMineAi?.data?.get(position)?.status == "2") {
                menuItems.add(MenuPopup.MenuItem(R.drawable.edit_ic, "编辑"))
                menuItems.add(MenuPopup.MenuItem(R.drawable.del_ic, "删除"))
            } else {
                menuItems.add(MenuPopup.MenuItem(R.drawable.edit_ic, "编辑"))
                menuItems.add(MenuPopup.MenuItem(R.drawable.del_ic, "删除"))
            }
            val overlayHeight = ScreenUtil.dip2px(50f) * 2
            val itemLocation = IntArray(2)
            childView.getLocationOnScreen(itemLocation)
            var offsetX = -childView.width
            offsetY = -childView.height / 2
            val itemBottom = offsetY + overlayHeight + itemLocation[1] + childView.height

            if (itemBottom > llParent!!.bottom) offsetY -= overlayHeight

            MenuPopup.MenuPopupBuilder(requireContext())
                .setItems(menuItems)
                .applyLayout(Gravity.TOP, Gravity.RIGHT)
                .setListener(object : MenuPopup.OnMenuItemClickListener<String> {
                    override fun onItemSelected(
                        popup: BasePopup?,
                        index: Int,
                        item: String
                    ) {
                        when (item) {
                            "删除" -> showMessageDialog(position)
                            "编辑" -> EditAiActivity.start(requireContext(),
                                adapterMineAi?.data?.get(position)?.id.toString()
                            ,adapterMineAi?.data?.get(position))
                            "设置真人聊天价格" -> {}
                        }
                    }
                })
                .setOffsetX(offsetX)
                .setOffsetY(offsetY)
                .showAsDropDown(childView)
        } else if (childView?.id == R.id.iv_mine_ai_list_avatar) {
            if (ClickFilter.isFastClick(childView)) return
            ChatCommonActivity.start(
                requireContext(),
                null,
                null,
                "62",
                adapterMineAi?.data?.get(position)?.id?.toString()
            )
        }
    }

    override fun onClick(view: View) {
        if (ClickFilter.isFastClick(view)) return

        when (view.id) {
            R.id.fl_btn_mine_create_agent -> {
                if (aiCount >= aiNumber) {
                    EasyHttp.post(this)
                        .api(UserRechargeCategoryApi().apply { setType("4") })
                        .request(object :
                            HttpCallbackProxy<HttpData<UserRechargeCategoryApi.Bean>>(this) {
                            override fun onHttpStart(api: IRequestApi?) {}

                            override fun onHttpEnd(api: IRequestApi?) {
                            }

                            override fun onHttpSuccess(result: HttpData<UserRechargeCategoryApi.Bean>?) {
                                if (result!!.isSuccess) {
                                    result.data?.run {
                                        if (size > 0) {
                                            val price = get(0).price
                                            if (price.isNullOrEmpty()) return
                                            AiCreateNotEnoughDialog.Builder(requireContext())
                                                .setTitle("智能体创建名额不足")
                                                .setup(
                                                    "${get(0).getId()}",
                                                    "${price.toDouble().toInt()}",
                                                    "${ChatGlobalState.pageSize}"
                                                )
                                                .setConfirmText("")
                                                .setCancelable(false)
                                                .setListener(object : AiCreateNotEnoughDialog.OnBalanceListener {
                                                    override fun onPurchased(p0: BaseDialog?) {
                                                        getUserInfo()
                                                        getUserLoveNumber()
                                                    }
                                                })
                                                .show()
                                        }
                                    }
                                }
                            }
                        })


                } else {
                    CreateAgentDialog.CreateAgentDialogBuilder(attachActivity!!)
                        .setListener(object : CreateAgentDialog.CreateAgentDialogListener {
                            override fun onCreateAgent(dialog: BaseDialog?) {
                                activity?.supportFragmentManager?.let { fragmentManager ->
                                    val newInstance = CreateAgentBottomSheetDialogFragment.newInstance()
                                    newInstance.setListener(object : CreateAgentBottomSheetDialogFragment.OnSuccessListener {
                                        override fun onSuccess() {
                                            aiCount ++
                                            tvAiNum?.text = "$aiCount/$aiNumber)"
                                            getMyAiList()
                                        }
                                    })
                                    newInstance.show(fragmentManager, "MineCreateAgentBottomSheetDialogFragment")
                                }
                            }

                            override fun onPlotSetting(dialog: BaseDialog?) {
                                startActivity(PlotSettingActivity::class.java)
                            }
                        }).show()
                }
            }
            R.id.fl_btn_edit_personal_data ->
                PersonalDataActivity.start(
                    attachActivity!!,
                    object : PersonalDataActivity.ResultCallback {
                        override fun onNameChanged(name: String?) {}

                        override fun onSignatureChanged(signature: String?) {}

                        override fun onAvatarChanged(faceUrl: String?) {}

                        override fun onFinished() {
                            CommonState.getInstance().label.set("1")
                        }
                    })

            R.id.iv_btn_setting -> startActivity(SettingActivity::class.java)
            R.id.iv_btn_invite -> startActivity(InviteActivity::class.java)
            R.id.ivBtnStar -> startActivity(DivinationActivity::class.java)
            R.id.iv_btn_mine_copy, R.id.tv_mine_user_id ->
                ClipboardUtil.copyToClipboard(context, mBean?.code)

            R.id.sll_user_show_status -> {
                SettingStatusActivity.start(
                    attachActivity!!,
                    "${mBean?.showStatus}",
                    object : SettingStatusActivity.StatusResultListener {
                        override fun onStatusChanged(status: String?) {
                            setUserShowStatusView(status?.toInt())
                            getUserInfo()
                        }
                    }
                )
            }

            R.id.ll_btn_talked_num -> startActivity(MineTalkedAndFollowActivity::class.java)
            R.id.ll_btn_follow_num -> MineTalkedAndFollowActivity.start(context, 1)

            R.id.tv_btn_wallet -> {
                if (AppConfig.getOverseasFlag() == "1") {
                    showOverseasDialog()
                } else {
                    context?.let {
                        MineWalletActivity.start(it, mBean)
                    }
                }
            }
            R.id.rlBtnMyWallet -> {
                this.context?.let {
                    MineWalletActivity.start(it, mBean)
                }

            }
            R.id.tv_btn_heart_moon_card -> {
                if (AppConfig.getOverseasFlag() == "1") {
                    showOverseasDialog()
                } else {
                    startActivity(MyEarningsActivity::class.java)
                }
            }
            R.id.tv_btn_heartbeat_cards ->
                startActivity(MineHeartbeatCardsActivity::class.java)
            R.id.rlBtnMyCard -> {
                startActivity(VipChatCardActivity::class.java)
            }
            R.id.iv_show_member -> startActivity(MineMemberActivity::class.java)
        }
    }


    override fun onConversationChanged(conversations: List<ConversationInfo>?) {
        combineDataUnRead()
    }

    override fun onDataSourceChanged(conversations: List<ConversationInfo>?) {
        combineDataUnRead()
    }

    override fun onDestroy() {
        super.onDestroy()
        removeObserver()
        presenterDestroy()
    }

    override fun onFragmentResume(first: Boolean) {
        super.onFragmentResume(first)
        if (!first) refreshResume()
    }

    override fun onItemChanged(position: Int) = Unit

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        if (ClickFilter.isFastClick(itemView!!)) return
        // The row (with its unread count) opens the conversations of the people who came through this AI; the
        // avatar opens the chat with the AI.
        MessageFriendActivity.launch(requireContext(), adapterMineAi?.data?.get(position)?.id?.toString(),
            adapterMineAi?.data?.get(position)?.nickname)
    }

    override fun onItemInserted(position: Int) = Unit

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = Unit

    override fun onItemRemoved(position: Int) = Unit

    override fun onLoadingStateChanged(loading: Boolean) = Unit

    override fun onPause() {
        super.onPause()
        banner?.stop()
    }

    /**
     * [OnRefreshListener]
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        refresh()
    }

    private var tabAdapter: TabAdapter? = null
    private var myPlotListFragment: MyPlotListFragment? = null

    override fun onResume() {
        super.onResume()
    }

    override fun onTabSelected(recyclerView: RecyclerView?, position: Int): Boolean {
        if (position == 0) {
            flMyPlotList?.visibility = View.GONE
            tvMyAiListEmpty?.visibility =  if (adapterMineAi?.data.isNullOrEmpty()) View.VISIBLE else View.INVISIBLE
            rvMyAiList?.visibility = View.VISIBLE

        } else {
            tvMyAiListEmpty?.visibility = View.INVISIBLE
            rvMyAiList?.visibility = View.GONE
            flMyPlotList?.visibility = View.VISIBLE

        }
        return true
    }

    override fun onViewNeedRefresh() = Unit
    fun refresh() {
        getUserLoveNumber()
        getMyAiList()
        getUserInfo()
        getUserChatFreely()
        if (banner?.itemCount == 0) {
            getBanners()
        }
        myPlotListFragment?.refresh()
    }

    internal var aiNumber = 0
    internal var aiCount = 0
    private fun getUserChatFreely() {
        EasyHttp.post(this)
            .api(UserChatFreelyApi())
            .request(object : HttpCallbackProxy<HttpData<UserChatFreelyApi.Bean?>?>(this) {
                override fun onHttpStart(api: IRequestApi?) {}

                override fun onHttpSuccess(result: HttpData<UserChatFreelyApi.Bean?>?) {
                    if (result!!.isSuccess) {
                        result.data?.let {
                            ChatGlobalState.setUserChatList(it)
                            try {
                                val userChatList = ChatGlobalState.getUserChatList()
                                if (userChatList.isEmpty()) {
                                    tvMyCardName?.text = ""
                                    tvMyCardContent?.text = ""


                                } else if (userChatList.size == 1) {
                                    tvMyCardName?.text = userChatList[0].typeNameValue

                                    if (userChatList[0].statusValue == 1) {
                                        tvMyCardContent?.text = ""
                                    } else {
                                        tvMyCardName?.text = ""
                                        tvMyCardContent?.text = "已失效，去购买"
                                    }
                                } else {
                                    tvMyCardName?.text = "${userChatList[0].typeNameValue}、${if (userChatList[1].typeValue == 1) "" else ""}"

                                    if (userChatList[0].statusValue == 1) {
                                        tvMyCardContent?.text = ""
                                    } else if (userChatList[1].statusValue == 1) {
                                        tvMyCardContent?.text = ""
                                    } else {
                                        tvMyCardName?.text = ""
                                        tvMyCardContent?.text = "已失效，去购买"
                                    }
                                    if (userChatList[0].statusValue == 1 || userChatList[1].statusValue == 1) {
                                        tvMyCardContent?.text = ""
                                        if (userChatList[0].statusValue == 1 && userChatList[1].statusValue != 1) {
                                            tvMyCardName?.text = userChatList[0].typeNameValue

                                        } else {
                                            if (userChatList[1].statusValue == 1 && userChatList[0].statusValue != 1) {
                                                tvMyCardName?.text = userChatList[1].typeNameValue
                                            }
                                        }
                                    }


                                }



                            } catch (e: Exception) {
                                CrashReport.postCatchedException(e)
                            }
                        }
                    }
                }
            })
    }

    private val viewModel = SettingsViewModel()
    private val isChangeMineObserver = Observer<Boolean> { t ->
        // 响应设置变化
        if (t) {
            refresh()
        } else {
            getUserInfo()
            getUserChatFreely()
        }
    }

    
}
