/*
 * Each HTTP answer passes through requestSuccess, which parses it and sends any envelope to
 * checkCode. Any exception, whether thrown there or by the network, then goes through requestFail,
 * which keeps the ones checkCode made and gives the rest readable messages. readCache and
 * writeCache share cacheKey and a second key ending in "#time" with the time of storing.
 * clearCache removes only keys with the cache prefix.
 */
package com.melnenix.liveai.http.model

import android.app.Application
import com.google.gson.JsonParseException
import com.hjq.gson.factory.GsonFactory
import com.hjq.http.config.IRequestCache
import com.hjq.http.config.IRequestHandler
import com.hjq.http.model.CacheMode
import com.hjq.http.request.HttpRequest
import com.hjq.toast.Toaster
import com.melnenix.liveai.R
import com.tencent.mmkv.MMKV
import exception.ApiErrorException
import exception.PropNotEnoughException
import okhttp3.Response
import java.io.IOException
import java.lang.reflect.Type
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Turns the server's answers into results: the envelope is parsed into the listener's type; an answer
 * whose code is not 0 becomes an exception (its message is shown once, here); network and parse
 * failures become messages the user can read. Answers of cached APIs are kept in MMKV.
 */
class RequestHandler(private val application: Application) : IRequestHandler {

    override fun requestSuccess(httpRequest: HttpRequest<*>, response: Response, type: Type): Any {
        if (!response.isSuccessful) {
            // A non-2xx status never reaches the parser; a 502, for example, becomes the server
            // error text followed by " (502)".
            throw IOException(application.getString(R.string.http_server_error) + " (" + response.code + ")")
        }
        val text = response.body?.string() ?: throw IOException(application.getString(R.string.http_response_null_body))
        // A listener that asks for String gets the raw body, with no envelope and no code check.
        if (type == String::class.java) {
            return text
        }
        val result: Any = try {
            GsonFactory.getSingletonGson().fromJson(text, type)
        } catch (e: JsonParseException) {
            throw IOException(application.getString(R.string.http_data_explain_error), e)
        } ?: throw IOException(application.getString(R.string.http_response_null_body))

        // Only envelopes carry a code to check; other types are returned as parsed.
        if (result is HttpData<*>) {
            result.responseHeaders = response.headers.toMap()
            checkCode(result)
        }
        return result
    }

    private fun checkCode(data: HttpData<*>) {
        if (data.isSuccess) {
            return
        }
        // An envelope with no msg still gets a message, so the exception and the toast always have
        // text.
        val message = data.msg ?: application.getString(R.string.http_response_error)
        when {
            // Only these codes are thrown without a toast, leaving the message to whoever catches
            // the PropNotEnoughException.
            data.isCode1019 || data.isCode1020 || data.isCode1021Or1022 -> throw PropNotEnoughException(message)
            data.isAuthError -> {
                // The login has expired: the stored token no longer opens anything.
                MMKV.defaultMMKV().removeValueForKey("kv_token")
                Toaster.show(application.getString(R.string.http_token_error))
                // A missing code never reaches this branch, because isAuthError needs a code; in
                // the branch below a missing code is passed as 0.
                throw ApiErrorException(data.code ?: 0, message)
            }
            else -> {
                Toaster.show(message)
                throw ApiErrorException(data.code ?: 0, message)
            }
        }
    }

    override fun requestFail(httpRequest: HttpRequest<*>, throwable: Throwable): Throwable {
        return when (throwable) {
            is ApiErrorException, is PropNotEnoughException -> throwable
            is SocketTimeoutException -> IOException(application.getString(R.string.http_server_out_time), throwable)
            is UnknownHostException -> IOException(application.getString(R.string.http_network_error), throwable)
            is IOException -> throwable.takeIf { !it.message.isNullOrEmpty() }
                ?: IOException(application.getString(R.string.http_network_error), throwable)
            else -> Exception(throwable.message ?: application.getString(R.string.http_unknown_error), throwable)
        }
    }

    /** Cached answers: the JSON of the answer and when it was stored, under the request's api and fields. */
    override fun readCache(httpRequest: HttpRequest<*>, type: Type, cacheTime: Long): Any? {
        // No key means the API never caches, so the request goes to the network.
        val key = cacheKey(httpRequest) ?: return null
        val kv = MMKV.defaultMMKV()
        val json = kv.decodeString(key) ?: return null
        val time = kv.decodeLong("$key#time", 0L)
        // Long.MAX_VALUE means the entry never expires; otherwise, with a cacheTime of 60,000 ms,
        // an entry stored 90 s ago is too old and null is returned. A missing time reads as 0,
        // which makes the entry old.
        if (cacheTime != Long.MAX_VALUE && System.currentTimeMillis() - time > cacheTime) {
            return null
        }
        return try {
            GsonFactory.getSingletonGson().fromJson<Any>(json, type)
        } catch (e: JsonParseException) {
            // Stored JSON that no longer fits the type is treated as no cache at all.
            null
        }
    }

    override fun writeCache(httpRequest: HttpRequest<*>, response: Response, result: Any): Boolean {
        val key = cacheKey(httpRequest) ?: return false
        val kv = MMKV.defaultMMKV()
        // What is stored is the parsed result turned back into JSON, not the raw body, so
        // readCache parses it into the same type.
        kv.encode(key, GsonFactory.getSingletonGson().toJson(result))
        kv.encode("$key#time", System.currentTimeMillis())
        return true
    }

    override fun clearCache() {
        val kv = MMKV.defaultMMKV()
        // Only keys with the cache prefix are removed, so other values in the default MMKV, such
        // as the token, stay.
        kv.allKeys()?.filter { it.startsWith(CACHE_PREFIX) }?.forEach { kv.removeValueForKey(it) }
    }

    private fun cacheKey(httpRequest: HttpRequest<*>): String? {
        val api = httpRequest.requestApi ?: return null
        // Only an IRequestCache set to NO_CACHE is left out; an API that does not implement
        // IRequestCache still gets a key.
        if (api is IRequestCache && api.cacheMode == CacheMode.NO_CACHE) {
            return null
        }
        // The api's fields as JSON make requests with different parameters cache apart; for
        // example, an order detail gives "http_cache:user_recharge/orderDetail?" followed by its
        // order_sn as JSON.
        return CACHE_PREFIX + api.api + "?" + GsonFactory.getSingletonGson().toJson(api)
    }

    companion object {
        private const val CACHE_PREFIX = "http_cache:"
    }
}
