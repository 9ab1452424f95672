/*
 * Animates view height and rotation, each over 300 ms. collapse and expand drive a ValueAnimator
 * whose integer values are written into the view's layout params height, calling requestLayout on
 * every frame so the parent measures again. rotate applies a view animation around the view's
 * centre. Start heights are read from the current layout, so views should already be measured.
 */
package com.melnenix.liveai.util

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation

object ViewAnimUtils {

    /**
     * 更新控件高度（有过渡动画）
     */
    private fun updateHeight(targetView: View, animation: ValueAnimator) {
        // Needs non-null layoutParams and an animator built with ofInt; otherwise the cast throws.
        targetView.layoutParams.height = animation.animatedValue as Int
        targetView.requestLayout()
    }

    private fun updateHeightOnMeasure(targetView: View, animation: ValueAnimator) {
        targetView.layoutParams.height = animation.animatedValue as Int
        targetView.requestLayout()
    }

    /**
     * 折叠控件内容（有过渡动画）
     */
    fun collapse(targetView: View) {
        //目前控件默认高度
        val startHeight = targetView.height
        //折叠成高度为0
        val endHeight = 0
        // After collapsing, the view stays VISIBLE with a fixed layout height of 0 and no longer
        // wraps its content.
        val animation = ValueAnimator.ofInt(startHeight, endHeight)
        //动画时间
        animation.duration = 300
        animation.addUpdateListener { animation -> updateHeight(targetView, animation) }
        animation.start()
    }

    /**
     * 展开控件内容（有过渡动画）
     */
    fun expand(targetView: View) {
        //设置控件可见
        targetView.visibility = View.VISIBLE
        //目前控件默认高度
        val startHeight = targetView.height

        //测量根据规则约束的高度,约束起点设置为0
        val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        // UNSPECIFIED on both axes measures the view's natural size without the parent's width
        // limit, so wrapping text may report a one-line height.
        targetView.measure(widthMeasureSpec, heightMeasureSpec)
        // 获取控件自适应高度
        val endHeight = targetView.measuredHeight

        // A view that starts collapsed animates from 0 to its measured height, e.g. 0 to 240 over
        // 300 ms; it ends with a fixed height, not wrap_content.
        val animation = ValueAnimator.ofInt(startHeight, endHeight)
        //动画时间
        animation.duration = 300
        animation.addUpdateListener { animation -> updateHeightOnMeasure(targetView, animation) }
        animation.start()
    }

    /**
     * 旋转view
     *
     * @param view 传入被选中的View
     * @param start 旋转起始角度
     * @param end 旋转结束角度
     */
    fun rotate(
        view: View?,
        start: Float,
        end: Float
    ) {
        if (view != null) {
            val rotateAnimation = RotateAnimation(
                start,
                end,
                (view.width / 2).toFloat(),
                (view.height / 2).toFloat()
            )
            // fillAfter keeps the end angle on screen after the animation ends, but the view's
            // layout and touch bounds are not rotated.
            rotateAnimation.fillAfter = true
            rotateAnimation.duration = 300
            view.startAnimation(rotateAnimation)
        }
    }

}
