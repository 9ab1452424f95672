/*
 * A LinearLayout that inflates an icon-and-label layout and can be dragged inside its parent.
 * ACTION_DOWN records the start point and the parent's bounds. ACTION_MOVE shifts the view by each
 * clamped delta, and ACTION_UP bounces it to the right edge when snapping is on and a drag
 * happened. A shared hide runnable is cancelled during movement and posted again 10 seconds later.
 */
package com.melnenix.liveai.widget

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.BounceInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.melnenix.liveai.R
import com.melnenix.liveai.util.FloatButtonController
import kotlin.math.sqrt

/**
 * 可拖动并可自动贴边的悬浮按钮
 */
class AttachButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    private val tag = "AttachButton"
    /**
     * Refreshed on each ACTION_DOWN and used as the bounds for the whole gesture.
     */
    private var parentHeight = 0
    private var parentWidth = 0
    private var parentTop = 0
    private var lastRawX = 0f
    private var lastRawY = 0f
    var floatParent: LinearLayout? = null
    var iconView: ImageView? = null
    var modelView: TextView? = null

    /**
     * 是否自动贴边
     */
    private var snapToEdge = false

    /**
     * 是否可以触控
     */
    private var touchEnabled = false

    /**
     * 是否在移动中
     */
    private var moved = false

    /**
     * 是否可以拖拽
     */
    var draggable = false

    init {
        draggable = true
        isClickable = true
        initViews(context, attrs)
    }

    private fun initViews(context: Context, attrs: AttributeSet?) {
        val view = View.inflate(context, R.layout.layout_heartbeat_mode_switch, this)
        floatParent = view.findViewById(R.id.ll_float_parent)
        iconView = view.findViewById(R.id.iv_icon)
        modelView = view.findViewById(R.id.tv_model)

        // The flags are read by index 0 and 1, so the order of the AttachButton styleable decides
        // which is which. Both default to true.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.AttachButton)
        snapToEdge = typedArray.getBoolean(0, true)
        touchEnabled = typedArray.getBoolean(1, true)
        typedArray.recycle()
    }

    /**
     * Always reports the event as handled, so this view keeps receiving the rest of each gesture
     * even when nothing consumed ACTION_DOWN.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        super.dispatchTouchEvent(event)
        return true
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        floatParent?.removeCallbacks(FloatButtonController.hideRunnable)
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if (!(snapToEdge && moved)) {
            floatParent?.postDelayed(FloatButtonController.hideRunnable, 10000)
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (touchEnabled) {
            val rawX = ev.rawX
            val rawY = ev.rawY
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    moved = false
                    lastRawX = rawX
                    lastRawY = rawY
                    val parent = parent as ViewGroup
                    val location = IntArray(2)
                    parent.getLocationInWindow(location)
                    parentHeight = parent.measuredHeight
                    parentWidth = parent.measuredWidth
                    parentTop = location[1]
                }

                MotionEvent.ACTION_MOVE -> {
                    floatParent!!.removeCallbacks(FloatButtonController.hideRunnable)
                    if (draggable) {
                        //设置正在拖动
                        dragging = true

                        //触点超出父布局范围则不去修改位置
                        if (rawX < 0 || rawX > parentWidth || rawY < parentTop || rawY > parentHeight + parentTop) {
                            // The view stays put and lastRawX/lastRawY keep the last accepted
                            // point. With parentTop 100 and parentHeight 800, a move to rawY 950
                            // is skipped.
                            return if (moved) moved else super.onTouchEvent(ev)
                        }

                        //计算移动的位移
                        var dx = rawX - lastRawX
                        // The delta is measured from the last accepted point, not from
                        // ACTION_DOWN.
                        var dy = rawY - lastRawY

                        //判断是否为拖动操作
                        if (!moved) {
                            // moved latches once one step reaches 2 px and stays set until the
                            // next ACTION_DOWN. A step of (1,1) gives about 1.41 and does not
                            // count, while (3,0) does. Smaller steps still move the view.
                            moved = !(sqrt(((dx * dx) + (dy * dy)).toDouble()) < 2)
                        }

                        //计算新的位置
                        dx += x
                        dy += y

                        //最大最小范围限制
                        var maxX = (parentWidth - width).toFloat()
                        var maxY = (parentHeight - height).toFloat()
                        // The position is clamped to 0..(parent size - view size). With
                        // parentWidth 1080 and width 200, maxX is 880, so x 850 plus 50 lands at
                        // 880.
                        dx = if (dx < 0) 0f else (if (dx > maxX) maxX else dx)
                        dy = if (dy < 0) 0f else (if (dy > maxY) maxY else dy)

                        //进行View位置重置
                        x = dx
                        y = dy
                        lastRawX = rawX
                        lastRawY = rawY
                    }
                }

                MotionEvent.ACTION_UP -> {
                    dragging = false
                    if (snapToEdge && moved) {
                        // Always snaps to the right edge over 500 ms. The hide is posted 10 s
                        // after the animation ends.
                        animate().setInterpolator(BounceInterpolator()).setDuration(500).x((parentWidth - width).toFloat()).setListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(animation: Animator) {}
                            override fun onAnimationEnd(animation: Animator) {
                                floatParent!!.postDelayed(FloatButtonController.hideRunnable, 10000)
                            }

                            override fun onAnimationCancel(animation: Animator) {}
                            override fun onAnimationRepeat(animation: Animator) {}
                        }).start()
                    }
                }
            }
        }
        // After a drag, super is skipped, so that ACTION_UP never reaches View's click handling
        // and no click fires. A tap under 2 px goes to super and clicks.
        return if (moved) moved else super.onTouchEvent(ev)
    }

    companion object {
        /**
         * 是否在拖动
         */
        var dragging: Boolean = false
    }
}
