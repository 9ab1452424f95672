/*
 * Offers a centered choice between normal and heartbeat chat modes and submits the chosen one to
 * the server. Tapping either row calls setMode, which updates mode and keeps exactly one checkbox
 * ticked. On confirm, heartbeat mode first goes through a BuyPropDialog purchase, while normal
 * mode is posted straight away. Only after the server accepts the change is it saved locally,
 * shown on the floating button and reported to OnModeChangeListener.
 */
package com.melnenix.liveai.ui.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.melnenix.base.BaseDialog
import com.melnenix.base.BaseDialog.BaseDialogBuilder
import com.melnenix.liveai.R
import com.melnenix.liveai.http.api.SetChatModelApi
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.other.SaveDataHelper
import com.melnenix.liveai.util.FloatButtonController
import com.melnenix.liveai.util.ToastUtils
import style.DialogStyle

class HeartbeatModeTipsDialog {

    /**
     * Called after a successful mode change, just before the dialog is dismissed.
     */
    interface OnModeChangeListener{
        fun onSelected( dialog: BaseDialog? )
    }

    class Builder(context: Context) : BaseDialogBuilder<Builder>(context) {
        private val titleView by lazy{
            findViewById<TextView>(R.id.tv_title)
        }
        private val normalModeLayout by lazy{
            findViewById<LinearLayout>(R.id.ll_btn_normal_mode)
        }
        private val heartbeatModeLayout by lazy{
            findViewById<LinearLayout>(R.id.ll_btn_heartbeat_mode)
        }
        private val normalModeCheckBox by lazy{
            findViewById<AppCompatCheckBox>(R.id.tv_select_normal_mode_checkbox)
        }
        private val heartbeatModeCheckBox by lazy{
            findViewById<AppCompatCheckBox>(R.id.tv_select_heartbeat_mode_checkbox)
        }
        private val confirmButton by lazy{
            findViewById<TextView>(R.id.tv_btn_confirm)
        }
        // 1：普通模式，2：心动模式
        private var mode = 2
        private var listener: OnModeChangeListener? = null

        init {
            setContentView(R.layout.heartbeat_mode_tips_dialog)
            setAnimStyle(DialogStyle.center())
            setGravity(Gravity.CENTER)
            setOnClickListener(normalModeLayout, heartbeatModeLayout, confirmButton)
            // Heartbeat mode is preselected, so confirming without tapping a row takes the
            // purchase path.
            setMode(2)
        }

        override fun onClick(view: View) {
            if (view === normalModeLayout) {
                setMode(1)
            } else if (view === heartbeatModeLayout) {
                setMode(2)
            } else if (view === confirmButton) {
                confirm()
            }
        }

        /**
         * For mode 2, nothing is posted until BuyPropDialog reports a purchase, and if the locally
         * saved model is already 2 the dialog just closes. Mode 1 is posted without that check,
         * even when it is already the saved model.
         */
        private fun confirm() {

            if (mode == 2) {
                BuyPropDialog.Builder(context)
                    .setListener(object : BuyPropDialog.PurchaseListener {
                        override fun onPurchased(dialog: BaseDialog?) {
                            if (SaveDataHelper.getChatModel() == mode) {
                                dismiss()
                                return
                            }
                            saveChatModel()
                        }
                    })
                    .show()
            } else {
                saveChatModel()
            }
        }

        // 提交聊天模式
        private fun saveChatModel() {
            // Sends mode in its string form, "1" or "2". A failure shows the error message and
            // leaves the dialog open, and so does a response whose isSuccess is false.
            EasyHttp.post(dialog)
                .api(SetChatModelApi().apply{
                    setChatModel(mode.toString())
                })
                .request(object : OnHttpListener<HttpData<Any?>> {
                    override fun onHttpFail(throwable: Throwable) {
                        ToastUtils.showWaitToast(throwable.message)
                    }

                    override fun onHttpSuccess(result: HttpData<Any?>) {
                        if (result.isSuccess) {
                            ToastUtils.toastSuccess("切换成功")
                            // Local storage and the floating button change only here, after the
                            // server accepts, so they follow the server's value.
                            SaveDataHelper.saveChatModel(mode)
                            FloatButtonController.setModeText(mode)
                            listener?.onSelected(dialog)
                            dismiss()
                        }
                    }
                })
        }

        fun setTitle(title: String?): Builder {
            // Appends a fixed suffix to the given title.
            titleView?.text = "${title}，您还可以："
            return this
        }

        fun setListener(listener: OnModeChangeListener?): Builder {
            this.listener = listener
            return this
        }

        /**
         * Any value other than 2 is shown as normal mode.
         */
        private fun setMode(mode: Int) {
            this.mode = mode
            if (mode == 2) {
                normalModeCheckBox?.isChecked = false
                heartbeatModeCheckBox?.isChecked = true
            } else {
                heartbeatModeCheckBox?.isChecked = false
                normalModeCheckBox?.isChecked = true
            }
        }
    }
}
