/*
 * Hosts the signed-in home screen: a five-tab bottom navigation bar drives a ViewPager of pages,
 * and the activity also keeps a local chat store updated from incoming instant-messaging messages.
 * initData gates everything on a stored token, builds the pager, applies the requested tab through
 * onNewIntent, fires the startup requests into ChatGlobalState, opens the database for the current
 * chat id, and only then attaches the view-model observers. Tab taps go through
 * onNavigationItemSelected, which checks token and teen mode first; launches, new intents and
 * state restore go through switchFragment instead. The observers added in initData are removed in
 * onDestroy, and the chat login is retried whenever the SDK reports a logged-out state.
 */
package com.melnenix.liveai.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.callkit.AppConfig
import app.callkit.ChatGlobalState
import app.callkit.ChatStateHelper
import app.callkit.ClickGuard
import compat.ColorUtils
import app.db.DbHelper
import manager.AppManager
import app.state.CommonState
import com.gyf.immersionbar.ImmersionBar
import com.hjq.gson.factory.GsonFactory
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.HttpCallbackProxy
import com.hjq.http.model.CacheMode
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.mmkv.MMKV
import com.tencent.qcloud.tuicore.TUILogin
import com.tencent.qcloud.tuicore.interfaces.TUICallback
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.tuicallengine.impl.base.Observer
import com.tencent.qcloud.tuikit.tuichat.bean.CloudCustomDataDicBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.CallingMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.TextMessageBean
import com.tencent.qcloud.tuikit.tuichat.util.ChatCheckUserIdUtil
import com.melnenix.base.AppFragmentPagerAdapter
import com.melnenix.base.BaseDialog
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.app.AppApplication
import com.melnenix.liveai.app.AppFragment
import com.melnenix.liveai.demo.adapter.NavigationAdapter
import com.melnenix.liveai.demo.fragment.CopyFragment
import com.melnenix.liveai.http.api.AiFriendGroupListApi
import com.melnenix.liveai.http.api.DailyCardTypeApi
import com.melnenix.liveai.http.api.GetConfigsApi
import com.melnenix.liveai.http.api.GetVersionApi
import com.melnenix.liveai.http.api.ShareUrlApi
import com.melnenix.liveai.http.api.UserChatFreelyApi
import com.melnenix.liveai.http.api.UserRechargeCategoryApi
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.other.SaveDataHelper
import com.melnenix.liveai.ui.dialog.AiCreateNotEnoughDialog
import com.melnenix.liveai.ui.dialog.AppUpdateDialog
import com.melnenix.liveai.ui.dialog.CreateAgentDialog
import com.melnenix.liveai.ui.dialog.MessageDialog
import com.melnenix.liveai.ui.fragment.CreateAgentBottomSheetDialogFragment
import com.melnenix.liveai.ui.fragment.FindFragment
import com.melnenix.liveai.ui.fragment.HomeFragment
import com.melnenix.liveai.ui.fragment.MessageFragment
import com.melnenix.liveai.ui.fragment.MineFragment
import com.melnenix.liveai.util.LogoutHelper
import com.melnenix.liveai.viewmodel.CallMessageViewModel

/**
 * desc   : 首页界面
 */
class HomeActivity : AppActivity(), NavigationAdapter.NavigationListener {

