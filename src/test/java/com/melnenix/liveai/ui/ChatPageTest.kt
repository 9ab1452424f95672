package com.melnenix.liveai.ui

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.melnenix.liveai.R
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tuikit.tuichat.bean.C2CChatInfo
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIC2CChatFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A friend chat page: a typed text is sent, stored in the IM conversation and listed; a delivered message shows. */
@RunWith(RobolectricTestRunner::class)
class ChatPageTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun shownTexts(page: TUIC2CChatFragment): List<String> {
        val list = page.chatView.messageLayout
        list.measure(1080, 1920)
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.msg_body_tv)?.text?.toString() }
    }

    @Test
    fun sendsTypedTextAndShowsDeliveredMessage() {
        V2TIMManager.getInstance().login("me", "sig", object : V2TIMCallback {
            override fun onSuccess() {}
            override fun onError(code: Int, desc: String?) {}
        })
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val page = TUIC2CChatFragment()
        page.setChatInfo(C2CChatInfo().apply { id = "friend_1"; customType = "5"; fromType = "5"; userCurrentSelfImId = "me" })
        page.setToken("token")
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        idle()

        page.chatView.inputLayout.inputText.setText("hello there")
        page.chatView.inputLayout.findViewById<TextView>(R.id.tv_input_send)!!.performClick()
        idle()

        var stored: List<V2TIMMessage> = emptyList()
        V2TIMManager.getMessageManager().getC2CHistoryMessageList("friend_1", 20, null, object : V2TIMValueCallback<List<V2TIMMessage>> {
            override fun onSuccess(t: List<V2TIMMessage>) { stored = t }
            override fun onError(code: Int, desc: String?) {}
        })
        idle()
        assertEquals(listOf("hello there"), stored.map { it.textElem.text })
        assertTrue(stored[0].cloudCustomData.contains("\"type\":\"5\""))
        assertTrue(shownTexts(page).contains("hello there"))

        V2TIMManager.getMessageManager().deliverC2CMessage("friend_1", V2TIMManager.getMessageManager().createTextMessage("hi, how are you?"))
        idle()
        assertEquals(listOf("hello there", "hi, how are you?"), shownTexts(page))
    }
}
