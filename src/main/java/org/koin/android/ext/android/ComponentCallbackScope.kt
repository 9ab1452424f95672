package org.koin.android.ext.android

import android.content.ComponentCallbacks

/**
 * Return current KoinComponent defined Scope
 * This can be used from Activity/Fragment or Koin component
 */
fun ComponentCallbacks.getKoinScope(): org.koin.core.scope.a_2 {
    // Branches are tested in order, so a receiver matching several types takes the first one that
    // fits.
    return when (this) {
        is org.koin.android.scope.a_2 -> a()
        is org.koin.core.component.c_2 -> a()
        else -> (if (this is org.koin.core.component.a_2) b() else q00.b_2.get()).K().h()
    }
}
