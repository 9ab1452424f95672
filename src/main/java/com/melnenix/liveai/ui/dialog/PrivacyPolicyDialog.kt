/*
 * Shows a privacy notice on top of ActionDialogBaseBuilder. Its message colors the user-agreement
 * and privacy-policy names and opens BrowserActivity when either name is tapped. The init block
 * builds the text, picks the app name from AppConfig's overseas flag, places two spans over each
 * bracketed name and then installs LinkMovementMethod so the spans respond. Cancel and confirm
 * taps go to an optional PrivacyPolicyListener after autoDismiss, and confirm is guarded against
 * fast repeated taps.
 */
package com.melnenix.liveai.ui.dialog

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.method.ScrollingMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.callkit.AppConfig
import app.callkit.ClickFilter
import com.melnenix.base.BaseDialog
import com.melnenix.liveai.R
import com.melnenix.liveai.ui.activity.BrowserActivity
import com.melnenix.liveai.ui.dialog.ActionDialogBase.ActionDialogBaseBuilder

class PrivacyPolicyDialog {
    interface PrivacyPolicyListener {
        fun onCancel(dialog: BaseDialog?) {}
        fun onConfirm(dialog: BaseDialog?)
    }

    class PrivacyPolicyBuilder constructor(context: Context) :
        ActionDialogBaseBuilder<PrivacyPolicyBuilder>(context) {

        private val messageView: TextView? by lazy { findViewById(R.id.tv_message_message) }

        private var listener: PrivacyPolicyListener? = null

        init {
            setCustomView(R.layout.agree_privacy_policy_dialog)

            messageView?.gravity = Gravity.START
            setCancelable(false)
            // This scrolling method is replaced later by LinkMovementMethod once the spans are
            // set, and that method also scrolls the text.
            messageView?.movementMethod = ScrollingMovementMethod()

            setTitle("个人信息保护指引")
           // The overseas flag is compared with "1" to choose between two app-name string
           // resources for the greeting.
           var desText = "欢迎使用${if(AppConfig.getOverseasFlag() == "1"){getString(R.string.app_name_overseas)}else{getString(R.string.app_name)}}！我们将通过《用户协议》和《隐私政策》帮助你了解我们为你提供的服务，及收集、处理个人信息的方式。\n" +
                    "点击“同意并继续“按钮代表你已同意前述协议及以下约定。\n" +
                    "1.在仅浏览时，我们可能会申请系统设备权限、收集设备标识信息以及收集其他设备信息如网络设备硬件地址、日志信息，用于识别设备，进行信息推送和安全风控，并申请存储权限，用于下载及缓存相关文件。\n" +
                    "2.敏感权限均不会默认开启或强制开启收集信息。\n" +
                    "3.请勿利用本产品功能进行侵犯他人权益或其他违反法律法规的行为。"

            val contentSpan = SpannableString(desText)

            // 设置用户协议部分的颜色和点击事件
            // 设置用户协议部分的颜色和点击事件
            var agreementStart: Int = desText.indexOf("《用户协议》")
            // The span length is six because each bracketed name has four characters plus the two
            // title marks. For example, a start of 20 covers characters 20 through 25.
            var agreementEnd: Int = agreementStart + 6

            contentSpan.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.cr_f93551)),
                agreementStart,
                agreementEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The color span and the clickable span cover the same range. A tap opens
            // BrowserActivity with the agreement URL from AppConfig and a fixed title.
            contentSpan.setSpan(object : ClickableSpan() {
                override fun onClick(view: View) {
                    BrowserActivity.start(
                        getContext(),
                        AppConfig.getUserProtocolUrl(),
                        "用户协议"
                    )
                }
            }, agreementStart, agreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            // 设置隐私政策部分的颜色和点击事件
            // 设置隐私政策部分的颜色和点击事件
            var privacyStart: Int = desText.indexOf("《隐私政策》")
            var privacyEnd: Int = privacyStart + 6
            contentSpan.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.cr_f93551)),
                privacyStart,
                privacyEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // This mirrors the agreement span but opens the privacy-policy URL under its own
            // title.
            contentSpan.setSpan(object : ClickableSpan() {
                override fun onClick(view: View) {
                    BrowserActivity.start(
                        getContext(),
                        AppConfig.getPrivacyProtocolUrl(),
                        "隐私政策"
                    )
                }
            }, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            // 设置 TextView 可点击
            // 设置 TextView 可点击
            messageView?.text = contentSpan
            messageView?.movementMethod = LinkMovementMethod.getInstance() // 必须设置才能响应点击事件
            // 设置链接点击时不改变文本颜色
            // 设置链接点击时不改变文本颜色
            messageView?.highlightColor = ContextCompat.getColor(getContext(), R.color.transparent)
        }

        /**
         * Cancel calls autoDismiss and reports with no filter. Confirm returns early when
         * ClickFilter flags a fast repeat, so a quick double tap does not deliver onConfirm twice.
         */
        override fun onClick(view: View) {
            when (view.id) {
                R.id.tv_ui_cancel -> {
                    autoDismiss()
                    listener?.onCancel(getDialog())
                }
                R.id.tv_ui_confirm -> {
                    if (ClickFilter.isFastClick(view)) return
                    autoDismiss()
                    listener?.onConfirm(
                        getDialog()
                    )
                }
            }
        }

        /**
         * The listener is optional; with a null listener both buttons still run autoDismiss.
         */
        fun setListener(listener: PrivacyPolicyListener?): PrivacyPolicyBuilder {
            this.listener = listener
            return this
        }

    }
}
