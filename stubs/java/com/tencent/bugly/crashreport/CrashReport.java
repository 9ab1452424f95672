// Stand-in for the Bugly crash reporting library (com.tencent.bugly.crashreport): nothing leaves the device.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

/** Records its initialisation and writes caught exceptions to the log. */
public final class CrashReport {

    private static final String TAG = "CrashReport";

    private static volatile boolean sInitialized;
    private static volatile String sAppId;

    private CrashReport() {
    }

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        sAppId = appId;
        sInitialized = true;
        Log.i(TAG, "initialised for " + appId + (isDebug ? " (debug)" : ""));
    }

    /**
     * Only writes the exception to the log here, while Bugly reports it to its service.
     */
    public static void postCatchedException(Throwable throwable) {
        Log.w(TAG, (sInitialized ? "caught exception [" + sAppId + "]" : "caught exception (not initialised)"),
                throwable);
    }
}
