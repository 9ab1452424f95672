package app.customtabs

import android.content.ComponentName
import android.content.Context
import androidx.annotation.RestrictTo
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsServiceConnection

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class CustomTabsAvailability(private val context: Context) {
    /**
     * Each call performs a fresh bind, so the result is never cached.
     */
    fun getBrowserType(): BrowserType {
        if (isAvailable()) return BrowserType.CustomTabs
        return BrowserType.Unknown
    }

    // Probes support by binding to Chrome's Custom Tabs service; any failure counts as unavailable.
    fun isAvailable(): Boolean {
        return try {
            // Returns the bind request's result immediately, without waiting for the connection
            // callback.
            val connection = CustomTabsConnection()
            val bound = CustomTabsClient.bindCustomTabsService(context, CHROME_PACKAGE, connection)
            if (bound) context.unbindService(connection)
            bound
        } catch (e: Throwable) {
            false
        }
    }

    // The callbacks are unused; the binding only serves as a probe.
    class CustomTabsConnection : CustomTabsServiceConnection() {
        override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) { }
        override fun onServiceDisconnected(name: ComponentName) { }
    }

    companion object {
        /**
         * Only this package is probed; other browsers always report Unknown.
         */
        const val CHROME_PACKAGE = "com.android.chrome"
    }
}
