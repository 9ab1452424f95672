/*
 * Looks up the first Geocoder match for a place name in three styles: blocking, background thread
 * with a main-thread callback, and suspend. Each asks for at most one result in the default
 * locale. An empty list or any exception becomes null after the stack trace is printed.
 */
package com.melnenix.liveai.util

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.os.Handler
import android.os.Looper
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object GeocodeHelper {

    @JvmStatic
    fun geocodeAddress(context: Context, locationName: String): Address? {
        return try {
            val addresses = Geocoder(context, Locale.getDefault()).getFromLocationName(locationName, 1)
            // A null list throws at !!, and the catch turns it into null as well.
            if (addresses!!.isNotEmpty()) addresses[0] else null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @JvmStatic
    fun geocodeAddressAsync(context: Context, locationName: String, callback: (Address?) -> Unit) {
        // Each call starts a new raw thread, so the blocking Geocoder call stays off the caller's
        // thread.
        Thread { this@GeocodeHelper.runGeocode(context, locationName, callback) }.start()
    }

    private fun runGeocode(context: Context, locationName: String, callback: (Address?) -> Unit) {
        try {
            val addresses = Geocoder(context, Locale.getDefault()).getFromLocationName(locationName, 1)
            val result = if (addresses!!.isNotEmpty()) addresses[0] else null
            // The result goes through the main looper so the callback can touch views. Failure
            // arrives through the same callback as null.
            Handler(Looper.getMainLooper()).post { deliverAddress(callback, result) }
        } catch (e: Exception) {
            e.printStackTrace()
            Handler(Looper.getMainLooper()).post { deliverFailure(callback) }
        }
    }

    private fun deliverAddress(callback: (Address?) -> Unit, address: Address?) {
        callback.invoke(address)
    }

    private fun deliverFailure(callback: (Address?) -> Unit) {
        callback.invoke(null)
    }

    suspend fun geocodeAddressAwait(context: Context, locationName: String): Address? {
        // suspendCoroutine runs the lookup inline on the calling coroutine's thread and does not
        // switch threads by itself. resolveAddress adds the IO dispatcher.
        return suspendCoroutine { continuation ->
            try {
                val addresses = Geocoder(context, Locale.getDefault()).getFromLocationName(locationName, 1)
                continuation.resume(if (addresses!!.isNotEmpty()) addresses[0] else null)
            } catch (e: Exception) {
                e.printStackTrace()
                continuation.resume(null)
            }
        }
    }

    /** The first match for the address, looked up on the IO dispatcher; null when none. */
    suspend fun resolveAddress(context: Context, locationName: String): Address? =
        withContext(Dispatchers.IO) { geocodeAddressAwait(context, locationName) }
}
