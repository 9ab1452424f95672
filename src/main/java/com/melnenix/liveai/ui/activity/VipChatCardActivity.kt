/*
 * Lets the user view their chat cards in a banner and buy a new card from a list of recharge
 * items, one list per card tab. The type field ("5" or "11") picks the tab, and each tab keeps its
 * own selected index. getData loads that tab's items and copies the selected item's number into
 * ChatGlobalState.pageSize and tvNumLove. Confirm compares that value with the item's price to
 * open either the recharge dialog or the purchase dialog. A successful buy reloads the card banner
 * and the item list.
 */
package com.melnenix.liveai.ui.activity

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callkit.ChatGlobalState
import app.callkit.ClickFilter
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.HttpCallbackProxy
import com.tencent.bugly.crashreport.CrashReport
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.melnenix.base.BaseAdapter
import com.melnenix.base.BaseDialog
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.http.api.RechargeDailyCardApi
import com.melnenix.liveai.http.api.RechargeDailyCardBApi
import com.melnenix.liveai.http.api.UserChatFreelyApi
import com.melnenix.liveai.http.api.UserRechargeCategoryApi
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.ui.adapter.RechargeVipCardAdapter
import com.melnenix.liveai.ui.adapter.VipChatCardAdapter
import com.melnenix.liveai.ui.dialog.ChatCardSuccessDialog
import com.melnenix.liveai.ui.dialog.MessageDialog
import com.melnenix.liveai.ui.dialog.RechargeLoveDialog

class VipChatCardActivity : AppActivity(), BaseAdapter.OnItemClickListener {

    companion object {
        /**
         * Shared across instances: when some code sets this to true, the next onResume reloads the
         * item list once and clears the flag.
         */
        var isChange: Boolean = false
    }

    private var adapter: RechargeVipCardAdapter? = null
    /**
     * Selected position for type "5"; selIndexB holds the one for type "11", so switching tabs
     * keeps each tab's choice.
     */
    private var selIndexA = 0
    private var selIndexB = 0
    private val tvTitle by lazy { findViewById<TextView>(R.id.tvTitle) }
    private val banner by lazy { findViewById<Banner<UserChatFreelyApi.BeanItem, VipChatCardAdapter>>(R.id.banner) }
    private val tvCardTitleTab by lazy { findViewById<TextView>(R.id.tvCardTitleTab) }
    private val tvCardTitleTab2 by lazy { findViewById<TextView>(R.id.tvCardTitleTab2) }
    private val tvCardRights1Title by lazy { findViewById<TextView>(R.id.tvCardRights1Title) }
    private val tvCardRights1Content by lazy { findViewById<TextView>(R.id.tvCardRights1Content) }
    private val tvNumLove by lazy { findViewById<TextView>(R.id.tvNumLove) }
    private val rvList by lazy { findViewById<RecyclerView>(R.id.rvList) }
    /**
     * Sent as the category type in getData, and it also decides which purchase API buy uses.
     */
    private var type = "5"
    override fun getLayoutId(): Int {
        return R.layout.vip_chat_card_activity
    }

    override fun initData() {
        // The count comes from the global card list as it is when the screen opens;
        // getUserChatFreely later changes the banner but not this title.
        tvTitle?.text = "我的畅聊卡（${ChatGlobalState.userChatList.size}）"
        tvNumLove?.text = ChatGlobalState.pageSize.toString()
        getData()
    }

