/*
 * Shows membership recharge options fetched from the server, lets the user pick one and pay for it
 * through a dialog, then shows the membership expiry date. initData loads the cached user profile
 * into mBean, requests categories of type "2" and fills the expiry line. Selection lives on the
 * BeanItem objects themselves: getData preselects the first item, onItemClick moves the selection,
 * and the buy button reads it. A successful payment re-fetches the profile, which replaces mBean,
 * saves it, and reruns setEndTime.
 */
package com.melnenix.liveai.ui.activity

import android.view.View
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
import com.melnenix.liveai.http.api.UserRechargeCategoryApi
import com.melnenix.liveai.http.api.UserRechargeCategoryApi.BeanItem
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.other.SaveDataHelper
import com.melnenix.liveai.ui.adapter.RechargeCategoryAdapter
import com.melnenix.liveai.ui.dialog.PayDialog
import com.melnenix.liveai.ui.fragment.MineFragment
import com.melnenix.liveai.util.TimeUtils
import com.melnenix.liveai.util.ToastUtils

import app.callkit.AppConfig
import app.callkit.ChatGlobalState
import app.callkit.GridSpacingDecoration

/**
 * Implementing the adapter's item click listener sends every tap on a recharge row to onItemClick.
 */
class MineMemberActivity: AppActivity(), BaseAdapter.OnItemClickListener {
    private val rvList: RecyclerView? by lazy { findViewById(R.id.rv_list) }
    private val tvEndTime: TextView? by lazy { findViewById(R.id.tv_end_time) }
    private val checkBox: AppCompatCheckBox? by lazy { findViewById(R.id.tv_checkbox) }
    private val llAgreement: LinearLayout? by lazy { findViewById(R.id.ll_agreement) }
    private val tvRechargeAgreement: TextView? by lazy { findViewById(R.id.tv_recharge_agreement) }
    private val tvShowNumAi: TextView? by lazy { findViewById(R.id.tv_show_num_ai) }

    /**
     * Cached user profile used by setEndTime; it is read from SaveDataHelper at start and replaced
     * by getUserInfo after a payment.
     */
    private var mBean: UserInfoApi.Bean? = null

    override fun getLayoutId(): Int = R.layout.mine_member_activity

    override fun initData() {
        // mBean must be assigned before setEndTime runs, because setEndTime returns early when it
        // is null.
        mBean = SaveDataHelper.getUserInfo()
        getData()
        setEndTime()
    }

    override fun initView() {
        // Restores the saved agreement-read state into the checkbox.
        checkBox?.isChecked = SaveDataHelper.isReadRechargeAgreement()

        setOnClickListener(R.id.iv_btn_buy, R.id.tv_recharge_agreement)

        adapter = RechargeCategoryAdapter(context)
        adapter?.setOnItemClickListener(this)
        rvList?.apply {
            isNestedScrollingEnabled = false
            this.adapter = this@MineMemberActivity.adapter
            // With no item animator, the full rebind from notifyDataSetChanged in onItemClick
            // redraws the rows without change animations.
            itemAnimator = null
            addItemDecoration(
                GridSpacingDecoration(
                    this@MineMemberActivity.context.resources.getDimension(R.dimen.dp_10).toInt(), false
                )
            )
        }
    }

    override fun onClick(v: View) {
        when (v?.id) {
            R.id.iv_btn_buy -> {
                // Stays "0" when no item is selected; otherwise the loop keeps the id of the last
                // selected item, for example "5" for a selected item with id 5.
                var id = "0"
                (adapter?.data as? MutableList<BeanItem>?)?.forEach {
                    if (it.isSelected()) {
                        id = "${it.getId()}"
                    }
                }
                PayDialog.Builder(context)
                    .setOrderId(id)
                    .setRechargeType(1)
                    .setListener(object : PayDialog.OnPayListener{
                        override fun onPaySuccess(dialog: BaseDialog?) {
                            // Marks MineFragment as changed, then re-fetches the profile so the
                            // expiry line reflects the new membership.
                            MineFragment.setChange(true)
                            getUserInfo()
                        }
                    })
                    .show()
            }
            R.id.tv_recharge_agreement -> {
                BrowserActivity.start(context, AppConfig.getUserProtocolUrl(), "用户协议")
            }
            else -> {}
        }
    }

