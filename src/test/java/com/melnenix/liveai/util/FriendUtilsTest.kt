/*
 * The test logs in as "me" and opens that user's database first, then adds "ai7" as a friend. It
 * then checks the result three ways: the callback fired, the friend type queries agree, and the
 * stored relation reads back as JSON. After each asynchronous call the main looper is drained so
 * that queued callbacks run before the asserts.
 */
package com.melnenix.liveai.util

import android.os.Looper
import app.db.DbHelper
import com.melnenix.liveai.bean.FriendRelationBean
import com.google.gson.Gson
import com.tencent.imsdk.v2.V2TIMFriendInfoResult
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tuicore.TUILogin
import com.tencent.qcloud.tuicore.interfaces.TUICallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** addOrUpdateFriend makes an AI a friend on the IM side with its relation info, and the user's database mirrors it. */
@RunWith(RobolectricTestRunner::class)
class FriendUtilsTest {

    @Test
    fun addOrUpdateFriendAddsTheAiWithItsRelation() {
        val app = RuntimeEnvironment.getApplication()
        TUILogin.login(app, 0, "me", "sig", object : TUICallback() {
            override fun onSuccess() {}
            override fun onError(errorCode: Int, errorMessage: String) {}
        })
        DbHelper.initDatabase("me")
        var added = false
        FriendUtils.addOrUpdateFriend("ai7", "2", callback = object : V2TIMValueCallback<Any> {
            override fun onSuccess(t: Any?) { added = true }
            override fun onError(code: Int, desc: String?) {}
        }, fromAiId = "42", aiOrPlotType = "1")
        // Runs whatever is queued on the main looper, so a callback delivered there has set added
        // before it is asserted.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(added)
        assertTrue(FriendUtils.isFriendOfType("ai7", 2))
        assertTrue(FriendUtils.isSameRelation("ai7", "2", "", false, 2, "1"))
        var stored: FriendRelationBean? = null
        FriendUtils.getFriendInfo("ai7", object : V2TIMValueCallback<MutableList<V2TIMFriendInfoResult>> {
            override fun onSuccess(list: MutableList<V2TIMFriendInfoResult>?) {
                // The relation is stored as bytes under the custom key "info", so it is turned
                // back into a String before Gson parses it into a FriendRelationBean.
                val info = list!![0].friendInfo.friendCustomInfo["info"]!!
                stored = Gson().fromJson(String(info), FriendRelationBean::class.java)
            }
            override fun onError(code: Int, desc: String?) {}
        })
        shadowOf(Looper.getMainLooper()).idle()
        // The expected bean echoes the call: "2" is the type passed in, "42" comes from fromAiId
        // and "1" from aiOrPlotType. The assert relies on the bean's equals.
        assertEquals(FriendRelationBean("2", "2", "42", false, "1"), stored)
    }
}
