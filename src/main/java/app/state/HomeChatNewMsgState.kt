package app.state

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.tuicallengine.impl.base.LiveData

class HomeChatNewMsgState {
    /**
     * Starts as null and reset() returns it to null, so readers must handle no message.
     */
    var latestMessage = LiveData<TUIMessageBean?>().apply { set(null) }
    var text = LiveData<String>().apply { set("") }

    companion object {
        const val NAME = "HomeChatNewMsgState"

        /**
         * Single shared instance; its values persist until reset() is called.
         */
        private val INSTANCE = HomeChatNewMsgState()

        val instance: HomeChatNewMsgState
            get() = INSTANCE
    }

    fun reset() {
        latestMessage.set(null)
        text.set("")
    }
}
