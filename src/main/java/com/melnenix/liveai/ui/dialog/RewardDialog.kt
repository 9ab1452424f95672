/*
 * Shows a reward sheet with the user's heart balance and a four-column grid of reward options, and
 * sends the chosen reward to the server. Each time the dialog is shown, it reloads both the
 * balance and the option list. Selection is kept as the isChecked flag on the adapter's items: the
 * first item is preselected, and each tap moves the flag to one item. The reward button compares
 * the balance with the selected item's price. It then either offers a recharge or posts the
 * reward, to the plot endpoint when a plot id is set and to the AI endpoint otherwise.
 */
package com.melnenix.liveai.ui.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.shape.layout.ShapeFrameLayout
import com.melnenix.base.BaseAdapter
import com.melnenix.base.BaseDialog
import com.melnenix.liveai.R
import com.melnenix.liveai.app.BaseListAdapter
import com.melnenix.liveai.http.api.RewardLoveApi
import com.melnenix.liveai.http.api.RewardLoveToPlotApi
import com.melnenix.liveai.http.api.UserLoveNumberApi
import com.melnenix.liveai.http.api.UserRechargeCategoryApi
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.util.ToastUtils
import app.callkit.ChatGlobalState
import app.callkit.GridSpacingDecoration

/**
 * Groups the grid adapter, the success callback and the Builder that assembles the dialog.
 */
class RewardDialog {
    /** 打赏列表适配器：封装 ItemHolder，负责绑定视图显示 */
    class RewardListAdapter(context: Context) :
        BaseListAdapter<UserRechargeCategoryApi.BeanItem>(context) {

        /**
         * Every cell uses the same holder, so viewType is ignored.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RewardItemHolder = RewardItemHolder()

        /**
         * Four columns per row; the Builder's spacing decoration is sized for this grid.
         */
        override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager = GridLayoutManager(this.context, 4)

        inner class RewardItemHolder : BaseViewHolder(R.layout.reward_item) {
            // Each view is looked up on first access and is nullable, so every use goes through a
            // safe call.
            private val ivChecked: ImageView? by lazy { findViewById(R.id.iv_checked) }
            private val tvName: TextView? by lazy { findViewById(R.id.tv_name) }
            private val sflParent: ShapeFrameLayout? by lazy { findViewById(R.id.sfl_parent) }

            override fun onBindView(position: Int) {
                val item = getItem(position)
                val adapterContext = this@RewardListAdapter.context
                // A zero loveNumber falls back to giftNumber for the label, e.g. loveNumber 0 and
                // giftNumber 10 shows "10爱心", while loveNumber 5 shows "5爱心".
                if (item.loveNumber == 0) {
                    tvName?.text = item.giftNumber.toString() + "爱心"
                } else {
                    tvName?.text = item.loveNumber.toString() + "爱心"
                }

                // INVISIBLE keeps the check mark's space, so the cell layout does not shift when
                // the selection moves.
                ivChecked?.visibility = if (item.isChecked) View.VISIBLE else View.INVISIBLE

                val nameColorRes: Int
                // Both branches rebuild the background and the text colour, because holders are
                // recycled and a cell would otherwise keep the look of an item it showed earlier.
                if (item.isChecked) {
                    sflParent?.shapeDrawableBuilder
                        ?.setSolidColor(ContextCompat.getColor(adapterContext, R.color.cr_f93551_10))
                        ?.setStrokeColor(ContextCompat.getColor(adapterContext, R.color.cr_f93551))
                        ?.intoBackground()
                    nameColorRes = R.color.cr_f93551
                } else {
                    sflParent?.shapeDrawableBuilder
                        ?.setSolidColor(ContextCompat.getColor(adapterContext, R.color.cr_393a3e))
                        ?.setStrokeColor(ContextCompat.getColor(adapterContext, R.color.transparent))
                        ?.intoBackground()
                    nameColorRes = R.color.cr_797a7c
                }
                tvName?.setTextColor(ContextCompat.getColor(adapterContext, nameColorRes))
            }
        }
    }

    /** 打赏事件接口 */
    interface OnRewardListener {
        /**
         * Called only when the server reports success; the dialog is not dismissed here, so
         * closing it is left to the listener.
         */
        fun onRewardSuccess(dialog: BaseDialog?, item: UserRechargeCategoryApi.BeanItem)
    }

