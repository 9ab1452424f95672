/*
 * Fetches one GlideUrl asynchronously with OkHttp. loadData copies the URL and its headers into a
 * request and enqueues it with this object as the callback. onResponse or onFailure then reports
 * to Glide's DataCallback on OkHttp's callback thread, and cleanup closes the stream and response
 * body afterwards. cancel reads call from another thread, so that field is volatile.
 */
package com.melnenix.liveai.http.glide

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.HttpException
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.util.ContentLengthInputStream
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import java.io.IOException
import java.io.InputStream

/**
 *    desc   : 使用 OkHttp 请求网络图片
 */
internal class OkHttpStreamFetcher(private val callFactory: Call.Factory, private val glideUrl: GlideUrl) : DataFetcher<InputStream>, Callback {

    private var stream: InputStream? = null
    private var responseBody: ResponseBody? = null
    private var callback: DataFetcher.DataCallback<in InputStream>? = null
    @Volatile
    private var call: Call? = null

    override fun getDataClass(): Class<InputStream> {
        return InputStream::class.java
    }

    override fun cleanup() {
        try {
            stream?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        responseBody?.close()
        callback = null
    }

    override fun cancel() {
        // Copied into a local so the volatile field is read only once.
        val localCall = call
        localCall?.cancel()
    }

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
        val requestBuilder: Request.Builder = Request.Builder()
            .url(glideUrl.toStringUrl())
        for ((key, value) in glideUrl.headers) {
            requestBuilder.addHeader(key, value)
        }
        val request: Request = requestBuilder.build()
        // The callback is stored before enqueue because the response can arrive on another thread
        // right away.
        this.callback = callback
        call = callFactory.newCall(request)
        call?.enqueue(this)
    }

    override fun getDataSource(): DataSource {
        return DataSource.REMOTE
    }

    override fun onFailure(call: Call, e: IOException) {
        callback?.onLoadFailed(e)
    }

    override fun onResponse(call: Call, response: Response) {
        // Kept in the field even for a failed status so that cleanup can close it.
        responseBody = response.body
        if (response.isSuccessful) {
            val body = responseBody
            if (body != null) {
                val contentLength: Long = body.contentLength()
                // contentLength is -1 when the server sends no length.
                stream = ContentLengthInputStream.obtain(body.byteStream(), contentLength)
            }
            callback?.onDataReady(stream)
        } else {
            callback?.onLoadFailed(HttpException(response.message, response.code))
        }
    }
}
