/*
 * Shows a card-opening screen for the bean held by the host AiPersonalDataActivity, and lets the
 * user open one or ten cards through a server request. initData fills in the blurred background,
 * the counts and the prices, or switches to a not-open layout when aiCardOpenAlt isn't 1. onClick
 * routes button taps to postOpen or to dialogs. A single open then polls postResult for the
 * generated image, with the retries sharing postResultNum and the loading dialog. When the status
 * is 1, the open result is stored under INTENT_KEY_IN_BEAN_KV_HeartbeatCardsFragment before
 * HeartbeatCardsOpenActivity starts. A ten-open only sends its request and shows a notice; its
 * callbacks show no loader and do nothing with the result.
 */
package com.melnenix.liveai.ui.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.callkit.AppConfig
import app.callkit.ClickFilter
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.HttpCallbackProxy
import com.melnenix.base.BaseDialog
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.app.AppFragment
import com.melnenix.liveai.http.api.AiCardCardImageResultApi
import com.melnenix.liveai.http.api.AiCardOpenApi
import com.melnenix.liveai.http.api.AiInfoApi
import com.melnenix.liveai.http.glide.GlideImageLoader
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.other.SaveDataHelper
import com.melnenix.liveai.ui.activity.AiPersonalDataActivity
import com.melnenix.liveai.ui.activity.HeartbeatCardsOpenActivity
import com.melnenix.liveai.ui.dialog.LoadingGifDialog
import com.melnenix.liveai.ui.dialog.MessageDialog

class HeartbeatCardsFragment : AppFragment<AppActivity>() {

    /**
     * Each view is looked up on first access and typed nullable; every use goes through ?., so a
     * missing view is simply skipped.
     */
    private val ivBgImage: ImageView? by lazy {
        findViewById(R.id.iv_bg_image)
    }
    private val ivOpenImage: ImageView? by lazy {
        findViewById(R.id.iv_open_image)
    }
    private val stvBtnRules: TextView? by lazy {
        findViewById(R.id.stv_btn_rules)
    }
    private val llNumParent: LinearLayout? by lazy {
        findViewById(R.id.ll_num_parent)
    }
    private val tvAllNum: TextView? by lazy {
        findViewById(R.id.tv_all_num)
    }
    private val tvNum: TextView? by lazy {
        findViewById(R.id.tv_num)
    }
    private val llOpenOne: LinearLayout? by lazy {
        findViewById(R.id.ll_open_one)
    }
    private val llOpenTen: LinearLayout? by lazy {
        findViewById(R.id.ll_open_ten)
    }
    private val stvBtnOpenOne: TextView? by lazy {
        findViewById(R.id.stv_btn_open_one)
    }
    private val stvBtnOpenTen: TextView? by lazy {
        findViewById(R.id.stv_btn_open_ten)
    }
    private val tvPrice: TextView? by lazy {
        findViewById(R.id.tv_price)
    }
    private val tvPriceOnTen: TextView? by lazy {
        findViewById(R.id.tv_price_on_ten)
    }
    private val stvBtnIsNotOpen: TextView? by lazy {
        findViewById(R.id.stv_btn_is_not_open)
    }

    /**
     * Set in initData from the host activity; postOpen sends nothing until this holds
     * aiCardOpenAlt == 1.
     */
    private var mBean: AiInfoApi.Bean? = null

    // 加载框
    private val loadingGifDialog: BaseDialog? by lazy {
        // Built once, on first use; if the fragment has no context at that moment the lazy value
        // is null and stays null afterwards.
        context?.let {
            LoadingGifDialog.Builder(it).create()
        }
    }

    /**
     * 关闭加载框
     */
    private fun hideLoadingGifDialog() {
        // A null attachActivity passes the first two checks, because != true treats null as not
        // finishing and not destroyed.
        if (attachActivity?.isFinishing != true
            && attachActivity?.isDestroyed != true
            && loadingGifDialog != null && loadingGifDialog!!.isShowing
        ) {
            loadingGifDialog?.dismiss()
        }
    }

    /**
     * 加载框是否显示中
     */
    private fun isShowLoadingGifDialog(): Boolean {
        return loadingGifDialog != null && loadingGifDialog!!.isShowing
    }