    companion object {

        /**
         * Extra key for the Class of the page to open; onNewIntent reads it back with
         * getSerializable and maps it to a pager index.
         */
        private const val INTENT_KEY_IN_FRAGMENT_CLASS = "fragmentClass"
        /**
         * Bundle key for the pager index saved in onSaveInstanceState and read back in
         * onRestoreInstanceState.
         */
        private const val INTENT_KEY_IN_FRAGMENT_INDEX = "fragmentIndex"

        /**
         * Opens the home screen on its default page by delegating to startWithFragment with the
         * HomeFragment default.
         */
        @JvmStatic
        fun start(context: Context) {
            startWithFragment(context)
        }

        /**
         * Starts HomeActivity with the page class stored as an extra. A null class or one missing
         * from the pager gives no page change when onNewIntent resolves it.
         */
        @JvmStatic
        fun startWithFragment(context: Context, fragmentClass: Class<out AppFragment<*>>? = HomeFragment::class.java) {
            val intent = Intent(context, HomeActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_FRAGMENT_CLASS, fragmentClass)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }


    /**
     * Resolved lazily on first access, so it must not be read before the layout is set. It is
     * nullable so each use tolerates a layout without this view.
     */
    private val viewPager: ViewPager? by lazy { findViewById(R.id.vp_home_pager) }
    private val navigationView: RecyclerView? by lazy { findViewById(R.id.rv_home_navigation) }

    /**
     * Stays null until initData builds it, so an onNewIntent that arrives before then does not
     * switch pages.
     */
    private var pagerAdapter: AppFragmentPagerAdapter<AppFragment<*>>? = null
    private var navigationAdapter: NavigationAdapter? = null

    /**
     * Source of the two LiveData-style streams; observers are attached in initData and detached in
     * onDestroy.
     */
    private val viewModel: CallMessageViewModel = CallMessageViewModel()

    /**
     * Held as a field so removeObserver can pass the same instance that addObserver registered. It
     * saves text and call messages tagged as coming from an AI creator into DbHelper, together
     * with an unread count.
     */
    private val newMsgObserver = Observer<TUIMessageBean?> { v2TIMMessage ->
        if (v2TIMMessage == null) return@Observer
        try {
            // Only text and calling messages are stored; any other message type is ignored.
            if (v2TIMMessage is TextMessageBean || v2TIMMessage is CallingMessageBean) {
                //是否是ai的回复消息
                val str = v2TIMMessage.v2TIMMessage.cloudCustomData
                // The cloud custom data JSON carries the AI id and message type; a null result
                // skips the message, and a parse failure is caught below.
                val bean = GsonFactory.getSingletonGson().fromJson(str, CloudCustomDataDicBean::class.java)
                if (bean != null) {
                    val type = bean.type
                    // Messages whose type is not an AI-creator type are dropped before anything is
                    // written.
                    if (!ChatCheckUserIdUtil.isAiCreator(type)) {
                        return@Observer
                    }
                    val userId = bean.from_ai_id
                    var userIdIm: String
                    // Stays 0 for messages the user sent, so sending never raises the unread
                    // count.
                    var msgFlag = 0
                    if (v2TIMMessage.isSelf) {
                        // For own messages, the partner chat id comes from getUserId, with
                        // newMsgUserChatId as the fallback when that is null or empty.
                        val selfUserChatId=v2TIMMessage.getUserId()
                        if (!selfUserChatId.isNullOrEmpty()) {
                            userIdIm=selfUserChatId
                        }else{
                            userIdIm=v2TIMMessage.newMsgUserChatId
                        }
                    } else {
                        userIdIm = v2TIMMessage.userId
                        //计算未读条数
                        val entity = DbHelper.queryChat(userId, userIdIm)
                        // Unread count grows by one per incoming message but stops rising once
                        // above 100; for example, a stored 5 becomes 6, while a stored 101 stays
                        // 101.
                        var count = entity?.unReadNum ?: 0
                        count = if (count > 100) {
                            count
                        } else {
                            count + 1
                        }
                        //如果当前界面处在这个userId的消息界面上，未读数就是0
                        //1、判断顶级界面是不是消息列表界面
                        val key = ChatStateHelper.isTopLevelKey(userIdIm)
                        // When the open chat screen belongs to this chat id and is showing this
                        // same AI, the message counts as read and the flag drops to 0.
                        if (key) {
                            val value = ChatGlobalState.currentChatMap.get(userIdIm)
                            if (value == userId) {
                                //这种情况下未读数就是0
                                count = 0
                            }
                        }
                        msgFlag = count
                    }
                    // Writes the message under the AI id and the chat id, with msgFlag as its
                    // unread count.
                    DbHelper.saveMessage(userId, userIdIm, msgFlag, v2TIMMessage)
                }
            }
        } catch (e: Exception) {
            // Bad JSON or database errors are only printed, so one faulty message does not stop
            // later ones from being observed.
            e.printStackTrace()
        }

    }

    /**
     * Each non-empty value pushed on viewModel.text refetches the free-chat and daily-card lists.
     */
    private val getUserChatFreelyObserver = Observer<String?> { value ->
        if (!value.isNullOrEmpty()) {
            getUserChatFreelyApi()
        }
    }

    /**
     * Must run after DbHelper.initDatabase in initData, because newMsgObserver writes to the
     * database.
     */
    private fun addObserver() {
        viewModel.message.observe(newMsgObserver)
        viewModel.text.observe(getUserChatFreelyObserver)
    }

    private fun removeObserver() {
        viewModel.message.removeObserver(newMsgObserver)
        viewModel.text.removeObserver(getUserChatFreelyObserver)
    }

    /**
     * Keeps the parent status-bar setup and adds a white system navigation bar.
     */
    override fun createStatusBarConfig(): ImmersionBar {
        return super.createStatusBarConfig()
            // 设置导航栏颜色
            .navigationBarColor(R.color.white)
    }

    override fun getLayoutId(): Int {
        return R.layout.home_activity
    }

    /**
     * Requests config groups by a comma-separated key list, then copies every returned code/value
     * pair into ChatGlobalState.chatCache.
     */
    private fun getConfig(keys: String) {
        EasyHttp.post(this)
            .api(GetConfigsApi().apply {
                this.setKeys(keys)
            })
            .request(object : HttpCallbackProxy<HttpData<GetConfigsApi.Bean>>(this) {
                override fun onHttpStart(api: IRequestApi) {

                }

                override fun onHttpSuccess(result: HttpData<GetConfigsApi.Bean>) {

                    if (result.isSuccess) {
                        val dataList = result.data
                        if (dataList != null) {
                            for (datumList in dataList) {

                                val list = datumList.dataValue
                                if (list != null) {
                                    for (chatCacheBean in list) {
                                        // Entries are keyed by codeValue, so a later group with
                                        // the same code overwrites an earlier one.
                                        ChatGlobalState.chatCache[chatCacheBean?.codeValue.toString()] = chatCacheBean?.valueValue.toString()
                                    }
                                }
                            }
                        }
                        // Runs only after the loop over successful results, so the start page is
                        // saved once the new values are in the cache.
                        SaveDataHelper.saveStartPage(AppConfig.getStartPage())
                    }
                }

                override fun onHttpEnd(api: IRequestApi) {

                }
            })
    }

    /**
     * Handles the create tab. If the user has used up their AI creation slots, it fetches a
     * purchase offer and shows it; otherwise it opens the create-agent dialog.
     */
    private fun getMyAiList() {

        try {
            val userInfo = SaveDataHelper.getUserInfo()
            // The limit is aiNumber and usage is createdCount. With no stored user info the limit
            // stays 1 and usage 0, so the create dialog opens.
            var userAvatarNum = 1
            if (userInfo != null) {
                userAvatarNum = userInfo.aiNumber ?: 0
            }
            var myAvatarNum = 0
            if (userInfo != null) {
                myAvatarNum = userInfo.createdCount ?: 0
            }
            // For example, aiNumber 3 and createdCount 3 take the purchase path, while
            // createdCount 2 opens the create dialog.
            if (myAvatarNum >= userAvatarNum) {

                EasyHttp.post(this)
                    .api(UserRechargeCategoryApi().apply {
                        // Type "4" picks the recharge category used for buying creation slots.
                        setType("4")
                    })
                    .request(object : HttpCallbackProxy<HttpData<UserRechargeCategoryApi.Bean>>(this) {
                        override fun onHttpStart(api: IRequestApi) {
                            // showDialog here and hideDialog in onHttpEnd surround the request
                            // with a loading indicator.
                            showDialog()
                        }

                        override fun onHttpSuccess(result: HttpData<UserRechargeCategoryApi.Bean>) {
                            if (result.isSuccess) {
                                try {
                                    val dataList = result.data
                                    if (dataList != null) {

                                        // Only the first returned category is offered, and only
                                        // when it has a non-empty price.
                                        if (dataList.size > 0) {
                                            val categoryValue = dataList[0].price
                                            if (!categoryValue.isNullOrEmpty()) {
                                                AiCreateNotEnoughDialog.Builder(this@HomeActivity)
                                                    .setTitle("智能体创建名额不足")
                                                    ?.setup(dataList[0].id.toString(),
                                                        categoryValue.toDouble().toInt().toString(),
                                                        ChatGlobalState.pageSize.toString())
                                                    ?.setConfirm("确定购买")
                                                    ?.setCancelable(false)
                                                    ?.setListener(object : AiCreateNotEnoughDialog.OnBalanceListener {
                                                        override fun onCancel(dialog: BaseDialog?) {
                                                            super.onCancel(dialog)

                                                        }

                                                        override fun onPurchased(dialog: BaseDialog?) {
                                                            val commonState = CommonState.instance
                                                            // Sets the shared CommonState flag before refreshing
                                                            // the user info.
                                                            commonState.flag.set(true)
                                                            // The next tap on 创建 reads the bought place from the stored user info.
                                                            SaveDataHelper.updateUserInfo(this@HomeActivity)
                                                        }

                                                    })
                                                    ?.show()
                                            }
                                        }
                                    }
                                } catch (ex: Exception) {
                                    // Errors while building the purchase dialog, such as a price
                                    // that does not parse, are sent to crash reporting instead of
                                    // crashing the activity.
                                    CrashReport.postCatchedException(ex)
                                }

                            }
                        }

                        override fun onHttpEnd(api: IRequestApi) {
                            hideDialog()
                        }

                    })
            } else {
                // Showing a dialog on a destroyed activity would fail, so this path returns early.
                if (isDestroyed) return
                CreateAgentDialog.CreateAgentDialogBuilder(this)
                    .setListener(object : CreateAgentDialog.CreateAgentDialogListener {
                        override fun onCreateAgent(dialog: BaseDialog?) {
                            // Creating an agent opens a bottom sheet fragment; the plot-setting
                            // option opens PlotSettingActivity instead.
                            val fragment=CreateAgentBottomSheetDialogFragment.newInstance()
                            fragment.show(supportFragmentManager,
                                "CreateAgentBottomSheetDialogFragment")
                        }

                        override fun onPlotSetting(dialog: BaseDialog?) {
                            startActivity(PlotSettingActivity::class.java)
                        }

                    }).show()
            }
        } catch (ex: Exception) {
            // The outer catch also hides the loading dialog, since an exception may come after
            // showDialog has run.
            CrashReport.postCatchedException(ex)
            hideDialog()
        }
    }

    /**
     * Asks for the latest version with type "1" and shows the update dialog only when the server's
     * version code is higher than the local one.
     */
    private fun getNewVersion() {
        EasyHttp.post(this)
            .api(GetVersionApi().apply {
                setType("1")
            })
            .request(object : HttpCallbackProxy<HttpData<GetVersionApi.Bean>>(this) {
                override fun onHttpStart(api: IRequestApi) {

                }

                override fun onHttpSuccess(result: HttpData<GetVersionApi.Bean>) {

                    if (result.isSuccess) {
                        val resultData = result.data
                        if (resultData != null) {
                            val e = resultData.versionCode
                            // A missing server version code counts as 0, so no prompt is shown.
                            if ((e ?: 0) > AppConfig.getVersionCode()) {
                                AppUpdateDialog.AppUpdateDialogBuilder(this@HomeActivity)
                                    .setVersionName(resultData.versionName)
                                    .setForceUpdate(resultData.forceUpdate == "1")
                                    .setUpdateLog(resultData.updateLog)
                                    .setDownloadUrl(resultData.downloadUrl)
                                    .show()
                            }
                        }
                    }
                }

            })
    }

    /**
     * Stores the invite code, share URL and reward love count in ChatGlobalState through
     * setLiveTitle, setChatContent and setLastMessage, in that order.
     */
    private fun getShareUrlApi() {
        EasyHttp.post(this)
            .api(ShareUrlApi())
            .request(object : HttpCallbackProxy<HttpData<ShareUrlApi.Bean>>(this) {
                override fun onHttpStart(api: IRequestApi) {

                }

                override fun onHttpSuccess(result: HttpData<ShareUrlApi.Bean>) {
                    if (result.isSuccess) {
                        val resultData = result.data
                        if (resultData != null) {
                            ChatGlobalState.setLiveTitle(resultData.inviteCode)
                            ChatGlobalState.setChatContent(resultData.shareUrl)
                            ChatGlobalState.setLastMessage(resultData.rewardLoveNum)
                        }
                    }
                }

            })
    }

    /**
     * Sends two independent requests, so the free-chat list and the daily-card list can arrive in
     * either order. Each one is stored only when the result succeeds and has data.
     */
    private fun getUserChatFreelyApi() {
        EasyHttp.post(this)
            .api(UserChatFreelyApi())
            .request(object : HttpCallbackProxy<HttpData<UserChatFreelyApi.Bean>>(this) {
                override fun onHttpStart(api: IRequestApi) {

                }

                override fun onHttpSuccess(result: HttpData<UserChatFreelyApi.Bean>) {
                    if (result.isSuccess) {
                        val resultData = result.data
                        if (resultData != null) {
                            ChatGlobalState.setUserChatList(resultData)
                        }
                    }
                }
            })
        EasyHttp.post(this)
            .api(DailyCardTypeApi())
            .request(object : HttpCallbackProxy<HttpData<DailyCardTypeApi.Bean>>(this) {
                override fun onHttpStart(api: IRequestApi) {

                }

                override fun onHttpSuccess(result: HttpData<DailyCardTypeApi.Bean>) {

                    if (result.isSuccess) {
                        val resultData = result.data
                        if (resultData != null) {
                            ChatGlobalState.setDailyCardList(resultData)

                        }
                    }
                }

            })
    }

    /**
     * Fetches an AI's friend-group list, reading the cache first, and retries once. isErr marks
     * the retry so a second failure stops there.
     */
    private fun updateAiFriendGroupListApi(aiId: String, isErr: Boolean = false) {
        EasyHttp.post(this)
            .api(AiFriendGroupListApi().apply {
                setAiId(aiId)
                setCacheMode(CacheMode.USE_CACHE_FIRST)
            })
            .request(object : HttpCallbackProxy<HttpData<AiFriendGroupListApi.Bean>>(this) {
                override fun onHttpStart(api: IRequestApi) {

                }

                override fun onHttpSuccess(result: HttpData<AiFriendGroupListApi.Bean>) {
                    // 失败时重试一次
                    if (!result.isSuccess && !isErr) {
                        updateAiFriendGroupListApi(aiId, true)
                    }
                }

                override fun onHttpFail(throwable: Throwable) {
                    if (!isErr) {
                        updateAiFriendGroupListApi(aiId, true)
                    }
                }
            })
    }

    /**
     * Adds the five tabs in pager order: home, find, add, message and me. Positions must match
     * both the pages added in initData and the cases in onNavigationItemSelected.
     */
    override fun initView() {
        val adapter = NavigationAdapter(this)
        adapter.addItem(NavigationAdapter.NavigationItem(
            adapter.getString(R.string.home_nav_index),
            ColorUtils.getDrawable(this, R.drawable.home_home_selector)))


        adapter.addItem(NavigationAdapter.NavigationItem(
            adapter.getString(R.string.home_nav_found),
            ColorUtils.getDrawable(this, R.drawable.home_found_selector)))

        adapter.addItem(NavigationAdapter.NavigationItem(
            adapter.getString(R.string.home_nav_add),
            ColorUtils.getDrawable(this, R.drawable.home_add_selector)))

        adapter.addItem(NavigationAdapter.NavigationItem(
            adapter.getString(R.string.home_nav_message),
            ColorUtils.getDrawable(this, R.drawable.home_message_selector)))
        adapter.addItem(NavigationAdapter.NavigationItem(
            adapter.getString(R.string.home_nav_me),
            ColorUtils.getDrawable(this, R.drawable.home_me_selector)))
        adapter.setOnNavigationListener(this)
        navigationView?.adapter = adapter
        navigationAdapter = adapter
    }

    override fun initData() {
        // Signed out, the pages (whose chat pages send user-only requests) are never added.
        if (SaveDataHelper.getToken().isEmpty()) {
            LogoutHelper.openLoginPage(this)
            return
        }
        // Page order matches the tabs. Index 2 holds CopyFragment, but the add tab never moves the
        // pager there.
        val adapter = AppFragmentPagerAdapter<AppFragment<*>>(this).apply {
            addFragment(HomeFragment.newInstance())
            addFragment(FindFragment.newInstance())
            addFragment(CopyFragment.newInstance())
            addFragment(MessageFragment.newInstance())
            addFragment(MineFragment.newInstance())
        }
        viewPager?.adapter = adapter
        pagerAdapter = adapter

        // Applies the page class from the launch intent now that pagerAdapter exists; before this
        // point onNewIntent does nothing.
        onNewIntent(intent)
        getNewVersion()
        // After a sign-in the cache holds only the login screen's 系统协议: home asks while 系统配置 is missing.
        if (!ChatGlobalState.chatCache.containsKey("teenage_mode_rules")) {
            // Three comma-separated config group names are sent to getConfig.
            val key = "系统协议,海报,系统配置"
            getConfig(key)
        }
        getUserChatFreelyApi()
        getShareUrlApi()
        // Opens the chat database for the current chat user id before addObserver starts writing
        // to it.
        DbHelper.initDatabase(SaveDataHelper.getUserIdIm())
        addObserver()
        // Starts the chat SDK login with stored credentials only when the SDK reports logged out.
        // On failure it shows a toast and goes to the login page.
        if (V2TIMManager.getInstance().loginStatus == V2TIMManager.V2TIM_STATUS_LOGOUT) {
            TUILogin.login(
                application, 1600053962,
                MMKV.defaultMMKV().getString("kv_user_id_im", ""),
                MMKV.defaultMMKV().getString("kv_user_id_im_userSig", ""),
                object : TUICallback() {
                    override fun onError(errorCode: Int, errorMsg: String) {
                        toast("登录失败")
                        LogoutHelper.openLoginPage(this@HomeActivity)
                    }

                    override fun onSuccess() {

                    }
                })
        }
    }


    /**
     * If ClickGuard does not report a fast click, the press only shows the exit hint. Otherwise
     * the task moves to the back, and all activities are finished 300 ms later.
     */
    override fun onBackPressed() {
        if (!ClickGuard.isFastClick) {
            toast(R.string.home_exit_hint)
            return
        }
        moveTaskToBack(false)
        postDelayed({ AppManager.instance.finishAllActivities() }, 300)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the view-model observers and clears adapters and the navigation listener so
        // they no longer point at this activity.
        removeObserver()
        viewPager?.adapter = null
        navigationView?.setAdapter(null)
        navigationAdapter?.setOnNavigationListener(null)
    }


    /**
     * Stores the new intent so getSerializable reads its page class, then switches to that page's
     * index. Nothing happens while pagerAdapter is null.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        pagerAdapter?.let {
            switchFragment(it.getFragmentIndex(getSerializable(INTENT_KEY_IN_FRAGMENT_CLASS)))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // 当前 Activity 被回收时，保存当前显示到第几个 Fragment
        try {
            viewPager?.let {
                outState.putInt(INTENT_KEY_IN_FRAGMENT_INDEX, it.currentItem)
            }
        } catch (e: Exception) {
            CrashReport.postCatchedException(e)
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // 当前 Activity 被回收时，恢复当前应该显示到第几个 Fragment
        try {
            // A missing saved value reads as 0, the home page. A saved index of 2 is ignored by
            // switchFragment.
            switchFragment(savedInstanceState.getInt(INTENT_KEY_IN_FRAGMENT_INDEX))
        } catch (e: Exception) {
            CrashReport.postCatchedException(e)
        }
    }

    /**
     * Retries the chat login on each resume if the SDK is logged out, so a dropped session is
     * restored when the user comes back.
     */
    override fun onResume() {
        super.onResume()
        //判断tuiKit是否在登录中 如果没登录则进行登录 。
        if (V2TIMManager.getInstance().loginStatus == V2TIMManager.V2TIM_STATUS_LOGOUT) {
            TUILogin.login(
                application, 1600053962,
                MMKV.defaultMMKV().getString("kv_user_id_im", ""),
                MMKV.defaultMMKV().getString("kv_user_id_im_userSig", ""),
                object : TUICallback() {
                    override fun onError(errorCode: Int, errorMsg: String) {
                        toast("登录异常")
                        LogoutHelper.openLoginPage(this@HomeActivity)
                    }

                    override fun onSuccess() {

                    }
                })
        }
    }

    /**
     * Returns true only when the pager moved to the tapped page. A false return leaves the current
     * tab in place. Teen mode blocks tabs 1 and 3 and the create action, and tabs 3 and 4 also
     * need a stored token.
     */
    override fun onNavigationItemSelected(position: Int): Boolean {
        when (position) {
            0 -> {
                viewPager?.currentItem = position
                // The home page shows through a transparent bar; every other page uses the dark
                // bar colour.
                navigationView?.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.transparent))
            }

            1 -> {
                if (SaveDataHelper.isLegacyFlag()) {
                    showTeenModeMessageDialog()
                    return false
                }
                navigationView?.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.cr_1e1f21))
                viewPager?.currentItem = position
            }

            // The add tab never becomes selected. It runs the creation flow, or shows the
            // teen-mode dialog when that mode is on.
            2 -> {
                if (!SaveDataHelper.isLegacyFlag()) {
                    getMyAiList()
                } else {
                    showTeenModeMessageDialog()
                }
                return false
            }

            3 -> {
                if (SaveDataHelper.getToken().isEmpty()) {
                    // The login page is opened with the application context, not this activity.
                    LogoutHelper.openLoginPage(AppApplication.getInstance())
                    return false
                }
                if (SaveDataHelper.isLegacyFlag()) {
                    showTeenModeMessageDialog()
                    return false
                }
                navigationView?.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.cr_1e1f21))
                viewPager?.currentItem = position
            }

            4 -> {
                if (SaveDataHelper.getToken().isEmpty()) {
                    LogoutHelper.openLoginPage(AppApplication.getInstance())
                    return false
                }

                // In teen mode the me tab opens SettingActivity instead of the page.
                if (!SaveDataHelper.isLegacyFlag()) {
                    navigationView?.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.cr_1e1f21))
                    viewPager?.currentItem = position

                } else {
                    startActivity(SettingActivity::class.java)
                    return false
                }
            }

            else -> return false
        }
        return true
    }

    /**
     * Moves to a page from code rather than a tap, so it also updates the adapter's selected item
     * and the bar colour. It skips the token and teen-mode checks that tab taps make.
     */
    private fun switchFragment(index: Int) {
        if (index == -1) {
            // item 不存在
            return
        }
        // Index 2 has no case, so a request for the CopyFragment page leaves the current page as
        // it is.
        when (index) {
            0 -> {
                viewPager?.currentItem = index
                navigationAdapter?.setSelectedPosition(index)
                navigationView?.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.transparent))
            }

            1 -> {
                navigationView?.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.cr_1e1f21))
                viewPager?.currentItem = index
                navigationAdapter?.setSelectedPosition(index)
            }

            3 -> {
                navigationView?.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.cr_1e1f21))
                viewPager?.currentItem = index
                navigationAdapter?.setSelectedPosition(index)
            }

            4 -> {
                navigationView?.setBackgroundColor(ColorUtils.getColor(getContext(), R.color.cr_1e1f21))
                viewPager?.currentItem = index
                navigationAdapter?.setSelectedPosition(index)
            }
        }
    }

    /**
     * Tells the user the feature is blocked in teen mode; confirming opens TeenModeActivity, where
     * that mode can be turned off.
     */
    private fun showTeenModeMessageDialog() {
        MessageDialog.MessageDialogBuilder(getContext())
            .setTitle("")
            .setMessage("你正在青少年模式中\n青少年模式下无法使用此功能")
            .setConfirm("关闭青少年模式", true)
            .setListener(object : MessageDialog.MessageDialogListener {
                override fun onCancel(dialog: BaseDialog?) {
                    super.onCancel(dialog)
                }

                override fun onConfirm(dialog: BaseDialog?) {
                    startActivity(TeenModeActivity::class.java)
                }

            }).show()
    }
}
