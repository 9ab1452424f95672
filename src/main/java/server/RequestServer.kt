/*
 * Picks the host on every call: a non-empty system property wins, else AppConfig's URL is used,
 * and a missing final slash is then added, while a value already ending in one is returned as is.
 */
package server

import app.callkit.AppConfig
import com.hjq.http.config.IRequestServer

/**
 * The app's backend. Its address comes from the setting `liveai.base_url` (a system property, e.g.
 * the local stand-in that tests and the start command run) and is otherwise AppConfig's base URL.
 * Page addresses are appended to it, so it ends with "/".
 */
class RequestServer : IRequestServer {

    override fun getHost(): String {
        val host = System.getProperty(BASE_URL_SETTING).takeUnless { it.isNullOrEmpty() } ?: AppConfig.getBaseUrl()
        return if (host.endsWith("/")) host else "$host/"
    }

    companion object {
        const val BASE_URL_SETTING = "liveai.base_url"
    }
}
