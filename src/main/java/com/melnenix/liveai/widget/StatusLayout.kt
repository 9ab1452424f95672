/*
 * Keeps one lazily inflated status view as the top child of this layout and switches its parts.
 * show and hide only change its visibility. setLoading, setIcon and setHint choose whether the
 * loading animation or the icon and hint are visible. The retry label is shown only when a
 * listener is set and no loading animation is visible. The loading, icon, hint and colour setters
 * inflate the status view first if needed, so they may be called before show.
 */
package com.melnenix.liveai.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.melnenix.liveai.R

/**
 * A FrameLayout around a screen's content that can lay a status view over it: a loading
 * animation, or an icon with a hint (empty list, failed request) and, when a retry listener is
 * set, a retry label. The status view (R.layout.widget_status_layout) is inflated on first show.
 */
class StatusLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var statusView: ViewGroup? = null
    private var loadingView: LottieAnimationView? = null
    private var iconView: ImageView? = null
    private var hintView: TextView? = null
    private var retryView: TextView? = null
    private var retryListener: OnRetryListener? = null

    /** Uptime at which a screen last showed its content or a result over it (StatusHost). */
    var settledAt: Long? = null

    /** Shows the status view over the content. */
    fun show() {
        // Inflating first makes the child views exist before updateRetryView reads them; a view
        // already shown is left as it is.
        val view = statusView ?: initStatusView()
        if (isShow()) {
            return
        }
        updateRetryView()
        view.visibility = View.VISIBLE
        // Without this, children added after the status view would be drawn over it.
        view.bringToFront()
    }

    /** Hides the status view and stops its loading animation. */
    fun hide() {
        val view = statusView ?: return
        loadingView?.cancelAnimation()
        // INVISIBLE rather than GONE; isShow turns false again, so the next show runs in full.
        view.visibility = View.INVISIBLE
    }

    /**
     * False before the first inflation, since a null view is not VISIBLE.
     */
    fun isShow(): Boolean = statusView?.visibility == View.VISIBLE

    fun setShowing(showing: Boolean) {
        if (showing) show() else hide()
    }

    /**
     * true shows the status view with only its loading animation playing; false stops the
     * animation and hides the status view.
     */
    fun setLoading(loading: Boolean) {
        if (!loading) {
            hide()
            return
        }
        show()
        iconView?.visibility = View.GONE
        hintView?.visibility = View.GONE
        // show has already set the retry label from the listener; during loading it is hidden in
        // every case. INVISIBLE keeps its space in the layout.
        retryView?.visibility = View.INVISIBLE
        loadingView?.let {
            it.visibility = View.VISIBLE
            // An animation that is already playing is not restarted, so repeated setLoading(true)
            // calls keep it running.
            if (!it.isAnimating) it.playAnimation()
        }
    }

    fun setIcon(@DrawableRes id: Int) {
        // Resource id 0 stands for no icon.
        setIcon(if (id == 0) null else ContextCompat.getDrawable(context, id))
    }

    /** Shows the icon in place of the loading animation; null hides the icon. */
    fun setIcon(drawable: Drawable?) {
        // stopLoading also inflates the status view, so iconView is set by the time it is used
        // below.
        stopLoading()
        iconView?.let {
            it.setImageDrawable(drawable)
            it.visibility = if (drawable == null) View.GONE else View.VISIBLE
        }
    }

    fun setHint(@StringRes id: Int) {
        setHint(if (id == 0) null else resources.getString(id))
    }

    /** Shows the hint in place of the loading animation; null or empty hides the hint. */
    fun setHint(text: CharSequence?) {
        stopLoading()
        hintView?.let {
            it.text = text
            it.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    fun setHintColor(@ColorInt color: Int) {
        if (statusView == null) initStatusView()
        hintView?.setTextColor(color)
    }

    /** Background of the status view, which covers the content while shown. */
    fun setStatusBackgroundColor(@ColorInt color: Int) {
        (statusView ?: initStatusView()).setBackgroundColor(color)
    }

    /** A listener makes the status view (and its retry label) call it back on a tap; null removes it. */
    fun setOnRetryListener(listener: OnRetryListener?) {
        retryListener = listener
        // While the status view is hidden, the next show applies the new listener to the retry
        // label.
        if (isShow()) {
            updateRetryView()
        }
    }

    private fun stopLoading() {
        if (statusView == null) initStatusView()
        loadingView?.let {
            it.cancelAnimation()
            it.visibility = View.GONE
        }
    }

    private fun updateRetryView() {
        // Example: a listener set while the loading animation is visible leaves the label
        // invisible; once setIcon or setHint hides the animation, the next show makes the label
        // visible.
        val showRetry = retryListener != null && loadingView?.visibility != View.VISIBLE
        retryView?.visibility = if (showRetry) View.VISIBLE else View.INVISIBLE
    }

    private fun initStatusView(): ViewGroup {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.widget_status_layout, this, false) as ViewGroup
        loadingView = view.findViewById(R.id.lav_loading)
        iconView = view.findViewById(R.id.iv_status_icon)
        hintView = view.findViewById(R.id.tv_status_text)
        retryView = view.findViewById(R.id.iv_status_retry)
        // Starts hidden; show makes it visible.
        view.visibility = View.INVISIBLE
        view.setOnClickListener {
            // Taps while loading, or with no listener, do nothing; the view still takes them so
            // that the content below cannot be touched.
            if (loadingView?.visibility != View.VISIBLE) {
                retryListener?.onRetry(this)
            }
        }
        // Added last, so it is drawn over the content already in the layout.
        addView(view)
        statusView = view
        return view
    }

    fun interface OnRetryListener {
        fun onRetry(layout: StatusLayout)
    }
}
