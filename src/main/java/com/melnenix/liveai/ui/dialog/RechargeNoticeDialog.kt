/*
 * Shows a top-anchored notice without background dimming during a call; it counts down the
 * remaining seconds and hangs up the call when they run out. When the dialog appears it becomes
 * cancelable and the countdown starts. Each tick waits one second, decrements remainingSeconds and
 * rewrites the notice text, then either schedules the next tick or hangs up through EngineManager
 * and dismisses. Tapping the notice opens RechargeLoveDialog, and a successful payment there is
 * reported to RechargeNoticeDialogListener with this notice dialog.
 */
package com.melnenix.liveai.ui.dialog

import action.AnimAction
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.tencent.qcloud.tuicore.util.DateTimeUtil
import com.tencent.qcloud.tuikit.TUICommonDefine
import com.tencent.qcloud.tuikit.tuicallkit.manager.EngineManager
import com.melnenix.base.BaseDialog
import com.melnenix.liveai.R
import androidx.core.content.ContextCompat

/**
 *    desc   : 消息提示对话框
 */
class RechargeNoticeDialog {

    class Builder(context: Context) :
        BaseDialog.BaseDialogBuilder<Builder>(context) {

        val noticeView: TextView? by lazy { findViewById<TextView>(R.id.tv_notice) }
        private var listener: RechargeNoticeDialogListener? = null
        /**
         * Starts at 59 unless setRemainingSeconds changes it before show; the countdown reads it
         * only once the dialog appears.
         */
        private var remainingSeconds = 59

        init {
            setContentView(R.layout.notice_recharge_love_dialog)
            setAnimationStyle(AnimAction.ANIM_TOP)
            setGravity(Gravity.TOP)
            setBackgroundDimEnabled(false)
            setCanceledOnTouchOutside(false)
            setNoticeText("你的爱心余额不足，将在00:59后结束通话，继续通话可前往爱心充值，前往充值")
            setOnClickListener(noticeView)
            setOnDialogShowListener(object : BaseDialog.OnDialogShowListener {
                override fun onDialogShow(dialog: BaseDialog?) {
                    dialog?.setDialogCancelable(true)
                    startCountdown()
                }
            })
        }

        fun setListener(listener: RechargeNoticeDialogListener?): Builder {
            this.listener = listener
            return this
        }

        /**
         * Colors the last four characters of the text, so every text passed here must end with the
         * four characters to highlight.
         */
        fun setNoticeText(s1:String){
            val span = SpannableString(s1)
            span.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context,R.color.cr_f93551)),
                s1.length - 4,
                s1.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            noticeView?.text = span
        }

        fun setRemainingSeconds(timeNum: Int): Builder {
            remainingSeconds = timeNum
            return this

        }
        /**
         * With a positive count it schedules one tick on the notice view a second later. At zero
         * or below it hangs up at once and dismisses without waiting for the hangup callbacks,
         * whose results are ignored.
         */
        fun startCountdown() {
            if (remainingSeconds > 0) {
                noticeView?.postDelayed(this::onCountdownTick,1000)
            } else {
                EngineManager.getInstance().hangup(object : TUICommonDefine.Callback{
                    override fun onSuccess() {

                    }

                    override fun onError(errorCode: Int, errorMessage: String?) {

                    }

                })
                dismiss()
            }
        }
        /**
         * Example: after setRemainingSeconds(3), the ticks show 2, then 1, then 0, and the third
         * tick, three seconds after show, hangs up and dismisses.
         */
        private fun onCountdownTick() {
            // 更新 noticeView 的文本
            remainingSeconds--
            setNoticeText("你的爱心余额不足，将在${DateTimeUtil.formatSecondsTo00(remainingSeconds)}后结束通话，继续通话可前往爱心充值，前往充值")
            if (remainingSeconds <= 0) {
                EngineManager.getInstance().hangup(object : TUICommonDefine.Callback{
                    override fun onSuccess() {

                    }

                    override fun onError(errorCode: Int, errorMessage: String?) {

                    }

                })
                dismiss()
            } else {
                startCountdown()
            }
        }

        /**
         * The listener receives this notice dialog, not the recharge dialog passed to
         * onPaySuccess.
         */
        override fun onClick(view: View) {
            if(view == noticeView){
                RechargeLoveDialog.Builder(context).setListener(object :
                    RechargeLoveDialog.PaySuccessListener {
                    override fun onPaySuccess(dialog: BaseDialog?) {
                        listener?.onRecharge(this@Builder.dialog)
                    }
                }).show()
            }
        }
    }

    interface RechargeNoticeDialogListener {
        /**
         * 充值回调
         */
        fun onRecharge(dialog: BaseDialog?)
    }
}
