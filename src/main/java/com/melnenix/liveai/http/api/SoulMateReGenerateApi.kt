/*
 * Asks the server to start a new portrayal task, and gives this one request its own OkHttp client
 * with much longer timeouts.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.EasyConfig
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestClient
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

class SoulMateReGenerateApi: IRequestApi, IRequestClient {
    override fun getApi(): String {
        return "/SoulMate/generatePortrayalTask";
    }

    override fun getOkHttpClient(): OkHttpClient {
        // newBuilder starts from the shared global client, so its other settings stay and only the
        // three timeouts change; 600000 ms is ten minutes each.
        val okHttpClient = EasyConfig.getInstance().client.newBuilder()
        okHttpClient.readTimeout(600000, TimeUnit.MILLISECONDS)
        okHttpClient.writeTimeout(600000, TimeUnit.MILLISECONDS)
        okHttpClient.connectTimeout(600000, TimeUnit.MILLISECONDS)

        return okHttpClient.build()
    }

}
