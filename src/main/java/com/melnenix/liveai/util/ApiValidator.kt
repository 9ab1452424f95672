/*
 * Checks whether a host name resolves and whether it answers, each as a suspend call moved onto
 * the IO dispatcher so the blocking DNS and socket work stays off the caller's thread.
 * isDomainReachable calls isDomainResolvable first, then sends an HTTPS HEAD request through one
 * shared OkHttp client with 5-second connect and read timeouts. pingDomain resolves the name
 * itself and probes it with InetAddress.isReachable. Lookup and connection failures come back as
 * false rather than as exceptions.
 */
package com.melnenix.liveai.util

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException
import java.net.InetAddress
import java.util.concurrent.TimeUnit

object ApiValidator {
    // Okhttp配置
    private val client = OkHttpClient.Builder()
        .connectTimeout(5, TimeUnit.SECONDS)
        .readTimeout(5, TimeUnit.SECONDS)
        .build()

    // 检查域名是否可达
    suspend fun isDomainReachable(domain: String): Boolean {
        return withContext(Dispatchers.IO) {
            // Only a 2xx answer counts as reachable, so a server that replies 404 or 500 to HEAD
            // gives false.
            try {
                // 先尝试解析域名
                if (!isDomainResolvable(domain)) return@withContext false

                // 构建请求，尝试HEAD请求以检查服务器是否能响应
                val request = Request.Builder()
                    .url("https://$domain")
                    .head()
                    .build()

                // 发送请求并检查响应
                client.newCall(request).execute().use { it.isSuccessful }
            } catch (e: IOException) {
                false
            }
        }
    }

    // 解析域名
    suspend fun isDomainResolvable(domain: String): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                // 尝试解析域名
                InetAddress.getByName(domain)
                true
            } catch (e: Exception) {
                false
            }
        }
    }

    // 使用InetAddress.isReachable检查域名是否可达
    suspend fun pingDomain(
        domain: String,
        timeout: Int = 3000
    ): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                val address = InetAddress.getByName(domain)
                address.isReachable(timeout)
            } catch (e: Exception) {
                false
            }
        }
    }
}
