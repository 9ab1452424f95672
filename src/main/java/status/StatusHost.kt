/*
 * Gives any screen that can supply a StatusLayout default loading, empty, error and done states,
 * all drawn on that one layout and sharing its settledAt time. showComplete and the Drawable
 * overload of showLayout stamp settledAt with the uptime clock. showLoading reads that stamp and
 * drops a loading request that arrives within LOADING_DELAY_MS of a settled result. showEmpty and
 * showError choose an icon and a string resource and pass them to the resource overload of
 * showLayout, which resolves them and calls the Drawable overload that shows the view.
 */
package status

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.os.SystemClock
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.melnenix.liveai.R
import com.melnenix.liveai.widget.StatusLayout

/**
 * A screen that shows loading, empty and error states in its StatusLayout. Every member works
 * through getStatusLayout() and does nothing while it returns null.
 */
interface StatusHost {

    fun getStatusLayout(): StatusLayout?

    /**
     * true shows the loading animation over the content; false hides it again. Screens show it
     * LOADING_DELAY_MS after their request starts: a result shown since then means that the
     * request is over, and the loading view stays away.
     */
    fun showLoading(show: Boolean = true) {
        val layout = getStatusLayout() ?: return
        val settledAt = layout.settledAt
        // Only a show is dropped, never a hide. Example: a result settles at uptime 1000 and
        // showLoading() runs at 1300, a gap of 300, which is at most 400, so it returns. At 1500
        // the gap is 500 and the loading view appears. A null settledAt, meaning nothing has
        // settled yet, always lets it show.
        if (show && settledAt != null && SystemClock.uptimeMillis() - settledAt <= LOADING_DELAY_MS) return
        layout.setLoading(show)
    }

    /** Hides the status view, uncovering the content. */
    fun showComplete() {
        val layout = getStatusLayout() ?: return
        // The stamp is set even when the view is already hidden, so a late showLoading still
        // counts this as a settled result.
        layout.settledAt = SystemClock.uptimeMillis()
        if (layout.isShow()) {
            layout.hide()
        }
    }

    fun showEmpty() {
        showLayout(R.drawable.status_empty_ic, R.string.status_layout_no_data, null)
    }

    /**
     * Shows the network error when the device has no connection and the request error otherwise;
     * a tap on the status view then calls the listener.
     */
    fun showError(listener: StatusLayout.OnRetryListener?) {
        val layout = getStatusLayout() ?: return
        if (isNetworkAvailable(layout.context)) {
            showLayout(R.drawable.status_error_ic, R.string.status_layout_error_request, listener)
        } else {
            showLayout(R.drawable.status_network_ic, R.string.status_layout_error_network, listener)
        }
    }

    /**
     * Resolves both resources against the layout's context and hands them to the Drawable
     * overload; a drawable that does not resolve is passed on as null.
     */
    fun showLayout(@DrawableRes drawableId: Int, @StringRes stringId: Int, listener: StatusLayout.OnRetryListener?) {
        val layout = getStatusLayout() ?: return
        showLayout(
            ContextCompat.getDrawable(layout.context, drawableId),
            layout.context.getString(stringId),
            listener
        )
    }

    fun showLayout(drawable: Drawable?, hint: CharSequence?, listener: StatusLayout.OnRetryListener?) {
        val layout = getStatusLayout() ?: return
        // Stamped before showing, so a loading call that arrives just after this does not cover
        // the empty or error view.
        layout.settledAt = SystemClock.uptimeMillis()
        layout.show()
        layout.setIcon(drawable)
        layout.setHint(hint)
        layout.setOnRetryListener(listener)
    }

    /** Background colour (a colour value) of the status view. */
    fun setStatusLayoutBackground(@ColorInt color: Int) {
        getStatusLayout()?.setStatusBackgroundColor(color)
    }

    /** Hint text colour, given as a colour resource. */
    fun setStatusLayoutHintColor(@ColorRes id: Int) {
        val layout = getStatusLayout() ?: return
        layout.setHintColor(ContextCompat.getColor(layout.context, id))
    }

    /**
     * Without a ConnectivityManager the device counts as online, so showError falls back to the
     * request error.
     */
    private fun isNetworkAvailable(context: Context): Boolean {
        val manager = ContextCompat.getSystemService(context, ConnectivityManager::class.java) ?: return true
        @Suppress("DEPRECATION")
        return manager.activeNetworkInfo?.isConnected == true
    }

    companion object {
        const val LOADING_DELAY_MS = 400L
    }
}
