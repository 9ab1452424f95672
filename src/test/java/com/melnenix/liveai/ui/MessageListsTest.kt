package com.melnenix.liveai.ui

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.db.DbHelper
import com.melnenix.liveai.R
import com.melnenix.liveai.ui.activity.AboutActivity
import com.melnenix.liveai.ui.fragment.MessageListFragment
import com.melnenix.liveai.util.FriendUtils
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.qcloud.tuicore.TUILogin
import com.tencent.qcloud.tuicore.interfaces.TUICallback
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The messages tab lists the user's IM conversations, named from the user's database, with their unread counts. */
@RunWith(RobolectricTestRunner::class)
class MessageListsTest {

    @Test
    fun messageListShowsTheConversationsTheUserHas() {
        val app = RuntimeEnvironment.getApplication()
        TUILogin.login(app, 0, "me", "sig", object : TUICallback() {
            override fun onSuccess() {}
            override fun onError(errorCode: Int, errorMessage: String) {}
        })
        DbHelper.initDatabase("me")
        DbHelper.saveUser("ai7", "Luna", "", "2")
        FriendUtils.addOrUpdateFriend("ai7", "2", fromAiId = "42", aiOrPlotType = "1")
        V2TIMManager.getMessageManager().deliverC2CMessage("ai7", V2TIMManager.getMessageManager().createTextMessage("hello"))
        V2TIMManager.getMessageManager().deliverC2CMessage("ai7", V2TIMManager.getMessageManager().createTextMessage("again"))
        shadowOf(Looper.getMainLooper()).idle()

        val host = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        val fragment = MessageListFragment.newInstance()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rv_list)!!
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        assertEquals(1, list.adapter!!.itemCount)
        val row = list.getChildAt(0)
        assertEquals("Luna", row.findViewById<TextView>(R.id.tv_conversation_title)!!.text.toString())
        assertEquals("2", row.findViewById<TextView>(R.id.tv_conversation_unread)!!.text.toString())
    }
}
