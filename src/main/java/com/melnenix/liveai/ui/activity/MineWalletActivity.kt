/*
 * Shows the user's wallet balances and a grid of recharge tiers, and starts payment for the chosen
 * tier. initData reads the cached user info into mBean and fills the two balance labels. It then
 * asks the server for recharge categories, and the reply builds the adapter, preselects the first
 * tier and picks a 4- or 3-column layout. Item taps move the single selection, and the recharge
 * button hands the selected tier's id to PayDialog. A successful payment, or the companion
 * isChange flag on resume, reloads user info, which replaces mBean, the saved cache and the value
 * passed to ChatGlobalState.
 */
package com.melnenix.liveai.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView

import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.HttpCallbackProxy
import com.hjq.http.listener.OnHttpListener
import com.melnenix.base.BaseAdapter
import com.melnenix.base.BaseDialog
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.http.api.UserInfoApi
import com.melnenix.liveai.http.api.UserLoveNumberApi
import com.melnenix.liveai.http.api.UserRechargeCategoryApi
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.other.SaveDataHelper
import com.melnenix.liveai.ui.dialog.MessageDialog
import com.melnenix.liveai.ui.dialog.PayDialog
import com.melnenix.liveai.ui.dialog.RechargeLoveDialog
import com.melnenix.liveai.ui.fragment.MineFragment
import com.melnenix.liveai.util.ToastUtils
import app.callkit.AppConfig
import app.callkit.ChatGlobalState
import app.callkit.GridSpacingDecoration

/**
 * Implements the adapter's item click listener so taps on recharge tiers come back to onItemClick
 * below.
 */
class MineWalletActivity : AppActivity(), BaseAdapter.OnItemClickListener {

    private val tvLoveNum by lazy { findViewById<TextView>(R.id.tv_love_num) }
    private val tvPriceNum by lazy { findViewById<TextView>(R.id.tv_price_num) }
    private val checkBox by lazy { findViewById<AppCompatCheckBox>(R.id.tv_checkbox) }
    private val llAgreement by lazy { findViewById<LinearLayout>(R.id.ll_agreement) }
    private val tvRechargeAgreement by lazy { findViewById<TextView>(R.id.tv_recharge_agreement) }
    private val rvList by lazy { findViewById<RecyclerView>(R.id.rv_list) }
    private val tvRechargeNotice by lazy { findViewById<TextView>(R.id.tv_recharge_notice) }

    override fun getLayoutId(): Int = R.layout.mine_wallet_activity

    /**
     * Starts from the locally saved user info and is replaced whenever getUserInfo succeeds; while
     * null, setViewData leaves the labels as the layout defines them.
     */
    private var mBean: UserInfoApi.Bean? = null

    override fun initData() {
        // Read before setViewData so the balances show the cached values while the network
        // requests run.
        mBean = SaveDataHelper.getUserInfo()
        setViewData()
        getData()
        tvRechargeNotice?.text = AppConfig.getRechargeNotice()
    }

    override fun initView() {
        // The agreement box starts from the saved flag; the ll_agreement click in onClick toggles
        // only the view.
        checkBox?.isChecked = SaveDataHelper.isReadRechargeAgreement()
        setOnClickListener(R.id.tv_btn_recharge, R.id.ll_agreement,
            R.id.tv_btn_my_earnings, R.id.tv_recharge_agreement,
            R.id.stv_love_bill_details,  R.id.tv_btn_payouts
        )
    }

    private fun setViewData() {
        mBean ?: return
        tvLoveNum?.text = mBean?.getLoveNum()
        // If getPriceNum() is null, toString() yields the text "null", so the next line resets
        // both null and empty to "0".
        tvPriceNum?.text = mBean?.getPriceNum().toString()
        if(mBean?.getPriceNum().isNullOrEmpty()) tvPriceNum?.text = "0"
    }

    /**
     * Stays null until the category request succeeds; until then the recharge button sends "0" as
     * the order id.
     */
    private var adapter : RechargeLoveDialog.RechargeItemAdapter? = null

