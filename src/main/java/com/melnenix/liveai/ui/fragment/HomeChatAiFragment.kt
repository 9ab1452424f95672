/*
 * Shows a chat with one AI or one plot by embedding a TUIC2CChatFragment and wiring its panels,
 * menu, share, reward and rewrite actions back to this fragment. newInstance parks the beans in
 * SaveDataHelper under a unique key kept in the arguments; initView reads them back and either
 * builds the page at once or, for a feed item of type "2", first fetches the plot. setUpPage
 * builds the chat info and adds the chat page, and joinPage attaches listeners once that page's
 * views exist. While resumed it observes HomeChatState, polls the creator's status, and reloads
 * history or info when the companion flags are set; onDestroy drops the stored beans only when the
 * activity is finishing.
 */
package com.melnenix.liveai.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.db.DbHelper
import app.state.HomeChatState
import chat.ChatActionCallback
import com.google.gson.Gson
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallbackProxy
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.app.TitleBarFragment
import com.melnenix.liveai.http.api.AiCreateUserOnlineStatusApi
import com.melnenix.liveai.http.api.AiInfoApi
import com.melnenix.liveai.http.api.PlotInfoApi
import com.melnenix.liveai.http.api.PlotRestartPlotApi
import com.melnenix.liveai.http.api.UserLoveNumberApi
import com.melnenix.liveai.http.api.UserRechargeCategoryApi
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.other.SaveDataHelper
import com.melnenix.liveai.ui.activity.ChatCommonActivity
import com.melnenix.liveai.ui.activity.ReportActivity
import com.melnenix.liveai.ui.activity.ShareForwardActivity
import com.melnenix.liveai.ui.dialog.AiListDialog
import com.melnenix.liveai.ui.dialog.InputDialog
import com.melnenix.liveai.ui.dialog.PlotChatMenuDialog
import com.melnenix.liveai.ui.dialog.RewardDialog
import com.melnenix.liveai.util.SenderIntervalManager
import com.melnenix.liveai.util.SharedListHolder
import com.melnenix.base.BaseDialog
import com.tencent.mmkv.MMKV
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.tuicallengine.impl.base.Observer
import com.tencent.qcloud.tuikit.tuichat.bean.C2CChatInfo
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIC2CChatFragment
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.input.InputView
import com.tencent.qcloud.tuikit.tuichat.other.ICommonResultClickListener
import com.tencent.qcloud.tuikit.tuichat.other.ISoundAndTextResultClickListener
import java.io.File
import kotlin.jvm.internal.Ref

/**
 *    desc   : AI 与剧情聊天页面. Hosts a TUIC2CChatFragment for one AI (mBean) or one plot (mBeanPlot, aiOrPlotType
 *    "2"; a home feed item of type "2" is loaded as a plot), set up from the AI's or plot's info; the home pager and
 *    ChatCommonActivity create it. It gives the chat page's panels, menu and share their actions, and acts on what
 *    the page's parts publish in HomeChatState while it is in front.
 */
class HomeChatAiFragment : TitleBarFragment<AppActivity>(), ChatActionCallback {

