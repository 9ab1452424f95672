package com.melnenix.liveai.http

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.melnenix.liveai.util.DownloadUtils
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.InetSocketAddress

/** DownloadUtils through the EasyHttp download stand-in, against a local HTTP server. */
@RunWith(RobolectricTestRunner::class)
class EasyHttpStandInTest {

    private val content = ByteArray(50_000) { (it % 251).toByte() }
    private lateinit var server: HttpServer
    private val ranges = mutableListOf<String?>()

    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/voice.mp3") { exchange ->
            val range = exchange.requestHeaders.getFirst("Range")
            synchronized(ranges) { ranges.add(range) }
            val from = range?.removePrefix("bytes=")?.removeSuffix("-")?.toInt() ?: 0
            val body = content.copyOfRange(from, content.size)
            exchange.sendResponseHeaders(if (from > 0) 206 else 200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    @After
    fun stopServer() = server.stop(0)

    private val url get() = "http://127.0.0.1:${server.address.port}/voice.mp3"

    private class Owner : LifecycleOwner {
        val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
        override fun getLifecycle(): Lifecycle = registry
    }

    private class Recorder : DownloadUtils.DownloadCallback {
        val events = mutableListOf<String>()
        override fun onStart() { events.add("start") }
        override fun onSuccess(path: String?) { events.add("success $path") }
        override fun onDownloadEnd() { events.add("end") }
        override fun onDownloadFail(message: String?) { events.add("fail $message") }
    }

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun downloadWritesTheFileAndResumesAPartialOne() {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "sounds/voice.mp3")
        val owner = Owner()

        val first = Recorder()
        DownloadUtils.download(owner, url, file.path, first)
        idleUntil { "end" in first.events }
        assertEquals(listOf("start", "success ${file.path}", "end"), first.events)
        assertArrayEquals(content, file.readBytes())

        // A partial file is completed with a Range request.
        file.writeBytes(content.copyOfRange(0, 20_000))
        val second = Recorder()
        DownloadUtils.download(owner, url, file.path, second)
        idleUntil { "end" in second.events }
        assertEquals(listOf("start", "success ${file.path}", "end"), second.events)
        assertEquals(listOf(null, "bytes=20000-"), ranges)
        assertArrayEquals(content, file.readBytes())
    }

    @Test
    fun destroyedOwnerGetsNoCallback() {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "voice2.mp3")
        val owner = Owner()
        val recorder = Recorder()
        DownloadUtils.download(owner, url, file.path, recorder)
        owner.registry.currentState = Lifecycle.State.DESTROYED
        idleUntil { file.length() == content.size.toLong() }
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("start"), recorder.events)
        assertTrue(file.exists())
    }
}
