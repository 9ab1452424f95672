/*
 * Runs a bottom-anchored purchase sheet for one plot card: it shows the card's price, fetches the
 * user's balance each time it appears, and unlocks the plot on the server when the balance covers
 * the price. The balance is kept in ChatGlobalState.pageSize, which loadBalance writes and the buy
 * click reads, so the check uses the last fetched value. A short balance opens RechargeLoveDialog,
 * whose success callback refetches the balance. A successful unlock notifies PlotPurchaseListener
 * and closes the sheet.
 */
package com.melnenix.liveai.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.tencent.bugly.crashreport.CrashReport
import com.melnenix.base.BaseDialog
import com.melnenix.liveai.R
import com.melnenix.liveai.http.api.PlotUnlockPlotApi
import com.melnenix.liveai.http.api.UserLoveNumberApi
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.util.ToastUtils
import app.callkit.ChatGlobalState
import style.DialogStyle

class BuyPlotCardsDialog {

    /**
     * Configure with setPlotId, setUnitPrice and setListener before showing; the buy flow reads
     * all three only when the buy button is clicked.
     */
    class Builder(context: Context) : BaseDialog.BaseDialogBuilder<Builder>(context) {

        private var plotId: String? = ""
        /**
         * Kept as text and parsed to an integer only at click time.
         */
        private var unitPrice: String? = ""
        private var listener: PlotPurchaseListener? = null
        /**
         * The JvmName keeps this property's generated getter from clashing with the explicitly
         * declared getCloseButton(); the same holds for the other view properties below.
         */
        @get:JvmName("closeButtonLazy")
        private val closeButton: ImageView? by lazy { findViewById<ImageView>(R.id.iv_close) }
        @get:JvmName("unitPriceViewLazy")
        private val unitPriceView: TextView? by lazy { findViewById<TextView>(R.id.tv_unit_price_num) }
        @get:JvmName("totalPriceViewLazy")
        private val totalPriceView: TextView? by lazy { findViewById<TextView>(R.id.tv_all_price_num) }
        @get:JvmName("balanceViewLazy")
        private val balanceView: TextView? by lazy { findViewById<TextView>(R.id.tv_balance_num) }
        @get:JvmName("buyButtonLazy")
        private val buyButton: TextView? by lazy { findViewById<TextView>(R.id.tv_btn_buy) }

        init {
            // The layout must be set before setOnClickListener touches the lazy views, because
            // their first access runs findViewById against this content.
            setContentView(R.layout.buy_plot_cards_dialog)
            setAnimStyle(DialogStyle.dialogBackground)
            setGravity(Gravity.BOTTOM)
            setOnClickListener(getCloseButton(), getBuyButton())
            // Runs on every show, so reopening the same builder refreshes the balance.
            addOnShowListener(object : BaseDialog.OnDialogShowListener {
                override fun onDialogShow(dialog: BaseDialog?) {
                    loadBalance()
                }

            })
        }

        fun getUnitPriceView(): TextView? {
            return unitPriceView
        }

        fun getTotalPriceView(): TextView? {
            return totalPriceView
        }

        fun getBalanceView(): TextView? {
            return balanceView
        }

        fun getBuyButton(): TextView? {
            return buyButton
        }

        fun getCloseButton(): ImageView? {
            return closeButton
        }

        fun setPlotId(id: String?): Builder {
            this.plotId = id
            return this
        }

        /**
         * The total label shows the same value as the unit price, so "20" appears as "20" and "合计
         * 20".
         */
        fun setUnitPrice(num: String?): Builder {
            this.unitPrice = num
            getUnitPriceView()?.setText(num)
            getTotalPriceView()?.setText("合计 $num")
            return this
        }

        fun setListener(listener: PlotPurchaseListener?): Builder {
            this.listener = listener
            return this
        }

        override fun onClick(view: View) {
            //关闭
            if (view === getCloseButton()) {
                dismiss()
                return
            }
            //购买
            if (view === getBuyButton()) {
                var price = 0
                try {
                    // A null price counts as 0; non-numeric text such as "abc" throws, is reported
                    // to Bugly, and leaves price at 0.
                    price = if (this.unitPrice == null) 0 else this.unitPrice!!.toInt()
                } catch (e: Exception) {
                    CrashReport.postCatchedException(e)
                }

                // With a stored balance of 30, a price of "20" goes straight to buyPlot, while
                // "50" opens the recharge dialog instead.
                if (ChatGlobalState.pageSize >= price) {
                    //余额足够
                    buyPlot()
                } else {
                    //余额不足
                    RechargeLoveDialog.Builder(getContext())
                        .setListener(object : RechargeLoveDialog.PaySuccessListener {
                            override fun onPaySuccess(dialog: BaseDialog?) {
                                // After recharging, only the balance is refreshed; this sheet
                                // stays open and the user must tap buy again.
                                loadBalance()
                            }
                        })
                        .show()
                }

            }
        }

        private fun buyPlot() {
            EasyHttp.post(getDialog())
                .api(PlotUnlockPlotApi().apply {
                    this.id = plotId
                })
                .request(object : OnHttpListener<HttpData<Any?>> {
                    override fun onHttpFail(e: Throwable) {
                        ToastUtils.showWaitToast(e.message)
                    }

                    override fun onHttpSuccess(result: HttpData<Any?>) {
                        // A response that arrives but is not marked successful produces no toast
                        // and leaves the sheet open.
                        if (result.isSuccess) {
                            // The listener runs before dismiss, so it receives the dialog while it
                            // is still showing.
                            listener?.onPurchase(getDialog())
                            ToastUtils.toastSuccess("购买成功")
                            dismiss()
                        }
                    }
                })
        }

        private fun loadBalance() {
            EasyHttp.post(getDialog())
                .api(UserLoveNumberApi())
                .request(object : OnHttpListener<HttpData<UserLoveNumberApi.Bean>> {
                    override fun onHttpFail(e: Throwable) {
                        ToastUtils.toast(e.message)
                        // The sheet closes after 400 ms so the error toast can be seen first.
                        postDelayed(Runnable { dismiss() }, 400)
                    }

                    @SuppressLint("SetTextI18n")
                    override fun onHttpSuccess(result: HttpData<UserLoveNumberApi.Bean>) {
                        val bean = result.data
                        val loveNumber = bean?.loveNumberValue
                        // A missing balance value is stored as 0, which makes any positive price
                        // lead to the recharge path.
                        ChatGlobalState.setPageSize(
                            if (loveNumber == null) {
                                0
                            } else {
                                Integer.parseInt(loveNumber)
                            }
                        )
                        getBalanceView()?.setText("余额 ${ChatGlobalState.pageSize}")
                    }
                })
        }
    }

    /**
     * Called only after the server reports a successful unlock.
     */
    interface PlotPurchaseListener {

        fun onPurchase(dialog: BaseDialog?)

    }

}
