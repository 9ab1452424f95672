/*
 * Shows one heartbeat card, taken from the hosting activity's pBean, as a front image and a text
 * back side that flip in 3D. It also lets the user list or delist the card for sale, buy it, or
 * store its image as the chat background for its AI. initView loads the flip animators and wires
 * clicks, and initData then fills the views from the bean and sets the sell and background
 * buttons. The button texts act as state: onClick compares the current label to pick a branch, so
 * setSellView and setBtnSettingBgView are rerun after each change.
 */
package com.melnenix.liveai.ui.fragment

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallbackProxy
import com.hjq.shape.layout.ShapeFrameLayout
import com.hjq.shape.view.ShapeTextView
import com.melnenix.base.BaseDialog
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.app.TitleBarFragment
import com.melnenix.liveai.http.api.AiCardInfoApi
import com.melnenix.liveai.http.api.AiCardSellApi
import com.melnenix.liveai.http.api.AiCardUnSellApi
import com.melnenix.liveai.http.glide.GlideImageLoader
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.ui.activity.HeartbeatCardsInfoActivity
import com.melnenix.liveai.ui.activity.MineHeartbeatCardsActivity
import com.melnenix.liveai.ui.activity.MineHeartbeatCardsMoreActivity
import com.melnenix.liveai.ui.dialog.HeartbeatCardBuyDialog
import com.melnenix.liveai.ui.dialog.SetSellPriceDialog
import app.db.DbHelper
import app.callkit.AppConfig
import app.callkit.ClickFilter
import app.state.CommonState
import app.state.SaleCardsListState

/**
 * Card data appears only when the host is HeartbeatCardsInfoActivity; otherwise mParentActivity is
 * null and initData fills nothing.
 */
class HeartbeatCardsInfoFragment : TitleBarFragment<AppActivity>() {
    companion object {
        /**
         * The argument bundle stays empty because the card and the pFrom mode are read from the
         * host activity, not from arguments.
         */
        fun create(): HeartbeatCardsInfoFragment {
            val fragment = HeartbeatCardsInfoFragment()
            val bundle = Bundle()
            fragment.arguments  = bundle
            return fragment
        }
    }

    /**
     * Card on screen, read from the host in initData; postSell and postUnSell update its status
     * and price after the server accepts a change.
     */
    private var mBean: AiCardInfoApi.Bean? = null
    /**
     * Rotates the currently visible face out. flipCard retargets it on every tap, and its start
     * listener makes the switch button unclickable.
     */
    private var mRightOutAnimatorSet: AnimatorSet? = null
    /**
     * Rotates the hidden face in; its end listener makes the switch button clickable again, so a
     * new flip cannot start mid-animation.
     */
    private var mLeftInAnimatorSet: AnimatorSet? = null
    //是否显示背面
    private var mIsShowBack = false

    private val ivBg: ImageView? by lazy { findViewById(R.id.iv_bg) }
    private val ivImage: ImageView? by lazy { findViewById(R.id.iv_image) }

    /**
     * Front face and one of the two flip targets; setLevelView sets its stroke colour from the
     * card level.
     */
    private val mCardFontContainer: ShapeFrameLayout? by lazy { findViewById(R.id.sfl_card_font_container) }
    /**
     * Back face holding the title, introduction, time and code texts; it shares the front face's
     * stroke colour.
     */
    private val mCardBackContainer: ShapeFrameLayout? by lazy { findViewById(R.id.sfl_card_back_container) }
    private val mCardContainer: FrameLayout? by lazy { findViewById(R.id.fl_card_container) }
    private val sflBtnSwitch: ShapeFrameLayout? by lazy { findViewById(R.id.sfl_btn_switch) }
    /**
     * Buy button; initData shows it, and hides flSell, only when the host's pFrom is "1".
     */
    private val tvBtnConfirm: TextView? by lazy { findViewById(R.id.tv_btn_confirm) }
    /**
     * Its label holds the listing state: 出售 opens the price dialog, 下架 delists the card.
     */
    private val tvBtnSell: TextView? by lazy { findViewById(R.id.tv_btn_sell) }

