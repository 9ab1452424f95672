/*
 * Builds a dialog that shows the love price of one AI item, the user's love balance, and a
 * recharge button that appears only while the balance is below the price. Confirming compares the
 * shared ChatGlobalState.pageSize balance with the price. It then either opens RechargeLoveDialog
 * or posts UserRechargeAiNumberApi with the stored product id. After a successful recharge,
 * loadLoveNumber fetches the new balance, writes it back into ChatGlobalState.pageSize, and
 * refreshes the balance text and the button. A successful purchase or a cancel closes the dialog
 * and reports to the OnBalanceListener.
 */
package com.melnenix.liveai.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.OnHttpListener
import com.melnenix.base.BaseDialog
import com.melnenix.liveai.R
import com.melnenix.liveai.http.api.UserLoveNumberApi
import com.melnenix.liveai.http.api.UserRechargeAiNumberApi
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.util.ToastUtils
import app.callkit.ChatGlobalState

/**
 * describe：ai捏人，购买Ai捏人次数
 *
 */
class AiCreateNotEnoughDialog {

    /**
     * Callbacks for the dialog's outcome; onCancel has an empty default, so callers may implement
     * only onPurchased.
     */
    interface OnBalanceListener {
        fun onPurchased(dialog: BaseDialog?)
        fun onCancel(dialog: BaseDialog?) {}

    }

    class Builder(context: Context) :
        ActionDialogBase.ActionDialogBaseBuilder<Builder>(context) {

        val loveNumView by lazy { findViewById<TextView>(R.id.tv_love_num) }
        val numView by lazy { findViewById<TextView>(R.id.tv_num) }
        val rechargeButton by lazy { findViewById<TextView>(R.id.tv_btn_recharge) }
        /**
         * Optional; every call on it uses a safe call, so a null listener just drops the
         * callbacks.
         */
        private var listener: OnBalanceListener? = null

        /**
         * Product id and price string stored by setup; payPrice is parsed with toInt on each
         * comparison, so it must hold an integer.
         */
        private var productId: String = ""
        private var payPrice: String = "0"

        init {
            // The layout must be set before the lazy view lookups run, and the next line reads
            // rechargeButton, which triggers its lookup.
            setCustomView(R.layout.ai_create_not_enough_dialog)
            setOnClickListener(rechargeButton)

        }

        fun setListener(listener: OnBalanceListener?): Builder {
            this.listener = listener
            return this
        }

        @SuppressLint("SetTextI18n")
        fun setup(
            id: String,
            showPayPrice: String,
            num: String
        ): Builder {
            // Both num and showPayPrice are parsed with toInt, so non-numeric text throws.
            // Example: num "5" with price "10" shows the button because 5 < 10, while num "10"
            // hides it.
            productId = id
            payPrice = showPayPrice
            loveNumView?.text = "${showPayPrice}爱心"
            numView?.text = "${num}余额"
            rechargeButton?.visibility =
                if (num.toInt() < showPayPrice.toInt()) View.VISIBLE else View.GONE
            return this
        }

        override fun onClick(view: View) {
            when (view.id) {
                R.id.tv_btn_recharge -> {
                    // After a payment succeeds, the balance is reloaded so the text and button
                    // reflect it; this dialog is not dismissed here.
                    RechargeLoveDialog.Builder(context)
                        .setListener(object : RechargeLoveDialog.PaySuccessListener {
                            override fun onPaySuccess(dialog: BaseDialog?) {
                                loadLoveNumber()
                            }

                        })
                        .show()
                }
                R.id.tv_ui_confirm -> {
                    // 判断是否拥有足够的爱心
                    purchaseAiNumber()
                }
                R.id.tv_ui_cancel -> {
                    dismiss()
                    listener?.onCancel(dialog)
                }
            }
        }

        /**
         * 购买AI捏人次数
         */
        private fun purchaseAiNumber() {
            // ChatGlobalState.pageSize holds the love balance here, as loadLoveNumber writes it. If
            // the balance is too low, the recharge dialog opens and nothing is bought.
            if (ChatGlobalState.pageSize < payPrice.toInt()) {
                RechargeLoveDialog.Builder(context)
                    .setListener(object : RechargeLoveDialog.PaySuccessListener {
                        override fun onPaySuccess(dialog: BaseDialog?) {
                            loadLoveNumber()
                        }

                    })
                    .show()
            } else {
                EasyHttp.post(dialog)   //当前对话框
                    .api(UserRechargeAiNumberApi().apply {
                        setCategoryId(productId)
                    })
                    .request(object : OnHttpListener<HttpData<Any>> {
                        override fun onHttpSuccess(result: HttpData<Any>) {
                            // A response that is not a success leaves the dialog open and calls no
                            // listener.
                            if (result.isSuccess()) {
                                ToastUtils.toastSuccess("购买成功")
                                // dismiss is called before onPurchased, so the listener is
                                // notified after the dialog has been asked to close.
                                dismiss()
                                listener?.onPurchased(dialog)
                            }


                        }

                        override fun onHttpFail(throwable: Throwable) {

                        }

                        override fun onHttpStart(api: IRequestApi) {

                        }
                    })
            }
        }

        @SuppressLint("SetTextI18n")
        private fun loadLoveNumber() {
            EasyHttp.post(dialog)   //当前对话框
                .api(UserLoveNumberApi())
                .request(object : OnHttpListener<HttpData<UserLoveNumberApi.Bean>> {
                    override fun onHttpSuccess(result: HttpData<UserLoveNumberApi.Bean>) {
                        // A null bean or value stores 0, which makes the check below show the
                        // recharge button for any positive price.
                        ChatGlobalState.pageSize = result.data?.loveNumberValue?.toInt() ?: 0

                        numView?.text = "${ChatGlobalState.pageSize}余额"
                        rechargeButton?.visibility =
                            if (ChatGlobalState.pageSize < payPrice.toInt()) View.VISIBLE else View.GONE
                    }

                    override fun onHttpFail(throwable: Throwable) {
                    }

                    override fun onHttpStart(api: IRequestApi) {

                    }
                })
        }

    }

}
