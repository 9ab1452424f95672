/*
 * Shows the withdrawal screen and sends a withdrawal request for the entered amount to an Alipay
 * account. On setup it fills the balance from the cached user record, then asynchronously loads
 * the saved bank cards and fresh user info; their callbacks update the card row, the confirm
 * button and the balance text in whatever order they arrive. `mBean` is the shared user state that
 * gates every withdrawal path on `realNameStatus == 1`. A successful submit flags the wallet and
 * earnings screens to refresh, opens the status page and closes this one.
 */
package com.melnenix.liveai.ui.activity

import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.callkit.AppConfig
import app.callkit.ChatGlobalState
import app.callkit.ClickFilter
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.HttpCallbackProxy
import com.melnenix.base.BaseDialog
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.bean.BankBean
import com.melnenix.liveai.http.api.UserBanksListApi
import com.melnenix.liveai.http.api.UserInfoApi
import com.melnenix.liveai.http.api.UserRechargeWithdrawalApi
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.other.SaveDataHelper
import com.melnenix.liveai.ui.dialog.MessageDialog
import com.melnenix.liveai.ui.dialog.RechargeLoveDialog
import com.melnenix.liveai.util.StringUtils
import com.melnenix.widget.layout.SettingBar
import form.FormValidator
import compat.ColorUtils

class PayoutsActivity : AppActivity() {

    private val sbBank: SettingBar? by lazy {
        findViewById(R.id.sb_bank)
    }

    private val iv_btn_tips: ImageView? by lazy {
        findViewById(R.id.iv_btn_tips)
    }

    private val retNum : EditText? by lazy {
        findViewById(R.id.ret_num)
    }

    private val tvNumTips : TextView? by lazy {
        findViewById(R.id.tv_num_tips)
    }
    private val tv_btn_all : TextView? by lazy {
        findViewById(R.id.tv_btn_all)
    }
    private val tv_btn_recharge_love : TextView? by lazy {
        findViewById(R.id.tv_btn_recharge_love)
    }
    private val tvBtnConfirm : TextView? by lazy {
        findViewById(R.id.tv_btn_confirm)
    }
    private val llBank: LinearLayout? by lazy {
        findViewById(R.id.ll_bank)
    }
    private val ivBankIcon: ImageView? by lazy {
        findViewById(R.id.iv_bank_icon)
    }
    private val tvBankName: TextView? by lazy {
        findViewById(R.id.tv_bank_name)
    }
    private val etAliPayNumber: EditText? by lazy {
        findViewById(R.id.et_ali_pay_number)
    }

    private val etAccountName: EditText? by lazy {
        findViewById(R.id.et_account_name)
    }
    /**
     * Holds the latest card list; in this class only the first entry is read, to fill the card
     * row.
     */
    private var userBanksList : UserBanksListApi.Bean? = null
    /**
     * Starts as the cached user record from initData, and each successful getUserInfo replaces it;
     * a null value counts as unverified in every check below.
     */
    private var mBean : UserInfoApi.Bean? =null



    /**
     * Written by a list load or a picker choice; a missing `itemId` turns into the text "null"
     * through `toString()`.
     */
    private var bankCardId : String? = ""
    companion object{
        /**
         * Shared across all instances; when set, onResume refetches user info once and then clears
         * it.
         */
        var isChange : Boolean = false
    }
    override fun getLayoutId(): Int {
        return R.layout.payouts_activity
    }

    override fun initView() {
        setOnClickListener(R.id.iv_btn_tips, R.id.sb_bank, R.id.tv_btn_all, R.id.tv_btn_recharge_love, R.id.tv_btn_confirm)
    }