    private fun getData() {
        // Type "1" is sent with the category request; the tiers it returns are what the grid
        // shows.
        EasyHttp.post(this)
            .api(UserRechargeCategoryApi().apply { setType("1") })
            .request(object : OnHttpListener<HttpData<UserRechargeCategoryApi.Bean>> {
                override fun onHttpSuccess(result: HttpData<UserRechargeCategoryApi.Bean>) {
                    if (result.isSuccess()) {
                        val bean = result.getData()
                        // A null payload returns quietly and leaves the list empty, while an empty
                        // list shows a toast and closes the screen.
                        bean ?: return
                        if(bean.isEmpty()){
                            ToastUtils.toast("数据为空")
                            finish()
                            return
                        }
                        // Exactly four tiers get a 4-column grid with dp_6 spacing and dp_18 side
                        // margins; any other count, such as 3 or 6, gets 3 columns with dp_10
                        // spacing.
                        when(bean.size){
                            4 -> {
                                // Kept hidden until the side margins are applied after layout
                                rvList?.visibility=View.INVISIBLE
                                adapter = RechargeLoveDialog.RechargeItemAdapter(context, 4)
                                // The first tier is preselected so the recharge button has an id
                                // without a tap; bean[0] exists because the empty case returned
                                // above.
                                bean[0].setSelected(true)
                                adapter?.setData(bean)
                                adapter?.setOnItemClickListener(this@MineWalletActivity)
                                rvList?.apply{
                                    this.isNestedScrollingEnabled=false
                                    this.adapter=this@MineWalletActivity.adapter
                                    this.itemAnimator=null
                                    addItemDecoration(
                                        GridSpacingDecoration(this@MineWalletActivity.context.resources.getDimension(R.dimen.dp_6).toInt(), true))
                                }
                                // Posted so it runs after the first layout pass; assigning
                                // layoutParams back to the view makes it lay out again with the
                                // new margins.
                                rvList?.post{
                                    // A null layoutParams fails the is-check, so no margins are
                                    // set.
                                    rvList?.layoutParams.let {
                                        if (it is ViewGroup.MarginLayoutParams) {
                                            val dp=context.resources.getDimension(R.dimen.dp_18).toInt()
                                            it.marginStart=dp
                                            it.marginEnd=dp
                                            rvList?.layoutParams =it
                                        }
                                    }
                                }
                                // The grid is revealed after a fixed 300 ms, which does not wait
                                // on the posted margin change.
                                rvList?.postDelayed({
                                    rvList?.visibility=View.VISIBLE
                                },300)
                            }
                            else ->{
                                adapter = RechargeLoveDialog.RechargeItemAdapter(context, 3)
                                bean[0].setSelected(true)
                                adapter?.setData(bean)
                                adapter?.setOnItemClickListener(this@MineWalletActivity)
                                rvList?.apply{
                                    this.isNestedScrollingEnabled=false
                                    this.adapter=this@MineWalletActivity.adapter
                                    this.itemAnimator=null
                                    addItemDecoration(
                                        GridSpacingDecoration(this@MineWalletActivity.context.resources.getDimension(R.dimen.dp_10).toInt(), true))
                                }
                            }
                        }
                    }
                }

                // On a failed request the screen shows a toast and closes 400 ms later.
                override fun onHttpFail(throwable: Throwable) {
                    toast("请求失败")
                    postDelayed({
                        finish()
                    }, 400)
                }
            })
    }

