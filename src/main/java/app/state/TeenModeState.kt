/*
 * Keeps one enabled flag, false by default, in a private instance that is reached only through
 * getInstance. Reset turns the flag off again.
 */
package app.state

import com.tencent.qcloud.tuikit.tuicallengine.impl.base.LiveData

class TeenModeState {
    var enabled = LiveData<Boolean>().apply { set(false) }

    companion object {
        const val NAME = "TeenModeState"
        private val INSTANCE = TeenModeState()
        fun getInstance(): TeenModeState = INSTANCE
    }

    fun reset() {
        enabled.set(false)
    }
}