    // 请求开启卡片
    private fun postOpen(num: Int) {
        // Returns silently unless a bean is loaded and its aiCardOpenAlt equals 1.
        if (!(mBean != null && mBean!!.aiCardOpenAlt != null && mBean!!.aiCardOpenAlt == 1)) return
        EasyHttp.post(this)
            .api(AiCardOpenApi().apply {
                id = mBean?.idAlt.toString()
                openNum = num.toString()
            })
            .request(object : HttpCallbackProxy<HttpData<AiCardOpenApi.Bean>>(this@HeartbeatCardsFragment) {
                override fun onHttpFail(throwable: Throwable) {
                    // A failed ten-open returns before super, so nothing is reported; no loader
                    // was shown for it.
                    if (num == 10) return
                    super.onHttpFail(throwable)
                    // 加载框
                    hideLoadingGifDialog()
                }

                override fun onHttpStart(api: IRequestApi) {
                    // Only the single open shows the loader here; postResult keeps it up while
                    // polling.
                    if (num == 1) {
                        loadingGifDialog?.show()
                    }
                }

                override fun onHttpSuccess(result: HttpData<AiCardOpenApi.Bean>) {
                    if (result.isSuccess) {
                        // 开放一次，就去获取结果
                        if (num == 1) {
                            // Only a single open goes on to poll for the image; a ten-open success
                            // is left unused. When cards is empty, the server message is shown, or
                            // a fallback when that message is empty, and polling never starts.
                            result.data?.let { dz ->
                                if (dz.cards.isNullOrEmpty()) {
                                    toastWait(result.msg?.ifEmpty { "数据为空" })
                                    loadingGifDialog?.dismiss()
                                    return
                                }
                                // Resets the shared retry counter so each new open gets a fresh
                                // budget of re-polls.
                                postResultNum = 0
                                postResult(dz)
                            }
                        }
                    }
                }
            })
    }

    /**
     * Counts re-polls for the current open and is read by every callback of that poll chain.
     */
    private var postResultNum = 0
    // 获取卡片结果
    private fun postResult(openBean: AiCardOpenApi.Bean) {
        EasyHttp.post(this)
            .api(AiCardCardImageResultApi().apply {
                // Only the first returned card's id is polled, sent as text.
                cardId = openBean.cards?.get(0)?.cardId.toString()
            })
            .request(object : HttpCallbackProxy<HttpData<AiCardCardImageResultApi.Bean>>(this@HeartbeatCardsFragment) {
                override fun onHttpFail(throwable: Throwable) {
                    // Failures below the retry limit are not reported; another poll is made
                    // instead.
                    if (postResultNum >= 3) {
                        super.onHttpFail(throwable)
                        // 加载框
                        hideLoadingGifDialog()
                    } else {
                        postResult(openBean)
                        postResultNum++
                    }
                }

                override fun onHttpStart(api: IRequestApi) {
                    // Each retry fires onHttpStart again, so the loader is shown only when it
                    // isn't already up.
                    if (!(loadingGifDialog != null && loadingGifDialog!!.isShowing)) {
                        loadingGifDialog?.show()
                    }
                }

                override fun onHttpSuccess(result: HttpData<AiCardCardImageResultApi.Bean>) {
                    if (result.isSuccess) {
                        val dz = result.data
                        // Status 1 means the image is ready; any other status, or null data, is
                        // treated as still pending and polled again.
                        if (dz != null && dz.statusValue == 1) {
                            hideLoadingGifDialog()
                            // Copies the image fields into the first card so the stored bean
                            // carries them for the next screen.
                            openBean.cards?.get(0)?.fmImage = dz.fmImageValue
                            openBean.cards?.get(0)?.fmImageId = dz.fmImageIdValue
                            SaveDataHelper.saveAiCard(INTENT_KEY_IN_BEAN_KV_HeartbeatCardsFragment, openBean)
                            // 跳转界面
                            postDelayed({
                                startActivity(HeartbeatCardsOpenActivity::class.java)
                            }, 100)
                        } else {
                            // Gives up after postResultNum reaches 3: the first request plus three
                            // re-polls is four requests in total. The counter is not reset here;
                            // postOpen resets it before each new open.
                            if (postResultNum >= 3) {
                                toastWait(result.msg ?: "请求失败")
                                // 加载框
                                hideLoadingGifDialog()
                                return
                            }
                            // 重新调用, a second later while the image is still being made
                            postDelayed({ postResult(openBean) }, 1000)
                            // The counter is bumped before the next request is made, so its callback
                            // sees the new value.
                            postResultNum++
                        }
                    }
                }
            })
    }

    override fun getLayoutId(): Int {
        return R.layout.heartbeat_cards_fragment
    }

    override fun initView() {
        // Only the rules, open-one and open-ten buttons get click handling.
        setOnClickListener(stvBtnRules, stvBtnOpenOne, stvBtnOpenTen)
        // The not-open label is disabled, so it only displays text.
        stvBtnIsNotOpen?.isEnabled = false
    }

