package com.melnenix.liveai.app

import app.callkit.ChatGlobalState
import app.callkit.ClickFilter
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import org.koin.core.context.stopKoin
import java.lang.reflect.Modifier

/**
 * Robolectric creates the manifest's application anew for each test, in one process, while Koin's
 * context and the app's static state are process-wide; on a device each start is a new process.
 * Robolectric uses this class in place of AppApplication: it ends the previous test's Koin, clears
 * ClickFilter's click times, gives ChatGlobalState back the values it started with, clears the
 * screens' reload-on-return flags, and signs the IM out, as a new process would.
 */
class TestAppApplication : AppApplication() {

    override fun onCreate() {
        stopKoin()
        (ClickFilter::class.java.getDeclaredField("lastClicks").apply { isAccessible = true }.get(ClickFilter) as MutableMap<*, *>).clear()
        startState.forEach { (field, value) ->
            val current = field.get(null)
            if (current is MutableCollection<*>) current.clear() else if (current is MutableMap<*, *>) current.clear()
            else if (!Modifier.isFinal(field.modifiers)) field.set(null, value)
        }
        reloadFlags.forEach { it.setBoolean(null, false) }
        V2TIMManager.getInstance().logout(object : V2TIMCallback {
            override fun onSuccess() {}
            override fun onError(code: Int, desc: String?) {}
        })
        super.onCreate()
    }

    private companion object {
        /** ChatGlobalState's static fields and the values they held when the class was first loaded. */
        val startState = ChatGlobalState::class.java.declaredFields
            .filter { Modifier.isStatic(it.modifiers) }
            .onEach { it.isAccessible = true }
            .associateWith { it.get(null) }

        /** The screens' static isChange flags: a flag one test left set reloads a later test's screen a second time. */
        val reloadFlags = listOf(
            "ui.activity.PayoutsActivity", "ui.activity.MineWalletActivity", "ui.activity.VipChatCardActivity",
            "ui.activity.MyEarningsActivity", "ui.activity.MineHeartbeatCardsActivity", "ui.activity.MineHeartbeatCardsMoreActivity",
            "ui.fragment.HomeChatAiFragment", "ui.fragment.MessageListFragment", "ui.fragment.MessageOtherListFragment",
            "ui.fragment.MessageFollowListFragment", "ui.fragment.MineFragment", "ui.fragment.MineTalkedListFragment",
            "ui.fragment.MineTalkedAndFollowListFragment", "ui.fragment.MineFollowListFragment",
        ).map { Class.forName("com.melnenix.liveai.$it").getDeclaredField("isChange").apply { isAccessible = true } }
    }
}
