/*
 * Keeps four LiveData holders for a counter, a flag and two strings in one shared instance. Each
 * holder starts at zero, false or empty, and reset writes those same defaults back.
 */
package app.state

import com.tencent.qcloud.tuikit.tuicallengine.impl.base.LiveData

class CommonState {
    var counter = LiveData<Int>().apply { set(0) }
    var flag = LiveData<Boolean>().apply { set(false) }
    var text = LiveData<String>().apply { set("") }
    var label = LiveData<String>().apply { set("") }

    companion object {
        const val NAME = "CommonState"
        @JvmField
        val instance = CommonState()
        fun getInstance(): CommonState = instance
    }

    /**
     * Writes back the same values the initializers set, so a reset object matches a fresh one.
     */
    fun reset() {
        counter.set(0)
        flag.set(false)
        text.set("")
        label.set("")
    }
}
