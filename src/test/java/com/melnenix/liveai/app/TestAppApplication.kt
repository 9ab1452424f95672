package com.melnenix.liveai.app

import org.koin.core.context.stopKoin

/**
 * Robolectric creates the manifest's application anew for each test, in one process, while Koin's
 * context is process-wide; on a device each start is a new process. Robolectric uses this class in
 * place of AppApplication, and it ends the previous test's Koin first.
 */
class TestAppApplication : AppApplication() {

    override fun onCreate() {
        stopKoin()
        super.onCreate()
    }
}
