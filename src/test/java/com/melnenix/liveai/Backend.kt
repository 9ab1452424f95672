package com.melnenix.liveai

import android.os.Looper
import androidx.test.platform.app.InstrumentationRegistry
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.hjq.http.EasyConfig
import com.melnenix.liveai.http.api.GetCodeApi
import com.melnenix.liveai.stub.server.BackendStandIn
import com.tencent.imsdk.v2.V2TIMManager
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.rules.ExternalResource
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Shadows.shadowOf
import server.RequestServer
import java.time.Duration

/**
 * The backend stand-in for one test: started and made the app's server host before the test, stopped after it
 * (with the host setting and the "token" param cleared). The app's own start configures EasyHttp.
 */
class Backend : ExternalResource() {

    lateinit var server: BackendStandIn
        private set
    val baseUrl: String get() = server.baseUrl()

    override fun before() {
        // Each test's backend numbers its users, and so their IM ids, afresh: the IM service starts afresh too.
        V2TIMManager.resetService()
        server = BackendStandIn.start(0)
        System.setProperty(RequestServer.BASE_URL_SETTING, server.baseUrl())
    }

    override fun after() {
        // Dialogs left open would still get the answers of their requests after the test (from the
        // stopped server) and show them in the next one: dismissing them ends their lifecycle.
        ShadowDialog.getShownDialogs().forEach { it.dismiss() }
        // Screens left open would go on hearing the in-process IM service and the app's shared state (HomeChatState)
        // in the next test, where a device starts a new process: the test's screens end with it.
        val instrumentation = InstrumentationRegistry.getInstrumentation()
        // at() is queried afresh on each of the next three lines. An activity paused by the first
        // step is therefore in PAUSED when the second step runs and gets stopped, and the third
        // step destroys it. Every open activity goes through pause, stop and destroy in that
        // order.
        fun at(vararg stages: Stage) = stages.flatMap { ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(it) }
        at(Stage.RESUMED).forEach { instrumentation.callActivityOnPause(it) }
        at(Stage.PAUSED, Stage.STARTED).forEach { instrumentation.callActivityOnStop(it) }
        at(Stage.STOPPED, Stage.RESTARTED, Stage.CREATED).forEach { instrumentation.callActivityOnDestroy(it) }
        // Cleared only after the screens have ended, so the next test starts without this test's
        // login.
        EasyConfig.getInstance().removeParam("token")
        System.clearProperty(RequestServer.BASE_URL_SETTING)
        server.stop()
    }

    /** A form POST straight to the stand-in, for a test's own calls; returns the answer's envelope. */
    fun post(path: String, vararg params: Pair<String, String>): JsonObject {
        val form = FormBody.Builder().apply { params.forEach { (k, v) -> add(k, v) } }.build()
        val request = Request.Builder().url(baseUrl + path).post(form).build()
        // A blocking call on a fresh client; use closes the response, and the body must parse as a
        // JSON object or the test fails.
        OkHttpClient().newCall(request).execute().use { return JsonParser.parseString(it.body!!.string()).asJsonObject }
    }

    /**
     * Logs a phone (or an e-mail address, one with '@') in with the code the stand-in sent it; the token becomes
     * EasyConfig's "token" param and is returned.
     */
    fun login(account: String): String {
        val token = if ('@' in account) {
            post("user/emailCaptcha", "email" to account)
            post("user/loginEmail", "email" to account, "code" to server.codeSentTo(account))
        } else {
            post(GetCodeApi().api, "mobile" to account, "type" to "1")
            post("user/login", "phone" to account, "code" to server.codeSentTo(account))
        }["data"].asJsonObject["token"].asString
        EasyConfig.getInstance().addParam("token", token)
        return token
    }

    /**
     * Runs the main looper (advancing its clock by step each round) until the condition holds, as HTTP answers
     * come in on other threads; false if it still doesn't after timeoutMs of real time.
     */
    fun waitFor(timeoutMs: Long = 10_000, step: Duration = Duration.ZERO, condition: () -> Boolean): Boolean {
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // A zero step only runs tasks that are already due; a non-zero step also advances the
            // looper clock, so delayed posts fire too.
            if (step.isZero) looper.idle() else looper.idleFor(step)
            if (condition()) return true
            // The condition is checked before the deadline, so a condition that first holds in the
            // last round still returns true. The 20 ms sleep gives the HTTP threads time to post
            // their answers.
            if (System.currentTimeMillis() > end) return false
            Thread.sleep(20)
        }
    }
}
