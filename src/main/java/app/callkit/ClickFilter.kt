/*
 * Debounces clicks by remembering, in one synchronized map, when each view id or string key was
 * last clicked.
 */
package app.callkit

import android.os.SystemClock
import android.view.View

/**
 * 防快速点击: a click counts as fast when the same view (or key) was clicked less than the interval ago.
 */
object ClickFilter {

    private const val DEFAULT_INTERVAL = 500L
    private const val DOUBLE_CLICK_INTERVAL = 1000L

    /**
     * Entries are never removed. An Int view id and a String key never match each other.
     */
    private val lastClicks = HashMap<Any, Long>()

    /**
     * All views without an id share View.NO_ID, and so they share one entry.
     */
    fun isFastClick(view: View): Boolean = isFastClickByKey(view.id, DEFAULT_INTERVAL)

    fun isFastClick(view: View, interval: Long): Boolean = isFastClickByKey(view.id, interval)

    fun isFastClick(key: String): Boolean = isFastClickByKey(key, DEFAULT_INTERVAL)

    fun isFastClick(key: String, interval: Long): Boolean = isFastClickByKey(key, interval)

    /** A second click on the view within a second. */
    fun isFastDoubleClick(view: View): Boolean = isFastClickByKey(view.id, DOUBLE_CLICK_INTERVAL)

    /** Records the click and returns true when it came too soon after the last one. */
    fun filter(view: View): Boolean = isFastClick(view)

    @Synchronized
    fun isFastClickByKey(key: Any, interval: Long): Boolean {
        // uptimeMillis doesn't follow wall-clock changes, so changing the device time can't make a
        // click look fast or slow.
        val now = SystemClock.uptimeMillis()
        val last = lastClicks[key]
        // The time is stored even for a fast click, so each rapid tap restarts the window: taps at
        // 0, 400 and 800 ms with interval 500 give false, true, true.
        lastClicks[key] = now
        return last != null && now - last < interval
    }
}