    override fun initView() {
        setOnClickListener(
            R.id.tvCardTitleTab,
            R.id.tvCardTitleTab2,
            R.id.tvBtnToBuy,
            R.id.tvBtnConfirm
        )
        banner?.run {
            addBannerLifecycleObserver(this@VipChatCardActivity) //添加生命周期观察者
            setBannerRound(resources.getDimension(R.dimen.dp_10))
            // An empty list is replaced by one default item, so the banner always has a page to
            // show.
            setAdapter(VipChatCardAdapter(ChatGlobalState.userChatList.ifEmpty { listOf(UserChatFreelyApi.BeanItem()) }))
            setIndicator(CircleIndicator(context))
            setOnBannerListener { _, _ ->
            }
        }
        adapter = RechargeVipCardAdapter(this)
        adapter!!.setOnItemClickListener(this)
        rvList?.adapter = adapter
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tvBtnToBuy -> {
                startActivity(MineWalletActivity::class.java)
            }

            R.id.tvBtnConfirm -> {
                // getOrNull returns null for an empty list or an index past the end, and then
                // Confirm does nothing.
                val bean = adapter?.data?.getOrNull(if (type == "5") selIndexA else selIndexB)

                try {
                    if (bean != null) {
                        // A missing price counts as 0. A non-numeric price throws, so no dialog
                        // opens and the exception is reported below.
                        val needPrice = bean.price?.toInt() ?: 0
                        // For example, with price "30": a pageSize of 20 opens the recharge
                        // dialog, while a pageSize of 30 or more asks to confirm the purchase.
                        val dialog: BaseDialog.BaseDialogBuilder<*> = if (ChatGlobalState.pageSize < needPrice) {//余额不足，弹窗充值
                            RechargeLoveDialog.Builder(context)
                                .setListener(object : RechargeLoveDialog.PaySuccessListener {
                                    override fun onPaySuccess(dialog: BaseDialog?) {
                                        // After a recharge, the list is reloaded, which also
                                        // refreshes pageSize from the server.
                                        getData()
                                    }

                                })

                        } else {
                            MessageDialog.MessageDialogBuilder(this)
                                .setTitle("提示")
                                .setText("是否确认购买？")
                                .setListener(object : MessageDialog.MessageDialogListener {
                                    override fun onConfirm(dialog: BaseDialog?) {
                                        buy(bean)
                                    }
                                })
                        }
                        dialog.show()
                    }
                } catch (e: Exception) {
                    CrashReport.postCatchedException(e)
                }
            }

            R.id.tvCardTitleTab -> {
                // Both tabs use the same filter key, so switching quickly between the two tabs is
                // also throttled, not just repeat taps on one tab.
                if (ClickFilter.isFastClick("VipChatCardActivity", 600)) {
                    toast("手速太快了~")
                    return
                }
                type = "5"
                tvCardTitleTab?.setBackgroundResource(R.mipmap.card_gradient_selected_bj_img)
                tvCardTitleTab2?.setBackgroundResource(0)
                tvCardRights1Title?.text = "高级大模型"
                tvCardRights1Content?.text = "浪漫/心动模式畅聊"
                getData()
            }

            R.id.tvCardTitleTab2 -> {
                if (ClickFilter.isFastClick("VipChatCardActivity", 600)) {
                    toast("手速太快了~")
                    return
                }
                type = "11"
                tvCardTitleTab?.setBackgroundResource(0)
                tvCardTitleTab2?.setBackgroundResource(R.mipmap.card_gradient_selected_bj_img)
                tvCardRights1Title?.text = "顶级大模型"
                tvCardRights1Content?.text = "恋爱/激情模式畅聊"
                getData()
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        // Only the tapped row keeps isSelected; all others are cleared, so the whole list is
        // redrawn.
        adapter?.data?.forEachIndexed { index, beanItem ->
            beanItem.isSelected = position == index
        }
        adapter?.notifyDataSetChanged()
        // The position is stored for the current tab only, because Confirm and getData read the
        // index that matches type.
        if (type == "5") {
            selIndexA = position
        } else {
            selIndexB = position
        }
    }

    /**
     * 购买畅聊卡
     * @param beanItem       选中的充值项
     */
    private fun buy(beanItem: UserRechargeCategoryApi.BeanItem) {
        // Type "5" uses RechargeDailyCardApi and any other type uses RechargeDailyCardBApi; both
        // buy a single card of the chosen category.
        EasyHttp.post(this)
            .api(if (type == "5") RechargeDailyCardApi().apply { categoryId = beanItem.categoryId.toString(); number = "1" } else RechargeDailyCardBApi().setCategoryId(beanItem.categoryId.toString()).setNumber("1"))
            .request(object : HttpCallbackProxy<HttpData<Any?>>(this) {
                override fun onHttpSuccess(result: HttpData<Any?>) {
                    if (result.isSuccess) {
                        // On success, the card banner and the item list are both reloaded, and the
                        // success dialog receives the tab type.
                        getUserChatFreely()
                        getData()
                        ChatCardSuccessDialog.ChatCardSuccessDialogBuilder(this@VipChatCardActivity).setCardType(type).show()
                    }
                }
            })
    }

    /**
     * 获取充值项列表
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun getData() {
        EasyHttp.post(this)
            .api(UserRechargeCategoryApi().setType(type))
            .request(object : HttpCallbackProxy<HttpData<UserRechargeCategoryApi.Bean?>>(this) {
                override fun onHttpStart(api: IRequestApi) {

                }

                override fun onHttpSuccess(result: HttpData<UserRechargeCategoryApi.Bean?>) {
                    if (result.isSuccess && !result.data.isNullOrEmpty()) {
                        result.data?.let {
                            // The remembered index for the current tab picks the item; if it is
                            // past the end of the new list, nothing is marked and pageSize is
                            // unchanged.
                            val bean: UserRechargeCategoryApi.BeanItem? = if (type == "5") it.getOrNull(selIndexA) else it.getOrNull(selIndexB)
                            bean?.let {
                                try {
                                    ChatGlobalState.pageSize = if (bean.number == null) 0 else bean.number!!.toInt()
                                } catch (e: Exception) {
                                    CrashReport.postCatchedException(e)
                                }
                                tvNumLove?.text = bean.number ?: ""
                                // The item is marked before it is handed to the adapter on the
                                // next line, so the list first shows with that row selected.
                                bean.isSelected = true
                            }
                        }
                        adapter?.data = result.data
                    }
                }
            })
    }

    private fun getUserChatFreely() {
        EasyHttp.post(this)
            .api(UserChatFreelyApi())
            .request(object : HttpCallbackProxy<HttpData<UserChatFreelyApi.Bean?>>(this) {
                override fun onHttpStart(api: IRequestApi) {

                }

                override fun onHttpSuccess(result: HttpData<UserChatFreelyApi.Bean?>) {
                    if (result.isSuccess && result.data != null) {
                        // The global list is replaced, so other code that reads
                        // ChatGlobalState.userChatList sees the new cards.
                        ChatGlobalState.userChatList = result.data!!
                        banner?.setDatas(ChatGlobalState.userChatList.ifEmpty { listOf(UserChatFreelyApi.BeanItem()) })
                    }
                }
            })
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared right after the reload, so later resumes don't send the request
        // again.
        if (isChange) {
            getData()
            isChange = false
        }
    }


}