    private val ivLevel: ImageView? by lazy { findViewById(R.id.iv_level) }

    private val tvCardBackTitle: TextView? by lazy { findViewById(R.id.tv_card_back_title) }
    private val tvCardBackIntroduction: TextView? by lazy { findViewById(R.id.tv_card_back_introduction) }
    private val tvCardBackTime: TextView? by lazy { findViewById(R.id.tv_card_back_time) }
    private val tvCardBackCode: TextView? by lazy { findViewById(R.id.tv_card_back_code) }
    private val tvSwitch: TextView? by lazy { findViewById(R.id.tv_switch) }

    private val ivBelongUserInfoImage: ImageView? by lazy { findViewById(R.id.iv_belong_user_info_image) }
    private val tvBelongUserInfoName: TextView? by lazy { findViewById(R.id.tv_belong_user_info_name) }
    private val ivAiGroupInfoImage: ImageView? by lazy { findViewById(R.id.iv_ai_group_info_image) }
    private val tvAiGroupInfoName: TextView? by lazy { findViewById(R.id.tv_ai_group_info_name) }
    /**
     * Filled and shown only while the card is listed.
     */
    private val tvSellPrice: TextView? by lazy { findViewById(R.id.tv_sell_price) }

    /**
     * Small and big variants of the chat-background button; setSellView picks which one is
     * visible, and both always carry the same text.
     */
    private val tvBtnSettingBg: ShapeTextView? by lazy { findViewById(R.id.tv_btn_setting_bg) }
    private val tvBtnSettingBgBig: ShapeTextView? by lazy { findViewById(R.id.tv_btn_setting_bg_big) }

    private val flSell: FrameLayout? by lazy { findViewById(R.id.fl_sell) }

    override fun getLayoutId(): Int {
        return R.layout.heartbeat_cards_info_fragment
    }

    /**
     * Sets up animators, camera distance and click routing once; data filling waits for initData.
     */
    override fun initView() {
        setAnimators()
        setCameraDistance()
        setOnClickListener(sflBtnSwitch, tvBtnConfirm, tvBtnSell, tvBtnSettingBg, tvBtnSettingBgBig, mCardContainer)
    }

    override fun initData() {
        mBean = mParentActivity?.pBean
        // Mode "1" swaps the sell area for the buy button; any other value keeps the sell layout.
        if (mParentActivity?.pFrom == "1") {
            flSell?.visibility = View.GONE
            tvBtnConfirm?.visibility = View.VISIBLE
        }

        mBean?.let {
            GlideImageLoader.loadBitmapTransformed(context, ivBg, it.getImage())
            GlideImageLoader.loadRoundedCorners(
                context,
                ivImage,
                it.getImage(),
                resources.getDimension(R.dimen.dp_16).toInt()
            )
            // Level picks the stroke colour and badge; an unknown level keeps the layout defaults.
            when (it.getLevel()) {
                "SSR" -> {
                    setLevelView(R.color.card_ssr, R.drawable.card_ssr_ic)
                }
                "UR" -> {
                    setLevelView(R.color.card_ur, R.drawable.card_ur_ic)
                }
                "SR" -> {
                    setLevelView(R.color.card_sr, R.drawable.card_sr_ic)
                }
                "R" -> {
                    setLevelView(R.color.card_r, R.drawable.card_r_ic)
                }
                else -> {

                }
            }
            GlideImageLoader.loadCircle(context, ivBelongUserInfoImage, it.getBelongUserInfo()?.getAvatar())
            GlideImageLoader.loadCircle(context, ivAiGroupInfoImage, it.getAiGroupInfo()?.getAvatar())
            tvBelongUserInfoName?.text = it.getBelongUserInfo()?.getName()
            tvAiGroupInfoName?.text = it.getAiGroupInfo()?.getName()
            //背面
            tvCardBackTitle?.text = it.getTitle()
            tvCardBackIntroduction?.text = it.getIntroduction()
            // Labels read 心动时间 and 心动编号, followed by the raw values from the bean.
            tvCardBackTime?.text = "心动时间  ${it.getHeartbeatTime()}"
            tvCardBackCode?.text = "心动编号  ${it.getHeartbeatCode()}"
            // setSellView decides which background button is visible, and setBtnSettingBgView then
            // styles both variants the same way.
            setSellView(it.getSellStatus(), it.getPrice())
            setBtnSettingBgView()
        }
    }

