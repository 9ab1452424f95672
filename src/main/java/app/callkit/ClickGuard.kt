/*
 * Flags rapid repeated clicks by comparing the last two uptime timestamps, which are kept in one
 * array shared by every caller.
 */
package app.callkit

import android.os.SystemClock

/**
 * 防双击工具类。
 */
object ClickGuard {

    private val clickTimestamps = LongArray(2)

    /**
     * 1500ms 内算快速点击
     */
    val isFastClick: Boolean
        get() = isFastClickWithin(1500)

    /**
     * 与上一次点击相隔不超过 withinMs 毫秒时算快速点击
     */
    fun isFastClickWithin(withinMs: Int): Boolean {
        // Shifting in the current time means each check also records a click. Example: previous
        // click at 10,000 ms, now 10,400 ms, withinMs 500: 10,000 >= 9,500, so the click is fast.
        System.arraycopy(clickTimestamps, 1, clickTimestamps, 0, clickTimestamps.size - 1)
        clickTimestamps[clickTimestamps.size - 1] = SystemClock.uptimeMillis()
        val isFast = clickTimestamps[0] >= SystemClock.uptimeMillis() - withinMs
        return isFast
    }
}