    companion object {
        private const val INTENT_KEY_IN_FROM = "from"
        private const val INTENT_KEY_IN_AI_MODE = "aiMode"
        private const val INTENT_KEY_IN_POSITION = "position"
        private const val INTENT_KEY_IN_BEAN_KEY = "bean_key"

        /** Prefix of the keys the beans are kept under; HomeFragment removes them all by it. */
        private const val KV_BEAN_PREFIX = "kv_bean_HomeChatAiFragment"

        /** Set when a conversation was deleted elsewhere; an open page reloads its history when it resumes. */
        @JvmStatic
        var isChange: Boolean = false

        /** Set when the AI's or plot's info changed elsewhere (e.g. followed); an open page reloads it when it resumes. */
        private var isRefreshInfo: Boolean = false

        /**
         * Only records the flag, which is shared by every page; a page acts on it at its next
         * resume that is not its first and clears it there, so the first page to resume that way
         * is the only one to reload.
         */
        @JvmStatic
        fun refreshData(isRefresh: Boolean) {
            isRefreshInfo = isRefresh
        }

        /**
         * bean is the AI; plotType, when given, makes it a plot chat. The beans go through SaveDataHelper, not the
         * arguments, under a key unique to this page. position is the page's place in the home pager.
         */
        fun newInstance(
            bean: AiInfoApi.Bean?,
            from: String? = null,
            plotType: PlotInfoApi.Bean? = null,
            aiMode: String? = null,
            position: Int = 0
        ): HomeChatAiFragment {
            // System.nanoTime keeps two pages at the same position from sharing a key; the plot
            // bean is stored under the same key plus "_plot", which initView and onDestroy rebuild
            // the same way.
            val key = "${KV_BEAN_PREFIX}_${position}_${System.nanoTime()}"
            bean?.let { SaveDataHelper.saveAiInfo(key, it) }
            plotType?.let { SaveDataHelper.savePlotInfo("${key}_plot", it) }
            val fragment = HomeChatAiFragment()
            fragment.arguments = Bundle().apply {
                putString(INTENT_KEY_IN_FROM, from)
                putString(INTENT_KEY_IN_AI_MODE, aiMode)
                putInt(INTENT_KEY_IN_POSITION, position)
                putString(INTENT_KEY_IN_BEAN_KEY, key)
            }
            return fragment
        }
    }

    var mBean: AiInfoApi.Bean? = null
    /**
     * When both beans are set the plot wins: setUpPage makes it a plot chat and buildChatInfo
     * reads only the plot's fields.
     */
    var mBeanPlot: PlotInfoApi.Bean? = null

    /** "2" for a plot chat, "1" for an AI chat. */
    var aiOrPlotType: String = "1"

    /** The cloud type of the chat's texts: "4" for a creator's AI (opened from its price, from "64"), else "2". */
    var customType: String = "2"

    /** The chat page, once set up. */
    var fragment: TUIC2CChatFragment? = null

    /** The counts the chat's last price notice showed, read back by UserShowStatusCallback. */
    var chatUseNumOld: String = ""
    var voiceUseNumOld: String = ""

    /** Whether the next status request is already queued. */
    private var statusQueued = false

    override fun getLayoutId(): Int = R.layout.home_chat_ai_fragment

    override fun initView() {
        val key = getString(INTENT_KEY_IN_BEAN_KEY).orEmpty()
        mBean = SaveDataHelper.getAiInfo(key)
        mBeanPlot = SaveDataHelper.getPlotInfo("${key}_plot")
        // Only "64" as the from argument gives "4"; null or any other value gives "2".
        customType = if (getString(INTENT_KEY_IN_FROM) == "64") "4" else "2"
        setOnClickListener(R.id.tv_btn_chat_menu, R.id.tv_btn_chat_share)
        // A feed item of type "2" without a plot bean is treated as a plot: its idAlt is fetched
        // as the plot id, and the page is built only when that reply arrives.
        val plotItem = mBean?.takeIf { mBeanPlot == null && it.type == "2" }
        if (plotItem != null) loadPlot(plotItem.idAlt.toString()) else setUpPage()
    }

    private fun setUpPage() {
        // Set before the null check, so a page with neither bean still reads "1" and never adds a
        // chat page, leaving fragment null.
        aiOrPlotType = if (mBeanPlot != null) "2" else "1"
        if (mBean == null && mBeanPlot == null) return
        findViewById<TextView>(R.id.tv_home_chat_ai_name)?.text = mBeanPlot?.title ?: mBean?.nicknameAlt
        findViewById<View>(R.id.tv_btn_chat_menu)?.visibility = if (aiOrPlotType == "2") View.VISIBLE else View.GONE

        val page = TUIC2CChatFragment().also { fragment = it }
        page.setChatInfo(buildChatInfo())
        page.setToken(SaveDataHelper.getToken())
        // The chat page's views exist only after its view lifecycle starts, so joinPage waits for
        // a non-null view owner instead of running right after the commit; a recreated view of the
        // page triggers it again.
        page.viewLifecycleOwnerLiveData.observe(this) { if (it != null) joinPage(page) }
        // Allowing state loss lets this commit go through even when it runs from loadPlot's reply
        // after the state was saved.
        childFragmentManager.beginTransaction().replace(R.id.chat_fragment_container, page).commitAllowingStateLoss()
    }

