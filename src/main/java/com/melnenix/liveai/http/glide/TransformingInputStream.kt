/*
 * Wraps a stream whose bytes are SVG text and serves the version with CSS variables inlined. The
 * first read or available call reads the whole source as UTF-8, passes it through
 * SvgCssProcessor.inlineCssVariables and keeps the result in memory. Later calls read from that
 * buffer.
 */
package com.melnenix.liveai.http.glide

import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

/**
 *    desc   : InputStream 拦截器
 */
class TransformingInputStream(source: InputStream) : InputStream() {

    private val source: InputStream = source

    // 转换后的 inputStream
    private var decodedStream: InputStream? = null
    private var decoded = false // 标志位，防止重复转换

    /**
     * Runs the conversion at most once. If reading or transforming throws, the source itself
     * becomes the stream that later reads use.
     */
    private fun ensureDecoded() {
        if (!decoded) {
            try {
                // 读取整个原始流到字符串，指定 UTF-8 编码
                val reader = BufferedReader(InputStreamReader(source, "UTF-8"))
                val svgString = reader.readText()
                reader.close()

                // 内联 style 中的 CSS 变量
                val transformedSvg = SvgCssProcessor.inlineCssVariables(svgString)

                // 转换为流
                decodedStream = ByteArrayInputStream(transformedSvg.toByteArray(Charsets.UTF_8))
                decoded = true
            } catch (e: Exception) {
                // 如果转换失败，使用原始流
                decodedStream = source
                decoded = true
            }
        }
    }

    @Throws(IOException::class)
    override fun available(): Int {
        ensureDecoded()
        // Nothing is buffered before conversion, so the first call here triggers the full read of
        // the source.
        return decodedStream?.available() ?: 0
    }

    override fun close() {
        try {
            source.close()
            decodedStream?.close()
        } catch (ignored: IOException) {
            // 忽略异常
        }
    }

    override fun markSupported(): Boolean {
        return false
    }

    @Throws(IOException::class)
    override fun read(): Int {
        ensureDecoded()
        // Returns -1 from the fallback only if no stream exists, which cannot happen after
        // ensureDecoded.
        return decodedStream?.read() ?: -1
    }

    @Throws(IOException::class)
    override fun read(b: ByteArray): Int {
        ensureDecoded()
        return decodedStream?.read(b) ?: -1
    }

    @Throws(IOException::class)
    override fun read(b: ByteArray, off: Int, len: Int): Int {
        ensureDecoded()
        return decodedStream?.read(b, off, len) ?: -1
    }
}