    /**
     * The builder also serves as the grid's item-click listener and as the click handler for the
     * reward and recharge buttons.
     */
    class Builder(context: Context) : BaseDialog.BaseDialogBuilder<Builder?>(context),
        BaseAdapter.OnItemClickListener {
        /**
         * Whole-number balance from the last loadLoveNumber call; it stays 0 until that call
         * succeeds or when the value cannot be parsed.
         */
        private var loveNumber: Int = 0
        private var listener: OnRewardListener? = null
        private val tvNum: TextView? by lazy { findViewById(R.id.tv_num) }
        private val tvBtnRecharge: TextView? by lazy { findViewById(R.id.tv_btn_recharge) }
        private val rvList: RecyclerView? by lazy { findViewById(R.id.rv_list) }
        private val tvBtnReward: TextView? by lazy { findViewById(R.id.tv_btn_reward) }

        private var fromAiId: String = ""
        /**
         * A non-empty plot id sends the reward to the plot endpoint instead of the AI endpoint.
         */
        private var fromPlotId: String = ""
        private var toUserId: String = ""
        private val adapter: RewardListAdapter

        init {
            // The content view must be set first, because the lazy view fields below are resolved
            // against it right away.
            setContentView(R.layout.reward_dialog)
            adapter = RewardListAdapter(context)
            adapter.setOnItemClickListener(this)
            rvList?.apply {
                adapter = this@Builder.adapter
                // With no item animator, notifyDataSetChanged redraws the selection change without
                // an animation.
                itemAnimator = null
                // The dp_6 dimension is converted to pixels and truncated to an int for the
                // spacing.
                addItemDecoration(GridSpacingDecoration(this@Builder.context.resources.getDimension(R.dimen.dp_6).toInt(), false))
            }

            addOnShowListener(object : BaseDialog.OnDialogShowListener {
                override fun onShow(dialog: BaseDialog?) {
                    // Reloading on every show means a reopened dialog displays the current balance
                    // and options.
                    reloadAll()
                }
            })

            setOnClickListener(tvBtnReward, tvBtnRecharge)
        }

        private fun reloadAll() {
            loadLoveNumber()
            loadRechargeCategories()
        }

        fun loadRechargeCategories() {
            EasyHttp.post(lifecycleOwner)
                .api(UserRechargeCategoryApi().apply { setType("3") })
                .request(object : OnHttpListener<HttpData<UserRechargeCategoryApi.Bean>> {
                    override fun onHttpSuccess(result: HttpData<UserRechargeCategoryApi.Bean>) {
                        // A result that is not successful is ignored, and the grid keeps whatever
                        // it held before.
                        if (!result.isSuccess) return
                        val dataList: UserRechargeCategoryApi.Bean = result.getData() ?: return
                        if (dataList.isEmpty() ) {
                            ToastUtils.toast("数据为空")
                            // An empty list or a failed request closes the dialog 400 ms after the
                            // toast.
                            postDelayed({ dismiss() }, 400)
                            return
                        }
                        // The first option is preselected, so a selection exists before the user
                        // taps anything.
                        val first: UserRechargeCategoryApi.BeanItem = dataList[0]
                        first.isChecked = true
                        adapter.setData(dataList)
                    }

                    override fun onHttpFail(e: Throwable) {
                        ToastUtils.toast(e.message)
                        postDelayed({ dismiss() }, 400)
                    }
                })
        }

        private fun loadLoveNumber() {
            EasyHttp.post(lifecycleOwner)
                .api(UserLoveNumberApi())
                .request(object : OnHttpListener<HttpData<UserLoveNumberApi.Bean>> {
                    override fun onHttpSuccess(result: HttpData<UserLoveNumberApi.Bean>) {
                        // the balance may come as a decimal string such as "0.00"
                        loveNumber = result.getData()?.loveNumberValue?.toDoubleOrNull()?.toInt() ?: 0
                        ChatGlobalState.setPageSize(loveNumber)
                        // The label set here is replaced below when the raw value is one of the
                        // zero strings.
                        tvNum?.text = loveNumber.toString() + "余额"

                        val v = result.data?.loveNumberValue
                        // Only these three exact strings show the recharge button; any other
                        // value, including null, hides it.
                        if (v == "0" || v == "0.0" || v == "0.00") {
                            // Shows the server's raw balance string in place of the formatted
                            // label.
                            tvNum?.text = (result.getData()?.loveNumberValue).toString()
                            tvBtnRecharge?.visibility = View.VISIBLE
                        } else {
                            tvBtnRecharge?.visibility = View.GONE
                        }
                    }

                    override fun onHttpFail(e: Throwable) {
                        ToastUtils.toast("请求失败")
                        postDelayed({ dismiss() }, 400)
                    }
                })
        }

        /** 提交打赏 */
        private fun submitReward() {
            // With nothing checked, the request is sent with category "0" and position 0.
            var loveId: String? = "0"
            var currentPos = 0

            adapter.data?.forEach { item ->
                if (item.isChecked) {
                    loveId = item.id.toString()
                }
            }
            // The last checked item wins; because onItemClick keeps a single item checked, this is
            // the one selection.
            adapter.data?.forEachIndexed { index, item ->
                if (item.isChecked) {
                    loveId = item.id.toString()
                    currentPos = index
                }
            }

            // The plot endpoint is used when a plot id is set; otherwise the AI endpoint is used
            // with fromAiId.
            if ( fromPlotId.isNotEmpty() ) {
                EasyHttp.post(lifecycleOwner)
                    .api(RewardLoveToPlotApi().apply {
                        setCategoryId(loveId)
                        setFromPlotId(this@Builder.fromPlotId)
                        setToUserId(this@Builder.toUserId)
                    })
                    .request(object : OnHttpListener<HttpData<Any?>> {
                        override fun onHttpSuccess(result: HttpData<Any?>) {
                            if (!result.isSuccess) return
                            // The item is read from the adapter when the response arrives, at the
                            // position recorded at submit time.
                            listener?.onRewardSuccess(lifecycleOwner, adapter.getItem(currentPos))
                        }

                        override fun onHttpFail(e: Throwable) {
                            // A failure only shows a toast, and the dialog stays open so the user
                            // can retry.
                            ToastUtils.toastWait(e.message)
                        }
                    })
            } else {
                EasyHttp.post(lifecycleOwner)
                    .api(RewardLoveApi().apply {
                        setCategoryId(loveId)
                        setFromAiId(this@Builder.fromAiId)
                        setToUserId(this@Builder.toUserId)
                    })
                    .request(object : OnHttpListener<HttpData<Any?>> {
                        override fun onHttpSuccess(result: HttpData<Any?>) {
                            if (!result.isSuccess) return
                            listener?.onRewardSuccess(lifecycleOwner, adapter.getItem(currentPos))
                        }

                        override fun onHttpFail(e: Throwable) {
                            ToastUtils.toastWait(e.message)
                        }
                    })
            }
        }

        /**
         * These setters return the builder for chaining; the values are read when the reward is
         * submitted, so they must be set before the button is pressed.
         */
        fun setFromAiId(fromAiId: String) : Builder {
            this.fromAiId = fromAiId
            return this
        }

        fun setFromPlotId(fromPlotId: String) : Builder {
            this.fromPlotId = fromPlotId
            return this
        }

        fun  setToUserId(toUserId: String) : Builder {
            this.toUserId = toUserId
            return this
        }


        fun  setListener(listener: OnRewardListener?) : Builder {
            this.listener = listener
            return this
        }

        override fun onClick(v: View) {
            if (v === tvBtnRecharge) {
                showRechargeDialog()
                return
            }
            if (v === tvBtnReward) {
                // Starts at "8" when no item is checked; otherwise the checked item's price
                // replaces it.
                var contentAmount = "8"
                adapter.data?.forEach { item ->
                    if (item.isChecked) {
                        contentAmount = item.price.toString()
                    }
                }
                // Balance 5 with price 10 opens the recharge prompt, while balance 20 proceeds to
                // submitReward.
                if (loveNumber < contentAmount.toInt()) {
                    MessageDialog.Builder(context)
                        .setTitle("")
                        .setMessage("钱包爱心余额不足，是否前往充值")
                        .setConfirm("充值")
                        .setListener(object : MessageDialog.OnListener {
                            override fun onConfirm(dialog: BaseDialog?) {
                                // Only confirm is handled; cancelling just closes the prompt.
                                showRechargeDialog()
                            }
                        })
                        .show()
                    return
                }
                submitReward()
            }
        }

        override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
            // Only the first checked item is cleared, which relies on at most one item being
            // checked.
            for (item in adapter.data.orEmpty()) {
                if (item.isChecked) {
                    item.isChecked = false
                    break
                }
            }
            // Tapping the item that is already selected leaves it selected.
            adapter.getItem(position).isChecked = true
            // A full rebind redraws both the previously selected cell and the newly selected one.
            adapter.notifyDataSetChanged()
        }

        private fun showRechargeDialog() {
            RechargeLoveDialog.Builder(context)
                .setListener(object : RechargeLoveDialog.PaySuccessListener {
                    override fun onPaySuccess(dialog: BaseDialog?) {
                        // After a successful payment only the balance is reloaded; the option list
                        // and the current selection stay as they are.
                        loadLoveNumber()
                    }
                })
                .show()
        }
    }
}
