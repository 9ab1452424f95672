/*
 * Builds a price-entry dialog as wide as the screen, with an agreement checkbox and a confirm
 * button. The builder inflates the layout and wires clicks for the close icon, the agreement row,
 * the agreement link and the confirm button. It also seeds the checkbox from the saved agreement
 * flag. On confirm, blank input shakes the input container and shows a toast; otherwise the
 * trimmed text goes to the listener set through setConfirmListener, together with the dialog.
 */
package com.melnenix.liveai.ui.dialog

import android.view.View
import app.callkit.AppConfig
import com.melnenix.base.BaseDialog
import com.melnenix.liveai.R
import com.melnenix.liveai.other.SaveDataHelper
import com.melnenix.liveai.ui.activity.BrowserActivity
import display.DisplaySize

class SetSellPriceDialog {
    class Builder(context: android.content.Context) :
        BaseDialog.BaseDialogBuilder<Builder?>(context) {
        private var listener: OnConfirmListener? = null
        /**
         * Views are looked up lazily on first use, so they resolve only after setContentView in
         * init has run.
         */
        private val agreementLayout: android.widget.LinearLayout? by lazy { findViewById<android.widget.LinearLayout?>(R.id.ll_agreement) }
        private val checkBox: androidx.appcompat.widget.AppCompatCheckBox? by lazy { findViewById<androidx.appcompat.widget.AppCompatCheckBox?>(R.id.tv_checkbox) }
        private val agreementText: android.widget.TextView? by lazy { findViewById<android.widget.TextView?>(R.id.tv_agreement) }
        private val editText: android.widget.EditText? by lazy { findViewById<android.widget.EditText?>(R.id.edt_num) }
        private val editParent: android.widget.FrameLayout? by lazy { findViewById<android.widget.FrameLayout?>(R.id.sfl_edt_parent) }

        init {
            setContentView(R.layout.set_sell_price_dialog)
            setWidth(DisplaySize.screenWidth())
            setGravity(80)
            setOnClickListener(
                R.id.iv_close,
                R.id.ll_agreement,
                R.id.tv_agreement,
                R.id.tv_btn_confirm
            )
            // Only the initial state comes from the saved flag; later toggles change the checkbox
            // alone and write nothing back here.
            checkBox?.setChecked(SaveDataHelper.isReadRechargeAgreement())
        }

        fun setConfirmListener(listener: OnConfirmListener?): Builder {
            this.listener = listener
            return this
        }

        override fun onClick(view: View) {
            val viewId: Int = view.getId()
            if (viewId == R.id.iv_close) {
                dismiss()
            } else if (viewId == R.id.ll_agreement) {
                if (checkBox == null) return
                // Tapping anywhere on the agreement row flips the checkbox, while the link text
                // opens the protocol page instead.
                checkBox!!.setChecked(!checkBox!!.isChecked())
            } else if (viewId == R.id.tv_agreement) {
                BrowserActivity.start(getContext(), AppConfig.getUserProtocolUrl(), "用户协议")
            } else if (viewId == R.id.tv_btn_confirm) {
                // Whitespace-only input counts as empty, e.g. "  " trims to "" and is rejected.
                if (editText?.text?.toString()?.trim().isNullOrEmpty()) {
                    editParent?.startAnimation(
                        android.view.animation.AnimationUtils.loadAnimation(
                            getContext(),
                            R.anim.shake_anim
                        )
                    )
                    com.melnenix.liveai.util.ToastUtils.toast("请输入价格")
                    return
                }
                if (listener != null) {
                    // The dialog is not dismissed here, so closing it after a valid price is up to
                    // the listener, which receives the same trimmed string that passed the check.
                    listener!!.onConfirm(create(), editText?.text?.toString()?.trim())
                }
            }
        }
    }

    interface OnConfirmListener {
        /**
         * 确定按钮点击
         */
        fun onConfirm(dialog: BaseDialog?, num: String?)
    }
}
