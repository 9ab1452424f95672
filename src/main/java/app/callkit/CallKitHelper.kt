/*
 * Logs, under the CallKitHelper tag, that voice calls are off for this package; it sets nothing up
 * and needs no teardown.
 */
package app.callkit

import android.app.Application
import timber.log.Timber

/**
 * Sets up the voice call kit. The call engine can't be had in this build, so init only notes that
 * calls are unavailable.
 */
object CallKitHelper {

    fun init(application: Application) {
        Timber.tag("CallKitHelper").i("call engine not available in %s; voice calls are off", application.packageName)
    }
}
