/*
 * Sells one card for a price in love points from a bottom sheet, and fetches the user's love
 * balance from the server each time the sheet is shown. The caller sets cardId and price before
 * showing it. A tap on buy compares the balance held in ChatGlobalState.pageSize with price, then
 * either opens RechargeLoveDialog or posts the purchase. Once the server accepts the purchase, the
 * dialog closes and OnPurchaseListener is called.
 */
package com.melnenix.liveai.ui.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.tencent.bugly.crashreport.CrashReport
import com.melnenix.base.BaseDialog
import com.melnenix.base.BaseDialog.BaseDialogBuilder
import com.melnenix.base.BaseDialog.OnDialogShowListener
import com.melnenix.liveai.R
import com.melnenix.liveai.http.api.AiCardPurchaseApi
import com.melnenix.liveai.http.api.UserLoveNumberApi
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.util.ToastUtils
import app.callkit.AppConfig
import app.callkit.ChatGlobalState
import style.DialogStyle

class HeartbeatCardBuyDialog {
    interface OnPurchaseListener {
        fun onPurchase(dialog: BaseDialog?)
    }

    class Builder(context: Context) : BaseDialogBuilder<Builder>(context) {
        private val contentView by lazy{
            findViewById<TextView>(R.id.tv_content)
        }
        private val buyButton by lazy{
            findViewById<TextView>(R.id.tv_btn_buy)
        }
        private var cardId: String? = null
        /**
         * Cost in love points that onClick checks against the balance; it stays 0 unless setPrice
         * parses a number.
         */
        private var price = 0
        private var listener: OnPurchaseListener? = null
        fun setListener(listener: OnPurchaseListener?): Builder {
            this.listener = listener
            return this
        }

        fun setCardId(cardId: String?): Builder {
            this.cardId = cardId
            return this
        }

        /**
         * A numeric string such as "30" sets price to 30 and puts it in the button label. If toInt
         * fails, the error goes to CrashReport and price keeps its earlier value, while the label
         * still shows the raw text.
         */
        fun setPrice(price: String?): Builder {
            try {
                this.price = price?.toInt() ?: 0
            } catch (e1: Exception) {
                CrashReport.postCatchedException(e1)
            }
            buyButton?.text = "以${price}爱心购买"
            return this
        }

        override fun onClick(view: View) {
            // With a balance of 20 and a price of 30, the recharge dialog opens; with 30 or more,
            // the purchase is posted. A successful recharge only refreshes the balance, so the
            // user has to tap buy again.
            if (view === buyButton) {
                // 爱心不足时先充值，充值成功后刷新爱心数量
                if (ChatGlobalState.pageSize < price) {
                    RechargeLoveDialog.Builder(context).setListener(object : RechargeLoveDialog.PaySuccessListener {
                        override fun onPaySuccess(dialog: BaseDialog?) {
                            getLoveNumber()
                        }
                    }).show()
                } else {
                    buyCard()
                }
            }
        }

        /**
         * A response whose isSuccess is false leaves the dialog open with no message; a request
         * failure shows the throwable's message.
         */
        private fun buyCard() {
            EasyHttp.post(dialog)
                .api(AiCardPurchaseApi().apply {
                    setCardId(cardId)
                })
                .request(object : OnHttpListener<HttpData<Any?>> {
                    override fun onHttpFail(throwable: Throwable) {
                        ToastUtils.toastWait(throwable.message)
                    }

                    override fun onHttpSuccess(result: HttpData<Any?>) {
                        if (result.isSuccess) {
                            ToastUtils.toastSuccess("心动卡牌购买成功")
                            this@Builder.dismiss()
                            if (listener != null) listener!!.onPurchase(dialog)
                        }
                    }
                })
        }

        /**
         * Refreshes the shared balance that onClick reads. A failure leaves it unchanged, and a
         * missing data or loveNumberValue sets it to 0.
         */
        private fun getLoveNumber() {
            EasyHttp.post(dialog)
                .api(UserLoveNumberApi())
                .request(object : OnHttpListener<HttpData<UserLoveNumberApi.Bean?>> {
                    override fun onHttpFail(throwable: Throwable) {}

                    override fun onHttpSuccess(result: HttpData<UserLoveNumberApi.Bean?>) {
                        ChatGlobalState.pageSize =
                            result.data?.loveNumberValue?.toInt() ?: 0
                    }
                })
        }

        /**
         * The view lookups are lazy, so buyButton and contentView are first resolved here, after
         * setContentView has loaded the layout.
         */
        init {
            setContentView(R.layout.heartbeat_card_buy_dialog)
            setAnimStyle(DialogStyle.bottom())
            setGravity(Gravity.BOTTOM)
            setOnClickListener(buyButton)
            // Fetching on every show keeps the balance check in onClick close to the server's
            // current value.
            setOnShowListener(object : OnDialogShowListener {
                override fun onShow(dialog: BaseDialog?) {
                    getLoveNumber()
                }
            })
            contentView?.text = AppConfig.getCardPurchaseTips()
        }
    }
}
