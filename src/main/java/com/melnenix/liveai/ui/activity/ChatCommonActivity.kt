/*
 * Hosts one chat screen and decides, from launch extras and stored beans, which chat fragment
 * fills the container, fetching missing data over HTTP first. start saves the AI and plot beans
 * through SaveDataHelper under fixed keys and passes ids as extras; initData reads them back and
 * routes on the plot type and the "from" value, calling getAiInfo, getPlotInfoApi or the
 * chat-price and AI-list requests when data must be fetched. Each of these four requests shows an
 * error status on failure, whose retry listener calls back into this activity. onDestroy clears
 * the stored beans once the activity is finishing.
 */
package com.melnenix.liveai.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import app.util.android.parseIntOrDefault
import app.db.DbHelper
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.HttpCallbackProxy
import com.hjq.http.model.CacheMode
import com.melnenix.liveai.R
import status.StatusHost
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.http.api.AiImIdToAiListApi
import com.melnenix.liveai.http.api.AiInfoApi
import com.melnenix.liveai.http.api.PlotInfoApi
import com.melnenix.liveai.http.api.UserChatPriceApi
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.other.SaveDataHelper
import com.melnenix.liveai.ui.fragment.ChatFriendFragment
import com.melnenix.liveai.ui.fragment.HomeChatAiFragment
import com.melnenix.liveai.util.FloatButtonController
import com.melnenix.liveai.util.FriendUtils
import com.melnenix.liveai.widget.AttachButton
import com.melnenix.liveai.widget.StatusLayout

