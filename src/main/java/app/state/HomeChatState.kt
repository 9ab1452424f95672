package app.state

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.tuicallengine.impl.base.LiveData

/**
 * Every field starts with an empty, false or null value, and reset() restores exactly those.
 */
class HomeChatState {
    var chatTitle = LiveData<String>().apply { set("") }
    var chatSubtitle = LiveData<String>().apply { set("") }
    var draft = LiveData<String>().apply { set("") }
    /**
     * Message fields may be null both initially and after reset(), so readers must handle that
     * case.
     */
    var lastMessage = LiveData<TUIMessageBean?>().apply { set(null) }
    var avatarUrl = LiveData<String>().apply { set("") }
    var nickname = LiveData<String>().apply { set("") }
    var remark = LiveData<String>().apply { set("") }
    var muted = LiveData<Boolean>().apply { set(false) }
    var topMessage = LiveData<TUIMessageBean?>().apply { set(null) }
    var pinnedMessage = LiveData<TUIMessageBean?>().apply { set(null) }
    var loading = LiveData<Boolean>().apply { set(false) }
    var unreadHint = LiveData<String>().apply { set("") }
    var notice = LiveData<String>().apply { set("") }
    var blocked = LiveData<Boolean>().apply { set(false) }
    var status = LiveData<String>().apply { set("") }
    var extra = LiveData<String>().apply { set("") }
    var background = LiveData<String>().apply { set("") }
    var hint = LiveData<String>().apply { set("") }
    var pinned = LiveData<Boolean>().apply { set(false) }

    companion object {
        const val NAME = "HomeChatState"

        /**
         * One shared instance created with the companion; values persist between screens until
         * reset().
         */
        private val INSTANCE = HomeChatState()

        val instance: HomeChatState
            get() = INSTANCE
    }

    /**
     * A field added above but missed here keeps its old value after reset().
     */
    fun reset() {
        chatTitle.set("")
        chatSubtitle.set("")
        draft.set("")
        lastMessage.set(null)
        avatarUrl.set("")
        nickname.set("")
        remark.set("")
        muted.set(false)
        topMessage.set(null)
        pinnedMessage.set(null)
        loading.set(false)
        unreadHint.set("")
        notice.set("")
        blocked.set(false)
        status.set("")
        extra.set("")
        background.set("")
        hint.set("")
        pinned.set(false)
    }
}
