/*
 * Turns the JSON text of a conversation's last message into a TUIMessageBean. It tries Gson
 * deserialization into one message bean type after another, and moves to the next type only when
 * the previous attempt throws. Only the text and calling attempts assign the returned value, so
 * the result is null when both of those fail.
 */
package com.melnenix.liveai.util

import com.hjq.gson.factory.GsonFactory
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.CallingMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomRewardLoveMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.TextMessageBean

object MessageBeanParser {
    /**
     * 解析最后一条消息
     * */
    fun parseMessageBean(lastMessageText: String): TUIMessageBean? {
        var tuiMessageBean: TUIMessageBean? = null
        try {
            // 文本消息
            tuiMessageBean = GsonFactory.getSingletonGson()
                .fromJson(lastMessageText, TextMessageBean::class.java)
        } catch (e: Exception) {
            try {
                // 音视频通话
                tuiMessageBean = GsonFactory.getSingletonGson()
                    .fromJson(lastMessageText, CallingMessageBean::class.java)
            } catch (e: Exception) {
                try {
                    // 打赏消息
                    val messageBean = GsonFactory.getSingletonGson()
                        .fromJson(lastMessageText, CustomRewardLoveMessageBean::class.java)
                } catch (e: Exception) {
                    // Only this last exception is reported to Bugly; the earlier ones are dropped.
                    CrashReport.postCatchedException(e)
                }
            }
        }
        return tuiMessageBean
    }
}