    private var adapter: RechargeCategoryAdapter? = null

    /**
     * A successful response with an empty list shows a toast and closes the screen. A non-empty
     * list is passed to the adapter with its first item selected. A response that is not
     * successful, or has no data, changes nothing.
     */
    private fun getData() {
        EasyHttp.post(this)
            .api(UserRechargeCategoryApi().apply { setType("2") })
            .request(object : OnHttpListener<HttpData<UserRechargeCategoryApi.Bean?>?> {
                override fun onHttpSuccess(data: HttpData<UserRechargeCategoryApi.Bean?>?) {
                    data?.isSuccess()?.let { isSuccess ->
                        if (isSuccess) {
                            data?.data?.let { bean ->
                                if (bean.isEmpty()) {
                                    ToastUtils.toast("数据为空")
                                    finish()
                                } else {
                                    // Preselecting the first item means the buy button sends a
                                    // real id even if the user never taps a row.
                                    bean[0].setSelected(true)
                                    adapter?.data = bean
                                    tvShowNumAi?.text = "免费创建${bean[0].getAgentNum()}个智能体"
                                }
                            }
                        }
                    }
                }

                override fun onHttpFail(throwable: Throwable) {
                    ToastUtils.toast("请求失败")
                    // Delaying finish by 400 ms leaves the toast visible before the screen closes.
                    postDelayed({ finish() }, 400)
                }
            })
    }

    /**
     * Keeps exactly one item selected: the currently selected item is cleared, the tapped one is
     * selected, and all rows are rebound. For example, tapping position 2 while 0 is selected
     * leaves only 2 selected, and the label shows item 2's agent count.
     */
    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        (adapter?.data as? MutableList<BeanItem>)?.firstOrNull { it.isSelected() }?.setSelected(false)
        adapter?.getItem(position)?.setSelected(true)
        adapter?.notifyDataSetChanged()
        tvShowNumAi?.text = "免费创建${(adapter?.data as? MutableList<BeanItem>)?.get(position)?.getAgentNum()}个智能体"
    }

    /**
     * The expiry value is treated as seconds and multiplied by 1000 to get milliseconds, so "120"
     * becomes 120000. The line is hidden when the value is null, empty or "0", or when toLong
     * throws because the text is not numeric.
     */
    private fun setEndTime() {
        if (mBean == null) return
        if (mBean?.getExpireTime().isNullOrEmpty() || mBean?.getExpireTime() == "0") {
            tvEndTime?.visibility = View.GONE
        } else {
            try {
                tvEndTime?.text = TimeUtils.formatDate(mBean?.getExpireTime()!!.toLong() * 1000) + "到期"
                tvEndTime?.visibility = View.VISIBLE
            } catch (e: Exception) {
                e.printStackTrace()
                tvEndTime?.visibility = View.GONE
            }
        }
    }

    /**
     * On success this replaces mBean, updates the global page size, persists the profile and
     * refreshes the expiry line. Failures are ignored, so the previous profile stays in place.
     */
    private fun getUserInfo() {
        EasyHttp.post(this)
            .api(UserInfoApi())
            .request(object : HttpCallbackProxy<HttpData<UserInfoApi.Bean?>?>(this) {
                override fun onHttpStart(api: IRequestApi?) {

                }

                override fun onHttpSuccess(data: HttpData<UserInfoApi.Bean?>?) {
                    data?.isSuccess()?.let { isSuccess ->
                        if (isSuccess) {
                            // 用户信息
                            mBean = data?.data
                            // A missing page size sets the global page size to 0.
                            ChatGlobalState.setPageSize(if (data?.data?.getPageSize() != null) Integer.parseInt(data.data?.getPageSize()!!) else 0)
                            SaveDataHelper.saveUserInfo(data?.data)
                            setEndTime()
                        }
                    }
                }

                override fun onHttpFail(throwable: Throwable) {

                }
            })
    }
}