    /** A plot from the home feed comes as an AI item; its chat needs the plot's own info. */
    private fun loadPlot(id: String) {
        EasyHttp.post(this).api(PlotInfoApi().apply { this.id = id })
            .request(object : HttpCallbackProxy<HttpData<PlotInfoApi.Bean>>(this) {
                override fun onHttpSuccess(result: HttpData<PlotInfoApi.Bean>) {
                    // A reply without data returns here, so the page is never built and stays
                    // empty.
                    mBeanPlot = result.data ?: return
                    // Cleared so that the plot, not the feed item, drives the chat info, the
                    // report and reward ids, and the status polling, which needs mBean.
                    mBean = null
                    setUpPage()
                }
            })
    }

    /** The page's panels, replies and selection, once its views exist. */
    private fun joinPage(page: TUIC2CChatFragment) {
        val input = page.chatView.inputLayout
        input.moreFragment.setResetView(true)
        input.moreFragment.setOnCustomViewResetClickListener { restAi() }
        input.moreFragment.setOnCustomViewRewardClickListener { showRewardDialog() }
        input.moreFragment.setOnCustomViewReportClickListener {
            ReportActivity.start(requireContext(), mBeanPlot?.id ?: mBean?.idAlt?.toString(), page.chatInfo.id, aiOrPlotType)
        }
        // The ideas panel shows placeholders as it opens, until its list is set.
        input.ideaFragment.viewLifecycleOwnerLiveData.observe(this) { if (it != null) input.ideaFragment.setList(ideas()) }
        // An AI with its card open sends a new photo card every few answers.
        if (mBean?.isAiCardOpen == 1) {
            // A stored interval for this chat is loaded when the database has one; otherwise a new
            // one starts, so a stored count continues instead of restarting.
            if (DbHelper.queryInterval(page.chatInfo.id) == null) SenderIntervalManager.initInterval(page.chatInfo.id)
            else SenderIntervalManager.loadInterval(page.chatInfo.id)
            // Only aiAddMessage does anything; the other callbacks are empty, so this handler just
            // counts aiAddMessage calls toward the next card.
            page.setMessageHandler(object : InputView.MessageHandler {
                override fun sendMessage(msg: TUIMessageBean?) {}
                override fun sendMessages(messageBeans: MutableList<TUIMessageBean>?) {}
                override fun scrollToEnd() {}
                override fun aiAddMessage(msg: TUIMessageBean?) {
                    SenderIntervalManager.incrementAndCheck(page.chatInfo.id, ChatCardSendCallback(this@HomeChatAiFragment))
                }
            })
        }
        page.chatView.setForwardSelectActivityListener { _, messages ->
            SharedListHolder.getInstance().items = messages
            // Images fall back from the AI's to the plot's, so a plot chat passes its bgImage as
            // both images.
            ShareForwardActivity.start(requireContext(), mBean?.headImageAlt ?: mBeanPlot?.bgImage,
                mBean?.bgImageAlt ?: mBeanPlot?.bgImage, page.chatInfo.aiNikeName)
            page.resetForwardState()
        }
    }