    private fun getLoveNumber() {
        EasyHttp.post(this)
            .api(UserLoveNumberApi())
            .api(UserLoveNumberApi())
            .request(object : OnHttpListener<HttpData<UserLoveNumberApi.Bean>> {
                override fun onHttpSuccess(result: HttpData<UserLoveNumberApi.Bean>) {
                    // A missing payload or value passes 0 to setPageSize.
                    ChatGlobalState.setPageSize(result.getData()?.loveNumberValue?.toInt() ?: 0)
                }
                override fun onHttpFail(throwable: Throwable) {
                }
                override fun onHttpStart(api: IRequestApi) {
                }
            })
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_btn_payouts ->{
                // Any status other than 1, including a null mBean, shows the real-name prompt
                // instead of opening payouts.
                if(mBean?.getRealNameStatus() != 1){
                    MessageDialog.MessageDialogBuilder(this)
                        .setTitle("")
                        .setLightText("提现须进行实名认证")
                        .setConfirmText("去认证")
                        .setListener(object : MessageDialog.MessageListener {
                            override fun onConfirm(dialog: BaseDialog?) {
                                startActivity(AuthenticationActivity::class.java)
                            }
                        }).show()
                    return
                }
                startActivity(PayoutsActivity::class.java)
            }
            R.id.ll_agreement -> {
                checkBox?:return
                // Flips the checkbox's current state; the check above keeps the !! from running on
                // a null view.
                checkBox?.isChecked = !checkBox!!.isChecked
            }
            R.id.stv_love_bill_details -> {
                startActivity(MineLoveBillDetailsActivity::class.java)
            }
            R.id.tv_recharge_agreement -> {
                BrowserActivity.start(context, AppConfig.getRechargeProtocol(), "用户充值协议")
            }
            R.id.tv_btn_my_earnings -> {
                startActivity(MyEarningsActivity::class.java)
            }
            R.id.tv_btn_recharge ->{
                // Stays "0" when there is no adapter or nothing is selected. If several items were
                // selected, the last one wins. The tier's id is passed as the order id.
                var rechargeLoveId = "0"
                // Scans every tier rather than stopping early, so with one selected item its id is
                // used.
                adapter?.getData()?.forEach {
                    if(it.isSelected()) rechargeLoveId = it.getId().toString()
                }
                PayDialog.Builder(context)
                    .setOrderId(rechargeLoveId)
                    .setListener(object : PayDialog.OnPayListener{
                        // On success the other screens' change flags are set so they reload, and
                        // this screen reloads its balances right away.
                        override fun onPaySuccess(dialog: BaseDialog?) {
                            MineFragment.setChange(true)
                            MyEarningsActivity.isChange = true
                            VipChatCardActivity.isChange = true
                            getUserInfo()
                        }
                    }).show()
            }
        }
    }

    /**
     * Clears the first selected tier and then selects the tapped one. Because onItemClick and the
     * preselection always leave exactly one tier selected, stopping at the first match is enough.
     * Tapping the already selected tier clears it and selects it again.
     */
    override fun onItemClick(view: RecyclerView?, itemView: View?, position: Int) {
        adapter?.getData()?.let {
            for (item in it) {
                if (item.isSelected()) {
                    item.setSelected(false)
                    break
                }
            }
        }
        adapter?.getItem(position)?.setSelected(true)
        // Redraws every item so both the old and the new selection change appearance; itemAnimator
        // is null, so nothing is animated.
        adapter?.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        // Set by other screens through the companion; it is cleared after one refresh so later
        // resumes skip the request.
        if(isChange){
            MineFragment.setChange(true)
            getUserInfo()
            isChange = false
        }
    }
    private fun getUserInfo(){
        EasyHttp.post(this)
            .api(UserInfoApi())
            .request(object : HttpCallbackProxy<HttpData<UserInfoApi.Bean>>(this) {
                override fun onHttpSuccess(result: HttpData<UserInfoApi.Bean>) {
                    if (result.isSuccess()) {
                        // A successful reply with null data sets mBean to null, and setViewData
                        // then leaves the labels unchanged.
                        mBean = result.getData()
                        // Love count from the fresh user info, or 0 when absent, is passed to
                        // setPageSize.
                        ChatGlobalState.setPageSize(result.getData()?.getLoveNum()?.toInt() ?: 0)
                        // Saving the reply means the next initData on this or other screens starts
                        // from the updated values.
                        SaveDataHelper.saveUserInfo(result.getData())
                        setViewData()
                    }
                }
                override fun onHttpFail(throwable: Throwable) {
                }
                override fun onHttpStart(api: IRequestApi) {
                }
                override fun onHttpEnd(api: IRequestApi) {
                }
            })
    }

    companion object {
        private const val INTENT_KEY_IN_BEAN = "bean"
        /**
         * Process-wide flag shared with other screens; setting it true makes the next onResume
         * here reload user info.
         */
        var isChange : Boolean = false
        fun start(context: Context, bean: UserInfoApi.Bean? = null) {
            val intent = Intent(context, MineWalletActivity::class.java)
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

    }

}