    override fun initData() {
        // The validator ties the confirm button to the amount and account fields.
        tvBtnConfirm?.let {
            FormValidator.InputValidationBuilder.with(this)
                .addView(retNum)
                .addView(etAliPayNumber)
                .setMain(it)
                .build()
        }
        // Confirm stays disabled until a bank card is known, either from the list load or from the
        // picker.
        tvBtnConfirm?.setEnabled(false)
        mBean = SaveDataHelper.getUserInfo()
        tvNumTips?.setText("可提现余额¥"+mBean?.balanceText)
        getBankList()

        // Both requests run asynchronously, so the row label and the cached balance set below show
        // first and can be replaced when the responses arrive.
        getUserInfo()
        // The list callback later changes this label when at least one card exists. The Alipay
        // check in onClick compares against this same literal.
        sbBank?.setRightText("支付宝")
        sbBank?.setRightIcon(null)

        mBean?.let {
            etAccountName?.setText(it.name)
        }
    }

    override fun isDispatchTouchEventEnabled(): Boolean {
        // Returns the opposite of the base class value.
        return !super.isDispatchTouchEventEnabled()
    }
    override fun onClick(view: View) {
        // Drops a repeated tap that arrives too soon after the last one on the same view.
        if (ClickFilter.isFastClick(view)) {
            return
        }
        when (view.id) {
            R.id.iv_btn_tips -> {
                MessageDialog.MessageDialogBuilder(this)
                    .setTitle("提示")
                    .setMessage(AppConfig.getWithdrawalTips())
                    .setGravity(Gravity.START)
                    .setSingleButtonText("我知道了",true)
                    .show()
            }
            R.id.sb_bank->{
                // Both checks use the same status, so at most one branch runs. An unverified user
                // gets the prompt only while the row text matches this label; otherwise the tap
                // does nothing.
                if (sbBank?.getText() == "支付宝") {
                    if (mBean?.realNameStatus != 1) {
                        MessageDialog.MessageDialogBuilder(this)
                            .setTitle("")
                            .setLightText("提现至支付宝须进行实名认证")
                            .setConfirmText("去认证")
                            .setListener(object : MessageDialog.MessageDialogListener {

                                override fun onConfirm(dialog: BaseDialog?) {
                                    startActivity(AuthenticationActivity::class.java)
                                }
                            })
                            .show()
                    }
                }
                // Verified: the row picks (or, from the picker, binds) the card to show.
                if (mBean?.realNameStatus == 1) {
                    SelUpdateBankActivity.start(this, object : SelUpdateBankActivity.BankSelectListener {
                        override fun onBankSelected(bankData: UserBanksListApi.BeanItem?) {
                            llBank?.visibility = View.VISIBLE
                            // Displays as bank name followed by the shortened card number in
                            // parentheses, with an empty string passed when the number is null.
                            tvBankName?.text = bankData?.bankName + '(' + StringUtils.truncateToFour(bankData?.cardNumber ?: "") + ')'
                            bankCardId = bankData?.itemId.toString()
                            tvBtnConfirm?.setEnabled(true)
                        }
                    })
                }
            }
            R.id.tv_btn_all ->{
                // Fills the amount with the display text of the balance, not the raw number.
                retNum?.setText(mBean?.balanceText)
            }
            R.id.tv_btn_recharge_love ->{
                RechargeLoveDialog.Builder(this)
                    .setTitle("充值爱心")
                    .setListener(object : RechargeLoveDialog.PaySuccessListener {
                        override fun onPaySuccess(dialog: BaseDialog?) {
                            // Reloads the user info so the balance shown here reflects the top-up.
                            getUserInfo()
                        }
                    }).show()
            }
            R.id.tv_btn_confirm->{
                if (mBean?.realNameStatus != 1) {
                    MessageDialog.MessageDialogBuilder(this)
                        .setTitle("")
                        .setLightText("提现至支付宝须进行实名认证")
                        .setConfirmText("去认证")
                        .setListener(object : MessageDialog.MessageDialogListener {

                            override fun onConfirm(dialog: BaseDialog?) {
                                startActivity(AuthenticationActivity::class.java)
                            }
                        })
                        .show()
                }else{
                    // Only an empty amount is caught here; any other invalid value goes to the
                    // server as typed.
                    if (retNum?.text.toString().isEmpty()){
                        toastWait("请输入提现金额")
                        return
                    }
                    confirm()
                }
            }
        }
    }