    /** Ideas for what to say: the AI's tags (a plot's AIs), each as a topic. */
    private fun ideas(): List<String> =
        (mBeanPlot?.aiList?.mapNotNull { it.nickname } ?: mBean?.tags.orEmpty())
            .filter { it.isNotBlank() }.map { getString(R.string.chat_idea_format, it) }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_btn_chat_menu -> showPlotChatMenu()
            // Share does nothing until setUpPage has created the chat page.
            R.id.tv_btn_chat_share -> fragment?.showForward()
        }
    }

    /**
     * Copies the plot's or the AI's fields into the info the page is built from, then adds the
     * common fields, including this fragment and its root view so the page can call back into
     * them.
     */
    private fun buildChatInfo(): C2CChatInfo {
        val chatInfo = C2CChatInfo()
        val plot = mBeanPlot
        if (plot != null) {
            chatInfo.id = plot.imUserId
            chatInfo.chatName = plot.title
            chatInfo.customFromAiId = plot.id
            chatInfo.aiNikeName = plot.title
            chatInfo.aiIntroction = plot.introduction
            // An empty list is serialised when the plot has none, so the page always receives a
            // JSON array, "[]" at the least.
            chatInfo.plotAiList = Gson().toJson(plot.aiList ?: listOf<PlotInfoApi.Ai>())
            // The first chapter's goal opens the chat (the page makes its card of these texts).
            chatInfo.plotTargetTitle = plot.chapters?.firstOrNull()?.title.orEmpty()
            chatInfo.plotTargetContent = plot.chapters?.firstOrNull()?.content.orEmpty()
        } else {
            // setUpPage returns before calling here when both beans are null, so with no plot
            // mBean is set at this point.
            val bean = mBean!!
            chatInfo.id = bean.imUserIdAlt
            chatInfo.chatName = bean.nicknameAlt
            chatInfo.customFromAiId = bean.idAlt.toString()
            chatInfo.aiNikeName = bean.nicknameAlt
            chatInfo.aiIntroction = bean.introductionAlt
            // Only an AI chat gets the chat and voice counts and the creator's status; a plot chat
            // leaves them unset.
            chatInfo.chatUseNum = bean.chat_use_num
            chatInfo.voiceUseNum = bean.voice_use_num
            chatInfo.userShowStatus = bean.createUserShowStatus
            chatInfo.createUserImUserId = bean.createUserImUserId
        }
        chatInfo.customType = customType
        chatInfo.fromType = getString(INTENT_KEY_IN_FROM)
        chatInfo.aiOrPlotType = aiOrPlotType
        // Falls back to "" when no IM user id was ever stored under kv_user_id_im.
        chatInfo.userCurrentSelfImId = MMKV.defaultMMKV().getString("kv_user_id_im", "")
        chatInfo.customIsAutoSend = true
        chatInfo.fragment = this
        // The fragment's own root view, which already exists because setUpPage runs from initView
        // or later.
        chatInfo.view = view
        return chatInfo
    }

    override fun initData() {
        // Only the balance is fetched here; the status polling starts at each resume instead.
        getUserLoveNumber()
    }

    /** Plot try-again, an idea tapped or taken to edit, reward again, an AI of the plot's row picked. */
    private val tryAgainObserver = Observer<Boolean> { if (it) restAi() }
    /**
     * An empty value sends nothing, and neither does one that arrives before the chat page exists.
     */
    private val ideaObserver = Observer<String> { if (it.isNotEmpty()) fragment?.sendTextMessage(it) }
    private val ideaEditObserver = Observer<String> { if (it.isNotEmpty()) fragment?.chatView?.inputLayout?.inputText?.setText(it) }
    private val rewardAgainObserver = Observer<TUIMessageBean?> { if (it != null) showRewardDialog() }
    /**
     * Only an AI of this plot whose id matches is passed on as picked; an unknown id, or an AI
     * chat with no plot, does nothing.
     */
    private val aiPickObserver = Observer<String> { id ->
        mBeanPlot?.aiList?.find { it.id == id }?.let { PlotSelectResultListener(aiOrPlotType, this).onAiSelected(it, null) }
    }

    /**
     * Observers are removed here and added again in onFragmentResume, so only the page in front
     * reacts to the shared HomeChatState values.
     */
    override fun onPause() {
        super.onPause()
        HomeChatState.instance.loading.removeObserver(tryAgainObserver)
        HomeChatState.instance.nickname.removeObserver(ideaObserver)
        HomeChatState.instance.avatarUrl.removeObserver(ideaEditObserver)
        HomeChatState.instance.lastMessage.removeObserver(rewardAgainObserver)
        HomeChatState.instance.hint.removeObserver(aiPickObserver)
    }

    override fun onFragmentResume(first: Boolean) {
        super.onFragmentResume(first)
        HomeChatState.instance.loading.observe(tryAgainObserver)
        HomeChatState.instance.nickname.observe(ideaObserver)
        HomeChatState.instance.avatarUrl.observe(ideaEditObserver)
        HomeChatState.instance.lastMessage.observe(rewardAgainObserver)
        HomeChatState.instance.hint.observe(aiPickObserver)
        // In the chat host the mode switch shows for an AI chat, unless the AI has a mode of its own.
        if (mBean != null) (activity as? ChatCommonActivity)?.getAbHeartbeatModeSwitchView()?.visibility = View.VISIBLE
        postGetUserShowStatus()
        // The first resume follows initView, which has just loaded everything, so the flags wait
        // for a later resume.
        if (first) return
        // Cleared before reloading, so another page resuming later does not reload for the same
        // deletion.
        if (isChange) {
            isChange = false
            fragment?.presenter?.loadMessage(0, null)
        }
        if (isRefreshInfo) {
            isRefreshInfo = false
            refreshAiInfo()
        }
    }

    /**
     * Asks again, after 5 s, whether the AI's creator is shown online and how many chats and voice
     * messages are left; UserShowStatusCallback queues the next ask while the chat is in front.
     */
    fun postGetUserShowStatus() {
        // Only an AI chat polls; a plot chat, or a page whose feed item became a plot, never does.
        val bean = mBean ?: return
        // Keeps repeated resumes from stacking timers: a second call within the 5000 ms window
        // returns here, and the flag is cleared just before the request goes out so its callback
        // can queue the next one.
        if (statusQueued) return
        statusQueued = true
        postDelayed({
            statusQueued = false
            EasyHttp.post(this).api(AiCreateUserOnlineStatusApi().apply { id = bean.idAlt.toString() })
                .request(UserShowStatusCallback(this, false))
        }, 5000)
    }

    /** Shows the creator's status (1 shown) in the chat page and its input. */
    fun setUserShowStatusView(status: Int?) {
        // A null status is passed on as 0.
        fragment?.setUserShowStatus(status ?: 0)
        fragment?.setInputText()
    }

    /** Reads the AI's info again (counts, show status), for the price notice and the input. */
    private fun refreshAiInfo() {
        val bean = mBean ?: return
        EasyHttp.post(this).api(AiInfoApi().setId(bean.idAlt.toString()))
            .request(object : HttpCallbackProxy<HttpData<AiInfoApi.Bean>>(this) {
                override fun onHttpSuccess(result: HttpData<AiInfoApi.Bean>) {
                    // Both data and a success result are needed before mBean is replaced and the
                    // counts, status and input are updated.
                    val data = result.data ?: return
                    if (!result.isSuccess) return
                    mBean = data
                    fragment?.setChatUseNum(data.chat_use_num)
                    fragment?.setVoiceUseNum(data.voice_use_num)
                    fragment?.setUserShowStatus(data.createUserShowStatus)
                    fragment?.setInputText()
                }
            })
    }

    /** Reads the heart balance; the input's hint and call button follow it. */
    fun getUserLoveNumber() {
        EasyHttp.post(this).api(UserLoveNumberApi())
            .request(object : HttpCallbackProxy<HttpData<UserLoveNumberApi.Bean>>(this) {
                override fun onHttpSuccess(result: HttpData<UserLoveNumberApi.Bean>) {
                    if (!result.isSuccess) return
                    // A missing or non-numeric balance is shown as 0; "12" gives 12, while "12a"
                    // gives 0.
                    fragment?.setLoveNumber(result.data?.loveNumberValue?.toIntOrNull() ?: 0)
                }
            })
    }

    /** Starts the chat over: the history goes and the opening messages are sent again (a plot from its start). */
    fun restAi() {
        // An AI chat clears its history at once; a plot first asks the server to restart and
        // clears only on success, so a failed request leaves the history in place.
        val plot = mBeanPlot ?: return run { fragment?.clearHistoryMessage() }
        EasyHttp.post(this).api(PlotRestartPlotApi().setId(plot.id))
            .request(object : HttpCallbackProxy<HttpData<Any?>>(this) {
                override fun onHttpSuccess(result: HttpData<Any?>) {
                    fragment?.clearHistoryMessage()
                }
            })
    }

    /** The plot chat's menu: reset starts the chat over, specify picks the AI that answers. */
    fun showPlotChatMenu() {
        PlotChatMenuDialog.PlotChatMenuBuilder(requireContext())
            .setListener(RestAiListener(this))
            .show()
    }

    fun showAiListDialog() {
        AiListDialog.Builder(requireContext())
            .setList(mBeanPlot?.aiList)
            .setListener(PlotSelectResultListener(aiOrPlotType, this))
            .show()
    }

    /** Love given to the AI's (plot's) creator; the chat shows it as a reward message. */
    fun showRewardDialog() {
        // The plot's values win over the AI's; with neither bean both ids are "".
        val toUserId = mBeanPlot?.createUserValue ?: mBean?.createUser?.toString().orEmpty()
        val fromId = mBeanPlot?.id ?: mBean?.idAlt?.toString().orEmpty()
        RewardDialog.Builder(requireContext())
            .setFromAiId(mBean?.idAlt?.toString().orEmpty())
            .setFromPlotId(mBeanPlot?.id.orEmpty())
            .setToUserId(toUserId)
            .setListener(object : RewardDialog.OnRewardListener {
                override fun onRewardSuccess(dialog: BaseDialog?, item: UserRechargeCategoryApi.BeanItem) {
                    // A zero or null loveNumber falls back to giftNumber, so loveNumber 0 with
                    // giftNumber 5 sends "5", and loveNumber 3 sends "3".
                    val love = item.loveNumber?.takeIf { it != 0 } ?: item.giftNumber
                    fragment?.sendCustomRewardLoveMessage(fragment?.chatInfo?.aiNikeName.orEmpty(), love.toString(),
                        item.id.toString(), toUserId, fromId, customType)
                    // The balance is read again afterwards so the input's hint and call button
                    // follow the new amount.
                    getUserLoveNumber()
                    dialog?.dismiss()
                }
            })
            .show()
    }

    /** Lets the user rewrite the AI's reply message (content its text); result hears the server's acceptance. */
    fun showReWriteDialog(message: TUIMessageBean?, content: String, result: ICommonResultClickListener?) {
        // The starting text is wrapped in a mutable Ref.ObjectRef, so the listener holds a
        // changeable holder rather than a fixed string.
        val originalContent = Ref.ObjectRef<String>().apply { element = content }
        InputDialog.Builder(requireContext())
            .setInputText(content)
            .setListener(ReWriteConfirmListener(originalContent, this, fragment?.chatInfo?.id.orEmpty(), message, result))
            .show()
    }

    /** Downloads a reply's voice to the record directory; the listener gets its path. */
    fun downloadSound(url: String, listener: ISoundAndTextResultClickListener?) {
        val dir = File(requireContext().cacheDir, "sound").apply { mkdirs() }
        EasyHttp.download(this)
            .url(url)
            .file(File(dir, url.hashCode().toString() + ".mp3"))
            .listener(SoundDownloadListener(listener, this))
            .start()
    }

    /** Answers with the id of the chat this page shows ("" before it is set up). */
    override fun handleRequest(request: String): String {
        // The request text is ignored; every request gets the current chat id.
        return fragment?.chatInfo?.id.orEmpty()
    }

    override fun onDestroy() {
        // The chat page's event listener is removed on every destroy, whatever the reason.
        fragment?.presenter?.removeC2CChatEventListener()
        // The stored beans are removed only when the activity is finishing; after a configuration
        // change they stay, so the recreated page can read them back by its saved key.
        if (activity?.isFinishing == true) {
            SaveDataHelper.removeValue(getString(INTENT_KEY_IN_BEAN_KEY).orEmpty())
            SaveDataHelper.removeValue(getString(INTENT_KEY_IN_BEAN_KEY).orEmpty() + "_plot")
        }
        super.onDestroy()
    }
}
