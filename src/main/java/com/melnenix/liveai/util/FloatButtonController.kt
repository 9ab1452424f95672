/*
 * Drives a floating mode button. Ten seconds after it shows, it shifts 13dp right and fades to
 * half opacity, and a tap brings it back. attach binds a button and queues the first hide.
 * slideOut and slideIn animate translationX and alpha, and their listeners update the shared phase
 * flags and dialogEnabled, then requeue the hide. All state sits in this singleton, so one button
 * is controlled at a time. Views are touched directly, so calls belong on the main thread.
 */
package com.melnenix.liveai.util

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import com.melnenix.liveai.R
import com.melnenix.liveai.other.SaveDataHelper
import com.melnenix.liveai.ui.dialog.HomeChoseModeDialog
import com.melnenix.liveai.widget.AttachButton
import manager.AppManager

/**
 * 悬浮球滑入滑出动画控制器
 * - 10秒后 → 滑出屏幕
 * - 点击悬浮球时 → 滑入屏幕
 */
object FloatButtonController {

    /**
     * Null after attach while disabled. That makes slideIn, slideOut and cancelPendingHide do
     * nothing.
     */
    var button: AttachButton? = null
    var enabled = true
    /**
     * -1 means idle. The guards in slideIn and slideOut return while either phase is 0, so a
     * running slide blocks any new one. outPhase goes back to -1 only when a slide-in ends.
     */
    var outPhase = -1   // 0=滑出中 1=已滑出
    var inPhase = -1    // 0=滑入中 1=已滑入
    /**
     * While false, a tap skips the dialog. The first tap on a hidden button only slides it back
     * in.
     */
    var dialogEnabled = true
    /**
     * These are fixed instances so removeCallbacks can match the same hideRunnable that
     * postDelayed queued.
     */
    val showRunnable = Runnable { slideIn() }
    val hideRunnable = Runnable { slideOut() }

    fun attach(at: AttachButton) {
        // The legacy flag hides the button and returns before the click listener is set.
        if (SaveDataHelper.isLegacyFlag()) {
            at.visibility = View.GONE
            return
        }
        if (enabled) {
            button = at

            // Covers a button attached after an earlier slide-out finished. The 10 ms animations
            // place it in the hidden position at once, and no hide is queued.
            if (outPhase == 1) {
                ObjectAnimator.ofFloat(
                    at.floatParent, "translationX",
                    dpToPx(13f, at.context)
                )
                    .setDuration(10)
                    .start()
                ObjectAnimator.ofFloat(button!!.floatParent, "alpha", 1f, 0.5f)
                    .setDuration(10)
                    .start()
                dialogEnabled = false
                button!!.draggable = false
            } else {
                at.floatParent!!.postDelayed(hideRunnable, 10000L)
                button!!.draggable = true
            }
            setModeText(SaveDataHelper.getChatModel())
            at.visibility = View.VISIBLE
        } else {
            at.visibility = View.GONE
            button = null
        }

        // The listener is set in both branches, including the disabled one where the button is
        // GONE.
        at.setOnClickListener { onButtonClick(it) }
    }

    /**
     * 悬浮球点击处理 — 弹出模式切换对话框并滑入
     */
    private fun onButtonClick(view: View) {
        if (dialogEnabled) {
            val activity: Activity? = AppManager.getInstance().getCurrentActivity()
            if (activity != null) {
                HomeChoseModeDialog.Builder(activity)
                    .setSelectedMode(SaveDataHelper.getChatModel())
                    .show()
            }
        }
        // This runs slideIn synchronously on every tap. On a button already in place it
        // re-animates to 0, and its end queues one more hide ten seconds later.
        showRunnable.run()
    }

    /**
     * 根据模式号设置悬浮球图标和文字
     */
    fun setModeText(i: Int) {
        // Modes 2, 3 and 4 get their own labels. Any other number, such as 0 or 1, falls to the
        // default label. The icon is the same for every mode.
        val text = when (i) {
            2 -> "心动模式"
            3 -> "恋爱模式"
            4 -> "激情模式"
            else -> "浪漫模式"
        }
        button?.iconView?.setImageResource(R.mipmap.home_mode_float_icon)
        button?.modelView?.setText(text)
    }

    /**
     * 启用或禁用悬浮控制器
     */
    fun setEnabledState(b: Boolean) {
        // Only the next attach reads this. A button that is already showing stays as it is.
        enabled = b
    }

    /**
     * 滑出动画：向右移出屏幕
     */
    fun slideOut() {
        if (button == null || button!!.floatParent == null || inPhase == 0 || outPhase == 0) {
            return
        }

        // The offset uses the current app context's density, not the button's own context.
        val offset = dpToPx(13f, AppManager.getInstance().getCurrentContext())
        val anim = ObjectAnimator.ofFloat(button!!.floatParent, "translationX", offset)
        anim.addListener(SlideOutListener())
        anim.setDuration(500).start()
        ObjectAnimator.ofFloat(button!!.floatParent, "alpha", 1f, 0.5f)
            .setDuration(500)
            .start()
        button?.draggable = false
    }

    /**
     * 滑入动画：从右侧滑入原位
     */
    fun slideIn() {
        if (button == null || button!!.floatParent == null || inPhase == 0 || outPhase == 0) {
            return
        }

        button!!.draggable = true
        val anim = ObjectAnimator.ofFloat(button!!.floatParent, "translationX", 0f)
        anim.addListener(SlideInListener())
        anim.setDuration(500).start()
        ObjectAnimator.ofFloat(button!!.floatParent, "alpha", 1f)
            .setDuration(500)
            .start()
    }

    /**
     * 取消待执行的滑出
     */
    private fun cancelPendingHide() {
        // Runs as a slide-out starts, so a second queued hide on this view doesn't restart the
        // slide mid-way.
        button?.floatParent?.removeCallbacks(hideRunnable)
    }

    /**
     * dp 转 px
     */
    fun dpToPx(dp: Float, context: Context): Float {
        // With densityDpi 480, the factor is 480 / 160 = 3, so 13dp becomes 39px.
        return dp * (context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
    }

    /**
     * 滑出动画监听
     */
    private class SlideOutListener : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            outPhase = 0
            // Until the slide-in ends, dialogEnabled stays false.
            cancelPendingHide()
        }

        override fun onAnimationEnd(animation: Animator) {
            outPhase = 1
            dialogEnabled = false
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    }

    /**
     * 滑入动画监听
     */
    private class SlideInListener : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            inPhase = 0
        }

        override fun onAnimationEnd(animation: Animator) {
            inPhase = 1
            // Resetting outPhase here makes a later attach take the branch that queues a hide, not
            // the instant-hidden one.
            outPhase = -1
            dialogEnabled = true
            button?.floatParent?.postDelayed(hideRunnable, 10000L)
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    }
}
