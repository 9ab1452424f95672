package com.melnenix.liveai.stub

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.melnenix.liveai.http.api.AiCardOpenApi
import com.melnenix.liveai.http.api.AiCreateApi
import com.melnenix.liveai.http.api.GetCodeApi
import com.melnenix.liveai.http.api.ImageCaptchaApi
import com.melnenix.liveai.http.api.UserLoveNumberApi
import com.melnenix.liveai.http.api.UserUpdateApi
import com.melnenix.liveai.stub.server.BackendStandIn
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/** The backend stand-in keeps the rules the app relies on: code login, -401 without a token, zero balances. */
class BackendStandInTest {

    private lateinit var backend: BackendStandIn
    private val client = OkHttpClient()

    @Before
    fun setUp() {
        backend = BackendStandIn.start(0)
    }

    @After
    fun tearDown() {
        backend.stop()
    }

    /** Posts a form with the app's common params (as its interceptor adds them) plus the given ones. */
    private fun post(path: String, vararg params: Pair<String, String>): JsonObject {
        val form = FormBody.Builder()
        listOf("equipment_id" to "e1", "origin_type" to "Android", "timestamp" to "1", "version" to "1.3.7",
            "language" to "zh_cn", "sign" to "x", "channel" to "test", "is_app_shop" to "0",
            "region_source" to "0").plus(params).forEach { (k, v) -> form.add(k, v) }
        val request = Request.Builder().url(backend.baseUrl() + path).post(form.build()).build()
        client.newCall(request).execute().use { return JsonParser.parseString(it.body!!.string()).asJsonObject }
    }

    @Test
    fun anImageCaptchaGatesTheSmsCodeAndCardsCostLove() {
        val captcha = post(ImageCaptchaApi().api)["data"].asJsonObject["image"].asString
        client.newCall(Request.Builder().url(captcha).build()).execute().use {
            assertEquals("image/png", it.header("Content-Type"))
        }
        val shown = backend.captchaShownTo("e1")
        val wrong = if (shown == "0000") "1111" else "0000"
        assertNotEquals(0, post(GetCodeApi().api, "mobile" to "13800000001", "image_captcha" to wrong)["code"].asInt)
        assertEquals(0, post(ImageCaptchaApi().api)["code"].asInt)
        val code = backend.captchaShownTo("e1")
        assertEquals(0, post(GetCodeApi().api, "mobile" to "13800000001", "image_captcha" to code)["code"].asInt)

        val token = post("user/login", "phone" to "13800000001", "code" to backend.codeSentTo("13800000001"))
            .getAsJsonObject("data")["token"].asString
        val ai = post(AiCreateApi().api, "token" to token, "nickname" to "Lin")["data"].asJsonObject["id"].asString
        // Opening a card spends love numbers; a fresh account has none.
        assertEquals(1020, post(AiCardOpenApi().api, "token" to token, "id" to ai, "open_num" to "1")["code"].asInt)
    }

    @Test
    fun onlyTheSentCodeLogsInAndTheTokenOpensUserPaths() {
        val phone = "13800000000"
        assertEquals(-401, post(UserLoveNumberApi().api)["code"].asInt)
        assertEquals(0, post(GetCodeApi().api, "mobile" to phone, "type" to "1")["code"].asInt)
        val code = backend.codeSentTo(phone)
        assertTrue(code.matches(Regex("\\d{6}")))

        val wrong = if (code == "000000") "111111" else "000000"
        assertNotEquals(0, post("user/login", "phone" to phone, "code" to wrong)["code"].asInt)
        val login = post("user/login", "phone" to phone, "code" to code)
        assertEquals(0, login["code"].asInt)
        val token = login["data"].asJsonObject["token"].asString
        // A used code does not log in again.
        assertNotEquals(0, post("user/login", "phone" to phone, "code" to code)["code"].asInt)

        assertEquals("0", post(UserLoveNumberApi().api, "token" to token)["data"].asJsonObject["love_number"].asString)
        post(UserUpdateApi().api, "token" to token, "nickname" to "Mia")
        assertEquals("Mia", post("user/info", "token" to token)["data"].asJsonObject["nickname"].asString)

        // A recharge order credits nothing until the test pays it.
        val order = post("user_recharge/rechargeLove", "token" to token, "category_id" to "1", "pay_type" to "12")
        val orderSn = order["data"].asJsonObject["order_sn"].asString
        assertEquals("0", post(UserLoveNumberApi().api, "token" to token)["data"].asJsonObject["love_number"].asString)
        assertTrue(backend.payOrder(orderSn))
        assertEquals("60", post(UserLoveNumberApi().api, "token" to token)["data"].asJsonObject["love_number"].asString)
    }
}