    /**
     * Only "1" counts as listed, so null or any other value takes the unlisted branch. Example:
     * ("1", "88") shows 88 and labels the button 下架. ("0", "0") hides the price and relabels the
     * button 出售; its visibility then follows the resale flag. The listed branch leaves the
     * visibility of the buttons as it was.
     */
    private fun setSellView(sell: String?, price: String?) {
        if (sell == "1") {
            tvSellPrice?.text = price
            tvSellPrice?.visibility = View.VISIBLE
            tvBtnSell?.text = "下架"
        } else {
            tvSellPrice?.visibility = View.GONE
            tvBtnSell?.text = "出售"
            // With resale on, the sell button sits beside the small background button; with it
            // off, only the big background button is shown.
            if(AppConfig.getAiCardIsResell() == "1") {
                tvBtnSell?.visibility = View.VISIBLE
                tvBtnSettingBg?.visibility = View.VISIBLE
                tvBtnSettingBgBig?.visibility = View.GONE
            }else{
                tvBtnSell?.visibility = View.GONE
                tvBtnSettingBg?.visibility = View.GONE
                tvBtnSettingBgBig?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Reads the stored card config for the card's AI id. A non-empty background URL means a
     * background is already set, so both buttons show restore wording on a lighter fill. Colours
     * are resolved through attachActivity!!, so this must only run while the fragment is attached.
     */
    private fun setBtnSettingBgView() {
        val cardConfigData = DbHelper.queryCardConfig(mBean?.getAiId().toString())
        //是否已经被设置聊天背景
        val isSetting = cardConfigData?.aiBgImageUrlValue
        if (!isSetting.isNullOrEmpty()) {
            tvBtnSettingBg?.text = "恢复默认背景"
            tvBtnSettingBgBig?.text = "恢复默认背景"
            tvBtnSettingBg?.shapeDrawableBuilder?.setSolidColor(ContextCompat.getColor(
                attachActivity!!, R.color.white20))?.intoBackground()
            tvBtnSettingBgBig?.shapeDrawableBuilder?.setSolidColor(ContextCompat.getColor(
                attachActivity!!, R.color.white20))?.intoBackground()
        } else {
            tvBtnSettingBg?.text = "设为聊天背景"
            tvBtnSettingBgBig?.text = "设为聊天背景"
            tvBtnSettingBg?.shapeDrawableBuilder?.setSolidColor(ContextCompat.getColor(
                attachActivity!!, R.color.cr_1e1f21_85))?.intoBackground()
            tvBtnSettingBgBig?.shapeDrawableBuilder?.setSolidColor(ContextCompat.getColor(
                attachActivity!!, R.color.cr_1e1f21_85))?.intoBackground()
        }
    }

    override fun isStatusBarEnabled(): Boolean {
        // Returns the opposite of the TitleBarFragment default.
        return !super.isStatusBarEnabled()
    }

    /**
     * Does nothing without a context. Both faces get the same stroke colour, so the border stays
     * the same through a flip.
     */
    private fun setLevelView(color: Int, res: Int) {
        context?.let {
            mCardFontContainer?.shapeDrawableBuilder?.setStrokeColor(ContextCompat.getColor(it, color))
                ?.intoBackground()
            mCardBackContainer?.shapeDrawableBuilder?.setStrokeColor(ContextCompat.getColor(it, color))
                ?.intoBackground()
            ivLevel?.setImageResource(res)
        }
    }

    private fun setCameraDistance() {
        // Scaled by density so the distance is the same in dp terms; at density 3 it is 240000 px.
        // A large distance keeps the Y rotation from stretching toward the viewer.
        val distance = 80000 * resources.displayMetrics.density
        mCardFontContainer?.cameraDistance = distance
        mCardBackContainer?.cameraDistance = distance
    }

    /**
     * Both resources are cast to AnimatorSet, so each animator XML must have a set as its root
     * element.
     */
    private fun setAnimators() {
        mRightOutAnimatorSet =
            AnimatorInflater.loadAnimator(context, R.animator.rotate_anim_out_card) as AnimatorSet
        mLeftInAnimatorSet =
            AnimatorInflater.loadAnimator(context, R.animator.rotate_anim_in_card) as AnimatorSet

        mRightOutAnimatorSet?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                sflBtnSwitch?.isClickable = false
            }
        })
        mLeftInAnimatorSet?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                sflBtnSwitch?.isClickable = true
            }
        })
    }

    override fun onClick(view: View) {
        // Taps rejected by ClickFilter are ignored before any branch runs.
        if (ClickFilter.isFastClick(view)) return
        if (view === sflBtnSwitch) {
            flipCard()
        } else if (view === tvBtnSell) {
            // A label compare chooses between the two actions: the unlisted label asks for a
            // price, and the listed label delists at once.
            if (tvBtnSell?.text == "出售") {
                SetSellPriceDialog.Builder(attachActivity!!).setConfirmListener(object :
                    SetSellPriceDialog.OnConfirmListener {
                    override fun onConfirm(dialog: BaseDialog?, price: String?) {
                        // postSell dismisses the dialog only on success, so after a failed request
                        // the dialog stays open for a retry.
                        postSell(dialog, price)
                    }
                }).show()
            } else {
                postUnSell()
            }
        } else if (view === tvBtnConfirm) {
            // The dialog gets the card id and current price. After a purchase, it raises the
            // sale-list visibility flag, opens the card list for the same AI group and AI with
            // mode "0", and then closes this screen.
            HeartbeatCardBuyDialog.Builder(attachActivity!!).setCardId(mBean?.getCardId().toString())
                .setPrice(mBean?.getPrice()).setListener(object :
                    HeartbeatCardBuyDialog.OnPurchaseListener {
                    override fun onPurchase(dialog: BaseDialog?) {
                        SaleCardsListState.getInstance().visible.set(true)
                        context?.let {
                            MineHeartbeatCardsMoreActivity.launch(
                                it,
                                mBean?.getAiGroupId().toString(),
                                mBean?.getAiId().toString(),
                                mBean?.getTitle(),
                                mBean?.getImage(),
                                "0"
                            )
                        }
                        finish()
                    }
                }).show()
        } else if (view === tvBtnSettingBg || view === tvBtnSettingBgBig) {
            // The label chooses restore or set. A successful save shows a toast, restyles both
            // buttons, puts the AI id into CommonState and returns, so toastWait is not reached.
            // Only a failed save falls through, and its failure text becomes the argument to
            // toastWait.
            toastWait(if (tvBtnSettingBg?.text == "恢复默认背景" || tvBtnSettingBgBig?.text == "恢复默认背景") {
                // Saving an empty image URL clears the stored background, so setBtnSettingBgView
                // then shows the set wording again.
                if (DbHelper
                        .saveAiBgImage(mBean?.getAiId().toString(), mBean?.getAiId().toString(), "")
                ) {
                    toastSuccess("恢复成功")
                    setBtnSettingBgView()
                    CommonState.getInstance().text.set(mBean?.getAiId().toString())
                    return
                }
                "恢复失败"
            } else {
                // Stores the card image as the background for the AI; the AI id is passed as both
                // of the first two arguments.
                if (DbHelper
                        .saveAiBgImage(mBean?.getAiId().toString(), mBean?.getAiId().toString(), mBean?.getImage().toString())
                ) {
                    toastSuccess("设置成功")
                    setBtnSettingBgView()
                    CommonState.getInstance().text.set(mBean?.getAiId().toString())
                    return
                }
                "设置失败"
            })
        }
    }

    private fun postSell(
        dialog: BaseDialog?,
        price: String?
    ) {
        EasyHttp.post(this).api(AiCardSellApi().apply {
            setCardId(mBean?.getCardId().toString())
            setPrice(price)
        })
            .request(object : HttpCallbackProxy<HttpData<Any>>(this) {

                // The bean and view change only when the response reports success; other results
                // leave both as they were.
                override fun onHttpSuccess(result: HttpData<Any>) {
                    if (result.isSuccess()) {
                        toastSuccess("设置成功")
                        // Status and price are written to the bean before the view is redrawn from
                        // it; both card list activities then get their isChange flag set.
                        mBean?.setSellStatus("1")
                        mBean?.setPrice(price)
                        setSellView(mBean?.getSellStatus(), price)
                        MineHeartbeatCardsMoreActivity.isChange = true
                        MineHeartbeatCardsActivity.isChange = true
                        dialog?.dismiss()
                    }
                }
            })
    }

    /**
     * Sends only the card id, and on success resets the status and price to "0". The shared dialog
     * is not involved here.
     */
    private fun postUnSell() {
        EasyHttp.post(this).api(AiCardUnSellApi().apply {
            setCardId(mBean?.getCardId().toString())
        })
            .request(object : HttpCallbackProxy<HttpData<Any>>(this) {

                override fun onHttpSuccess(result: HttpData<Any>) {
                    if (result.isSuccess()) {
                        toastSuccess("设置成功")
                        mBean?.setSellStatus("0")
                        mBean?.setPrice("0")
                        setSellView(mBean?.getSellStatus(), mBean?.getPrice())
                        MineHeartbeatCardsMoreActivity.isChange = true
                        MineHeartbeatCardsActivity.isChange = true
                    }
                }
            })
    }

    /**
     * Back on the title bar closes the host activity as well as running the base handling.
     */
    override fun onLeftClick(view: View) {
        super.onLeftClick(view)
        finish()
    }

    /**
     * 翻转卡牌
     */
    private fun flipCard() {
        // The out animator always targets the visible face and the in animator the hidden one.
        // tvSwitch names the face the next tap will show: after showing the back it offers 卡牌正面
        // (front), and after showing the front it offers 卡牌信息 (info).
        if (!mIsShowBack) {
            mRightOutAnimatorSet?.setTarget(mCardFontContainer)
            mLeftInAnimatorSet?.setTarget(mCardBackContainer)
            mRightOutAnimatorSet?.start()
            mLeftInAnimatorSet?.start()
            mIsShowBack = true
            tvSwitch?.text = "卡牌正面"
        } else {
            mRightOutAnimatorSet?.setTarget(mCardBackContainer)
            mLeftInAnimatorSet?.setTarget(mCardFontContainer)
            mRightOutAnimatorSet?.start()
            mLeftInAnimatorSet?.start()
            mIsShowBack = false
            tvSwitch?.text = "卡牌信息"
        }
    }

    /**
     * 获取父类
     */
    private val mParentActivity: HeartbeatCardsInfoActivity? by lazy {
        // Resolved once, on first use; if the host is another activity, it stays null for the life
        // of the fragment.
        if (attachActivity is HeartbeatCardsInfoActivity) {
            attachActivity as HeartbeatCardsInfoActivity
        } else {
            null
        }
    }
}