class ChatCommonActivity : AppActivity(), StatusHost {
    companion object {
        private const val INTENT_KEY_IN_ID = "id"
        private const val INTENT_KEY_IN_BEAN = "bean"
        private const val INTENT_KEY_IN_BEAN_KV = "kv_bean_ChatCommonActivity"
        private const val INTENT_KEY_IN_BEAN_KV_PLOT = "kv_bean_ChatCommonActivity_plot"
        private const val INTENT_KEY_IN_CHAT_FROM = "from"
        private const val INTENT_KEY_IN_CHAT_FROM_AI_ID = "from_ai_id"
        private const val INTENT_KEY_IN_CHAT_AI_OR_PLOT_TYPE = "aiOrPlotType"
        private const val INTENT_KEY_IN_AI_MODE = "aiMode"

        /**
         * Beans travel through SaveDataHelper, not the Intent; a null argument removes the stored
         * value, so a launch without a bean cannot pick up one saved by an earlier start. Starting
         * from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, which Android requires outside
         * an activity task.
         */
        fun start(
            context: Context,
            bean: AiInfoApi.Bean? = null,
            id: String? = null,
            from: String? = null,
            from_ai_id: String? = null,
            aiOrPlotType: String? = null, // 2-剧情
            plotType: PlotInfoApi.Bean? = null,
            aiMode: String? = null
        ) {
            val intent = Intent(context, ChatCommonActivity::class.java)

            if (bean != null) {
                SaveDataHelper.saveAiInfo(INTENT_KEY_IN_BEAN_KV, bean)
            } else {
                SaveDataHelper.removeValue(INTENT_KEY_IN_BEAN_KV)
            }

            if (plotType != null) {
                SaveDataHelper.savePlotInfo(INTENT_KEY_IN_BEAN_KV_PLOT, plotType)
            } else {
                SaveDataHelper.removeValue(INTENT_KEY_IN_BEAN_KV_PLOT)
            }

            intent.putExtra(INTENT_KEY_IN_ID, id)
            intent.putExtra(INTENT_KEY_IN_CHAT_FROM, from)
            intent.putExtra(INTENT_KEY_IN_CHAT_FROM_AI_ID, from_ai_id)
            intent.putExtra(INTENT_KEY_IN_CHAT_AI_OR_PLOT_TYPE, aiOrPlotType)
            intent.putExtra(INTENT_KEY_IN_AI_MODE, aiMode)

            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Nullable because findViewById returns null when the layout lacks the id; every use goes
     * through a safe call.
     */
    private val hintLayout: StatusLayout? by lazy { findViewById(R.id.hl_status_hint) }
    private val abHeartbeatModeSwitch: AttachButton? by lazy { findViewById(R.id.ab_heartbeat_mode_switch) }

    /**
     * Set only from the first entry of the AI-list response and read by
     * getAbHeartbeatModeSwitchView; it starts as an empty string.
     */
    private var imIdToAiMode: String? = ""

    override fun getLayoutId(): Int = R.layout.chat_common_activity

    override fun getStatusLayout(): StatusLayout? = hintLayout

    /**
     * Runs again from onNewIntent, so the switch is attached to the controller again and kept
     * hidden each time.
     */
    override fun initView() {
        FloatButtonController.setEnabledState(true)
        abHeartbeatModeSwitch?.let { FloatButtonController.attach(it) }
        abHeartbeatModeSwitch?.setVisibility(View.GONE)
    }

    /**
     * Branches are tried in a fixed order and each returns: plot type "2", then from "5", then
     * from "62" with a non-empty from AI id, then from "64", then the fallback. For example,
     * aiOrPlotType "2" with from "5" opens the plot chat. Retry listeners call this method again,
     * so every branch uses replace rather than add.
     */
    override fun initData() {
        // The "bean" extra is checked first; start never writes it, so a launch through start gets
        // the bean that SaveDataHelper holds.
        val isInAiBean = getParcelable(INTENT_KEY_IN_BEAN) as AiInfoApi.Bean?
            ?: SaveDataHelper.getAiInfo(INTENT_KEY_IN_BEAN_KV)
        val isInId = getString(INTENT_KEY_IN_ID)
        val isInFrom = getString(INTENT_KEY_IN_CHAT_FROM)
        val isInFromAiId = getString(INTENT_KEY_IN_CHAT_FROM_AI_ID)
        val isInAiOrPlotType = getString(INTENT_KEY_IN_CHAT_AI_OR_PLOT_TYPE)

        // A stored plot bean opens the plot chat at once; without one, the plot is fetched using
        // the id extra as the IM user id and the from AI id as the plot id.
        if (isInAiOrPlotType == "2") { //剧情会话
            val plotType = SaveDataHelper.getPlotInfo(INTENT_KEY_IN_BEAN_KV_PLOT)
            if (plotType != null) {
                supportFragmentManager.beginTransaction().replace(
                    R.id.fragment_container, HomeChatAiFragment.newInstance(null, from = isInFrom, plotType = plotType)
                ).commit()
            } else {
                getPlotInfoApi(isInId, isInFromAiId)
            }
            return
        }

        // Friend chat needs no request: the id and from AI id go straight to the fragment.
        if (isInFrom == "5") {
            supportFragmentManager.beginTransaction().replace(
                R.id.fragment_container,
                ChatFriendFragment.newInstance(isInId, from = isInFrom, fromAiId = isInFromAiId)
            ).commit()
            return
        }

        if (isInFrom == "62" && !isInFromAiId.isNullOrEmpty()) {
            // isAi = true makes getAiInfo open the AI chat with the aiMode extra, whatever type
            // the response carries.
            getAiInfo(getString(INTENT_KEY_IN_CHAT_FROM_AI_ID), isAi = true)
            return
        }

        // The chat-price lookup sends the IM user id plus the from AI id of the locally stored
        // user, or "" when no user is stored.
        if (isInFrom == "64") {
            val put = EasyHttp.post(this).api(UserChatPriceApi().apply {
                imUserId = isInId.toString()
                val user = DbHelper.getUserEntity(isInId.toString())
                fromAiId = user?.getFromAiIdValue() ?: ""
            })
            put.request(object : HttpCallbackProxy<HttpData<UserChatPriceApi.Bean>>(this) {
                override fun onHttpFail(throwable: Throwable) {
                    super.onHttpFail(throwable)
                    showError(UserChatPriceRetry(this@ChatCommonActivity))
                }

                override fun onHttpStart(api: IRequestApi) {
                    postDelayed({
                        showLoading(true)
                    }, StatusHost.LOADING_DELAY_MS)
                }

                override fun onHttpSuccess(result: HttpData<UserChatPriceApi.Bean>) {
                    if (result.isSuccess) {
                        val data = result.data
                        // A successful response with null data shows nothing new and leaves the
                        // status as it was.
                        if (data != null) {
                            // A missing or "0" from AI id sends the flow through the IM friend
                            // info, whose callback calls getAiInfo in turn; otherwise the response
                            // type picks the screen, e.g. type 1 opens the friend chat in
                            // getAiInfo.
                            if (data.getFromAiIdValue().isNullOrEmpty() || data.getFromAiIdValue() == "0") {
                                FriendUtils.getFriendInfo(
                                    isInId.toString(),
                                    FriendInfoCallback(this@ChatCommonActivity)
                                )
                            } else {
                                getAiInfo(data.getFromAiIdValue(), data.getTypeValue())
                            }
                        }
                    } else {
                        showEmpty()
                    }
                }
            })
            return
        }
        // A bean or a missing id opens the AI chat directly, with a null bean when neither exists;
        // otherwise the id is treated as an IM id and resolved to an AI list.
        if (isInAiBean != null || isInId.isNullOrEmpty()) {
            supportFragmentManager.beginTransaction().replace(
                R.id.fragment_container,
                HomeChatAiFragment.newInstance(isInAiBean, from = isInFrom)
            ).commit()
        } else {
            val put = EasyHttp.post(this).api(AiImIdToAiListApi().apply {
                imId = isInId
            })
            put.request(object : HttpCallbackProxy<HttpData<AiImIdToAiListApi.Bean>>(this) {
                override fun onHttpFail(throwable: Throwable) {
                    super.onHttpFail(throwable)
                    showError(AiListRetry(this@ChatCommonActivity))
                }

                override fun onHttpStart(api: IRequestApi) {
                    postDelayed({
                        showLoading(true)
                    }, StatusHost.LOADING_DELAY_MS)
                }

                override fun onHttpSuccess(result: HttpData<AiImIdToAiListApi.Bean>) {
                    val data = result.data

                    if (data != null) {
                        // Only the first entry is used: a list of three opens the chat for data[0]
                        // and stores its aiModeAlt.
                        if (data.size > 0) {
                            imIdToAiMode = data[0].aiModeAlt
                            supportFragmentManager.beginTransaction().replace(
                                R.id.fragment_container,
                                HomeChatAiFragment.newInstance(data[0], from = getString(INTENT_KEY_IN_CHAT_FROM), aiMode = data[0].aiModeAlt)
                            ).commit()
                            showComplete()
                        }
                    }

                    // Covers both a null body and an empty list; a non-empty list was handled
                    // above.
                    if (data == null || data.isEmpty()) {
                        showEmpty()
                    }
                }
            })
        }
    }

    override fun onDestroy() {
        // Without this, the stored beans would outlive the activity; a rebuilt one (rotation) reads them again.
        if (isFinishing) {
            SaveDataHelper.removeValue(INTENT_KEY_IN_BEAN_KV)
            SaveDataHelper.removeValue(INTENT_KEY_IN_BEAN_KV_PLOT)
        }
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A relaunch into this instance rebuilds the fragment from the new extras.
        setIntent(intent)
        // Rerunning both steps rebuilds the screen from the extras just set.
        initView()
        initData()
    }

    /**
     * Cache mode DEFAULT applies to this request. On success, isAi opens the AI chat with the
     * aiMode extra; otherwise type 1 opens the friend chat for the id extra with this id as from
     * AI id, and any other type, including the default 0, opens the AI chat with the returned
     * bean. A failure keeps id and type for the retry.
     */
    public fun getAiInfo(id: String?, type: Int? = 0, isAi: Boolean = false) {
        val put = EasyHttp.post(this).api(AiInfoApi().apply {
            setCacheMode(CacheMode.DEFAULT)
            setId(id)
        })
        put.request(object : HttpCallbackProxy<HttpData<AiInfoApi.Bean>>(this) {
            override fun onHttpFail(throwable: Throwable) {
                super.onHttpFail(throwable)
                showError(AiInfoRetry(this@ChatCommonActivity, id, type))
            }

            // Overrides without calling super, so this request starts no loading status.
            override fun onHttpStart(api: IRequestApi) {

            }

            override fun onHttpSuccess(result: HttpData<AiInfoApi.Bean>) {
                if (result.isSuccess) {
                    if (isAi) {
                        supportFragmentManager.beginTransaction().replace(
                            R.id.fragment_container,
                            HomeChatAiFragment.newInstance(
                                result.data, from = getString(
                                    INTENT_KEY_IN_CHAT_FROM
                                ), aiMode = getString(INTENT_KEY_IN_AI_MODE)
                            )
                        ).commit()
                    } else {
                        if (type == 1) {
                            supportFragmentManager.beginTransaction().replace(
                                R.id.fragment_container,
                                ChatFriendFragment.newInstance(
                                    getString(INTENT_KEY_IN_ID),
                                    from = "5",
                                    fromAiId = id
                                )
                            ).commit()
                            // The friend relation for the id extra is written 400 ms after the
                            // fragment commit is queued, using "" when the extra is missing.
                            postDelayed({
                                FriendUtils.setFriendRelation(getString(INTENT_KEY_IN_ID).orEmpty(), true, "5")
                            }, 400)
                        } else {
                            supportFragmentManager.beginTransaction().replace(
                                R.id.fragment_container,
                                HomeChatAiFragment.newInstance(result.data, from = getString(INTENT_KEY_IN_CHAT_FROM))
                            ).commit()
                        }
                    }

                    // Reached by all three success branches, so the status layout is cleared
                    // whichever fragment was chosen.
                    showComplete()
                } else {
                    showEmpty()
                }
            }
        })
    }

    /**
     * A null argument leaves that request field unset; on success the plot chat opens with no AI
     * bean, and a failure retries with the same two values.
     */
    public fun getPlotInfoApi(imId: String?, id: String?) {
        val put = EasyHttp.post(this).api(PlotInfoApi().apply {
            if (imId != null) {
                this.imUserId = imId
            }
            if (id != null) {
                this.id = id
            }
        })
        put.request(object : HttpCallbackProxy<HttpData<PlotInfoApi.Bean>>(this) {
            override fun onHttpFail(throwable: Throwable) {
                super.onHttpFail(throwable)
                showError(PlotInfoRetry(this@ChatCommonActivity, imId, id))
            }

            override fun onHttpStart(api: IRequestApi) {
                postDelayed({ showLoading(true) }, StatusHost.LOADING_DELAY_MS)
            }

            override fun onHttpSuccess(result: HttpData<PlotInfoApi.Bean>) {
                if (result.isSuccess) {
                    supportFragmentManager.beginTransaction().replace(
                        R.id.fragment_container,
                        HomeChatAiFragment.newInstance(
                            null,
                            from = getString(INTENT_KEY_IN_CHAT_FROM),
                            plotType = result.data
                        )
                    ).commit()

                    showComplete()
                } else {
                    showEmpty()
                }
            }
        })
    }

    /**
     * Returns null when either the aiMode extra or the mode from the AI list parses above zero;
     * e.g. aiMode "1" hides the switch, while both absent or zero return the view.
     */
    public fun getAbHeartbeatModeSwitchView(): View? {
        return if (getString(INTENT_KEY_IN_AI_MODE).parseIntOrDefault() > 0 || imIdToAiMode.parseIntOrDefault() > 0) null else abHeartbeatModeSwitch
    }
}
