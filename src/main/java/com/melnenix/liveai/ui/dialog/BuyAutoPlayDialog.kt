/*
 * Builds a confirm dialog for buying auto play of messages, priced in love. Each time the dialog
 * shows, loadRechargeInfo posts UserRechargeCategoryApi for category "7" and takes the first
 * returned item. From that item it fills the prompt text, the balance text, price, productId and
 * the shared ChatGlobalState.pageSize balance. Confirming compares that balance with price and
 * either opens RechargeLoveDialog or posts OpenAutoVoiceApi with productId. A successful recharge
 * reloads the item, and a successful purchase or a cancel closes the dialog and reports to the
 * OnAutoPlayListener.
 */
package com.melnenix.liveai.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.melnenix.base.BaseDialog
import com.melnenix.liveai.R
import com.melnenix.liveai.http.api.OpenAutoVoiceApi
import com.melnenix.liveai.http.api.UserRechargeCategoryApi
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.util.ToastUtils
import app.util.android.parseIntOrDefault
import app.callkit.ChatGlobalState
import androidx.core.content.ContextCompat

/**
 * describe：购买自动播放
 *
 */
class BuyAutoPlayDialog {

    /**
     * Outcome callbacks; onCancel defaults to doing nothing.
     */
    interface OnAutoPlayListener {
        fun onPurchased(dialog: BaseDialog?)
        fun onCancel(dialog: BaseDialog?) {}

    }

    class Builder(context: Context) :
        ActionDialogBase.ActionDialogBaseBuilder<Builder>(context) {

        val contentView by lazy { findViewById<TextView>(R.id.tv_content) }
        val numView by lazy { findViewById<TextView>(R.id.tv_num) }
        private var listener: OnAutoPlayListener? = null

        // 要购买的id
        private var productId: String? = ""

        //要购买的价格
        private var price: Int = 0

        /**
         * Loading on show rather than once in init means each reopening fetches a fresh price and
         * balance.
         */
        init {
            setCustomView(R.layout.buy_auto_play_dialog)
            setTitle("确认购买")
            setCancelText(getString(R.string.common_cancel))
            setConfirmText("购买")
            setOnShowListener(object : BaseDialog.OnDialogShowListener {
                override fun onShow(dialog: BaseDialog?) {
                    loadRechargeInfo()
                }

            })
            setOnClickListener(R.id.ll_btn_recharge)
        }

        fun setListener(listener: OnAutoPlayListener?): Builder {
            this.listener = listener
            return this
        }

        override fun onClick(view: View) {
            when (view.id) {
                // Unlike the confirm path, this recharge entry opens regardless of the balance.
                R.id.ll_btn_recharge -> RechargeLoveDialog.Builder(context)
                    .setTitle("充值爱心")
                    .setListener(object : RechargeLoveDialog.PaySuccessListener{
                        override fun onPaySuccess(dialog: BaseDialog?) {
                            loadRechargeInfo()
                        }

                    })
                    .show()

                R.id.tv_ui_confirm -> {
                    // Example: a balance of 20 with a price of 30 opens the recharge dialog, while
                    // a balance of 30 with a price of 30 goes on to purchase, since equality
                    // passes.
                    if (ChatGlobalState.pageSize < price) {
                        RechargeLoveDialog.Builder(context)
                            .setListener(object : RechargeLoveDialog.PaySuccessListener {
                                override fun onPaySuccess(dialog: BaseDialog?) {
                                    loadRechargeInfo()
                                }

                            })
                            .show()
                    }else {
                        purchaseAutoPlay()
                    }
                }

                R.id.tv_ui_cancel -> {
                    dismiss()
                    listener?.onCancel(dialog)
                }
            }
        }

        private fun purchaseAutoPlay() {
            EasyHttp.post(dialog)    //当前对话框
                .api(OpenAutoVoiceApi().apply {
                    setCategoryId(productId)
                })
                .request(object : OnHttpListener<HttpData<Any>> {
                    override fun onHttpSuccess(result: HttpData<Any>) {
                        // Only a success result dismisses the dialog and calls onPurchased;
                        // otherwise the dialog stays open with no message.
                        if (result.isSuccess()) {
                            ToastUtils.toastSuccess("购买成功")
                            dismiss()
                            listener?.onPurchased(dialog)
                        }
                    }

                    override fun onHttpFail(throwable: Throwable) {
                        // Failures only show the throwable's message and keep the dialog open for
                        // another try.
                        ToastUtils.showWaitToast(throwable.message)
                    }
                })
        }

        @SuppressLint("SetTextI18n")
        private fun loadRechargeInfo() {
            EasyHttp.post(dialog)
                .api(UserRechargeCategoryApi().apply {
                    setCategoryId("7")
                })
                .request(object : OnHttpListener<HttpData<UserRechargeCategoryApi.Bean>> {
                    override fun onHttpSuccess(result: HttpData<UserRechargeCategoryApi.Bean>) {
                        if (result.isSuccess()) {
                            var pageData = result.data
                            if (pageData != null && pageData.size > 0) {
                                // Only the first item is used; a null or empty list leaves the
                                // text, price, productId and balance unchanged.
                                var item = pageData[0]

                                val num = item.price + "爱心"
                                // 开通播放消息功能"
                                val tv2 = "开通\"${item.days}天自动播放消息功能"

                                val ssb = SpannableStringBuilder()

                                ssb.append("您可以使用")
                                // start and end bracket only the price text. With price "30", the
                                // prefix has 5 characters, so start is 5; "30爱心" adds 4, so end is
                                // 9.
                                val start = ssb.length
                                ssb.append(num)
                                val end = ssb.length
                                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading onto
                                // text appended at end, so the days text appended next stays
                                // uncolored.
                                ssb.setSpan(
                                    ForegroundColorSpan(
                                        ContextCompat.getColor(
                                            context,
                                            R.color.cr_f93551
                                        )
                                    ),
                                    start,
                                    end,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                                ssb.append(tv2)
                                contentView?.setText(ssb)

                                // price and the shared balance are parsed with parseIntOrDefault,
                                // while numView shows the raw balance string.
                                this@Builder.price = item.price.parseIntOrDefault()
                                numView?.text =
                                    item.balance + "余额"
                                this@Builder.productId = item.id.toString()

                                // Writing the balance here keeps the confirm check in onClick in
                                // step with the balance the dialog displays.
                                ChatGlobalState.pageSize = item.balance.parseIntOrDefault()

                            }
                        }
                    }

                    override fun onHttpFail(throwable: Throwable) {
                        // A failed load shows the message and then dismisses the dialog after 400
                        // ms, so a dialog whose data failed to load closes itself.
                        ToastUtils.toastWait(throwable.message)
                        postDelayed({
                            dismiss()
                        }, 400)
                    }
                })

        }


    }

}
