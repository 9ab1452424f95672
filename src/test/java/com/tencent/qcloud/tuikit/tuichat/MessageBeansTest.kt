package com.tencent.qcloud.tuikit.tuichat

import com.google.gson.Gson
import com.tencent.qcloud.tuikit.tuichat.bean.CustomNoticeMessage
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomNoticeMessageBean
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MessageBeansTest {
    /** The pay notice the chat page sends comes back as its bean, showing its text, or payTips when text is empty. */
    @Test
    fun noticePayloadParsesIntoItsDisplayString() {
        val notice = CustomNoticeMessage().apply { text = "文字聊天需要支付5个爱心/条"; chatUseNum = "5"; type = "1" }
        val bean = ChatMessageBuilder.buildCustomMessage(Gson().toJson(notice), "notice", ByteArray(0))
        assertTrue(bean is CustomNoticeMessageBean)
        assertEquals("文字聊天需要支付5个爱心/条", bean!!.onGetDisplayString())
        assertEquals("5", (bean as CustomNoticeMessageBean).chatUseNum)

        val tipsOnly = CustomNoticeMessage().apply { payTips = "余额不足" }
        assertEquals("余额不足", ChatMessageBuilder.buildCustomMessage(Gson().toJson(tipsOnly), "notice", ByteArray(0))!!.onGetDisplayString())
    }
}