    override fun initData() {
        // Null unless the host is an AiPersonalDataActivity; with no bean the whole setup block is
        // skipped and the layout keeps its defaults.
        mBean = (attachActivity as? AiPersonalDataActivity)?.bean
        mBean?.let { bean ->
            // 背景图
            GlideImageLoader.loadBitmapBlurTransform(
                context,
                ivBgImage,
                bean.bgImageAlt,
                resources.getDimension(R.dimen.dp_16).toInt()
            )
            // Any aiCardOpenAlt other than 1, including null, hides the counts, rules and prices,
            // disables both buttons and shows the not-open label; return@let skips the open setup
            // below.
            if (!(bean.aiCardOpenAlt != null && bean.aiCardOpenAlt == 1)) {
                // 未开放
                llNumParent?.visibility = View.GONE
                stvBtnRules?.visibility = View.GONE
                stvBtnOpenOne?.text = "暂未开放"
                stvBtnOpenTen?.text = "暂未开放"
                llOpenOne?.visibility = View.GONE
                llOpenTen?.visibility = View.GONE
                stvBtnIsNotOpen?.visibility = View.VISIBLE
                stvBtnOpenOne?.isEnabled = false
                stvBtnOpenTen?.isEnabled = false
                tvPrice?.visibility = View.GONE
                tvPriceOnTen?.visibility = View.GONE
                return@let
            }
            // With null group info the counts and prices keep their layout text, but the buttons
            // below are still enabled.
            bean.aiCardGroupInfoAlt?.let { inner ->
                tvAllNum?.text = "${inner.cardNum}"
                tvNum?.text = "${inner.canOpenNum}"
                // 价格
                tvPrice?.text = "花费${inner.firstPrice}爱心"
                tvPriceOnTen?.text = "花费${inner.firstPriceOnTen}爱心"

                // Only payType "2" shows the prices; any other value, or null, hides them.
                if (inner.payType == "2") { // 2：需要花费
                    tvPrice?.visibility = View.VISIBLE
                    tvPriceOnTen?.visibility = View.VISIBLE
                } else { // 不需要花费
                    tvPrice?.visibility = View.GONE
                    tvPriceOnTen?.visibility = View.GONE
                }
            }

            // Reached only in the open case, so every view the not-open branch hid or disabled is
            // restored here.
            llNumParent?.visibility = View.VISIBLE
            stvBtnRules?.visibility = View.VISIBLE
            stvBtnOpenOne?.text = "开启1次"
            stvBtnOpenTen?.text = "开启10次"
            stvBtnOpenOne?.isEnabled = true
            stvBtnOpenTen?.isEnabled = true
            stvBtnIsNotOpen?.visibility = View.GONE
            llOpenOne?.visibility = View.VISIBLE
            llOpenTen?.visibility = View.VISIBLE
        }
    }

    override fun onClick(view: View) {
        // Taps that ClickFilter counts as too fast are dropped before any request or dialog.
        if (ClickFilter.isFastClick(view)) return
        when (view.id) {
            R.id.stv_btn_rules -> {
                context?.let {
                    MessageDialog.Builder(it)
                        .setConfirm("我知道了", true)
                        .setTitle("规则说明")
                        .setText(AppConfig.getCardRule())
                        .setGravity(Gravity.START)
                        .setListener(object : MessageDialog.Listener {
                            override fun onConfirm(dialog: BaseDialog?) {
                            }
                        }).show()
                }
            }
            R.id.stv_btn_open_one -> {
                // The toast comes before postOpen, which may still return without sending; both
                // buttons are disabled in that case, though.
                toast("预计等待时间10秒钟")
                postOpen(1)
            }
            R.id.stv_btn_open_ten -> {
                // 请求开放
                postOpen(10)
                // The notice is shown right away whatever the request's outcome, since postOpen
                // returns before the server answers and ten-open callbacks report nothing.
                context?.let {
                    MessageDialog.Builder(it)
                        .setTitle("")
                        .setLightText("预计等待时间5分钟，可进行其他操作，稍后在我的-心动卡牌页面查看")
                        .setConfirm("我知道了", true)
                        .show()
                }
            }
        }
    }

    companion object {
        private const val INTENT_KEY_IN_BEAN = "bean"
        const val INTENT_KEY_IN_BEAN_KV_HeartbeatCardsFragment = "kv_bean_HeartbeatCardsFragment"

        /**
         * The bean parameter isn't put into the bundle; initData reads the bean from the host
         * activity instead.
         */
        fun newInstance(bean: AiInfoApi.Bean?): HeartbeatCardsFragment {
            val fragment = HeartbeatCardsFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onDestroy() {
        // Dismisses a loader left up by an unfinished poll so it doesn't outlive the fragment.
        super.onDestroy()
        // 加载框
        if (isShowLoadingGifDialog()) {
            hideLoadingGifDialog()
        }
    }
}