    private fun confirm(){
        EasyHttp
            .post(this).api(UserRechargeWithdrawalApi().apply {
                // The amount is sent as the raw field text, and withdrawType is fixed at "2".
                amount = retNum?.text.toString()
                withdrawType = "2"

                aliPayAccount = etAliPayNumber?.text.toString()
            })
            .request(object : HttpCallbackProxy<HttpData<UserRechargeWithdrawalApi.Bean>>(this) {
                override fun onHttpSuccess(result: HttpData<UserRechargeWithdrawalApi.Bean>) {
                    if (result.isSuccess){
                        // Flags the wallet and earnings screens so each can reload when it is
                        // shown again.
                        MineWalletActivity.isChange = true
                        MyEarningsActivity.isChange = true
                        toastSuccess("已提交")
                        // A null `data` or `orderId` is passed to the status page as the text
                        // "null".
                        PayoutsStatusActivity.start(this@PayoutsActivity,result.data?.orderId.toString())
                        finish()
                    }
                }
            })
    }
    private fun getBankList() {
        EasyHttp.post(this).api(UserBanksListApi()).request(object : HttpCallbackProxy<HttpData<UserBanksListApi.Bean>>(this) {
            override fun onHttpStart(api: IRequestApi) {
            }
            override fun onHttpSuccess(result: HttpData<UserBanksListApi.Bean>) {
                if (result.isSuccess) {
                    userBanksList = result.data
                    // An empty or null list hides the card row and disables confirm. This can
                    // disable the button again even after the user picked a card, if the picker
                    // ran before this response arrived.
                    if (userBanksList.isNullOrEmpty()) {
                        llBank?.visibility = View.GONE
                        tvBtnConfirm?.setEnabled(false)
                    } else {
                        sbBank?.setRightText("更换")
                        sbBank?.setRightTextColor(ColorUtils.getColor(this@PayoutsActivity, R.color.cr_f93551) )
                        sbBank?.setRightIcon(null)
                        llBank?.visibility = View.VISIBLE
                        // Only the first card is shown, even when the list holds several.
                        tvBankName?.text = userBanksList?.get(0)?.bankName + '(' + StringUtils.truncateToFour(userBanksList?.get(0)?.cardNumber ?: "") + ')'
                        tvBtnConfirm?.setEnabled(true)
                        bankCardId = (userBanksList?.get(0)?.itemId).toString()


                        // Flattens the grouped local bank catalogue into one list so a card's bank
                        // name can be matched to an icon.
                        val bankItems = (BankBean.getBankList() as MutableList<BankBean.BeanItem>).flatMap { it.data.orEmpty() }
                        val containsBank = bankItems.filter { it?.text == userBanksList?.get(0)?.bankName }
                        // Matches on exact name text; the first match supplies the icon, and with
                        // no match the icon is left as it was.
                        if (containsBank.isNotEmpty()) {
                            containsBank.get(0)?.drawableResId?.let { ivBankIcon?.setImageResource(it) }
                        }
                    }
                }
            }
        })
    }

    private fun getUserInfo() {
        EasyHttp.post(this).api(UserInfoApi()).request(object : HttpCallbackProxy<HttpData<UserInfoApi.Bean>>(this) {
            override fun onHttpStart(api: IRequestApi) {
            }
            override fun onHttpSuccess(result: HttpData<UserInfoApi.Bean>) {
                if (result.isSuccess) {
                    mBean = result.data
                    // Passes the balance converted to an Int, or 0 when it is missing.
                    ChatGlobalState.setPageSize(result.data?.balance?.toInt() ?: 0)
                    // Caches the record so the next initData starts from these values.
                    SaveDataHelper.saveUserInfo(result.data)
                    tvNumTips?.setText("可提现余额¥"+mBean?.balanceText)
                }
            }

            // These empty overrides replace the proxy's own start, failure and end handling, so a
            // failed refresh keeps the old values without any notice.
            override fun onHttpFail(throwable: Throwable) {
            }

            override fun onHttpEnd(api: IRequestApi) {
            }
        })
    }
    override fun onResume() {
        super.onResume()
        // Checked and cleared on each resume, so one set of the flag triggers only one refresh.
        if (isChange) {
            getUserInfo()
            isChange = false
        }
    }
}
