// Stand-in for Tencent TUICore (com.tencent.qcloud.tuicore): the app context and TUIKit's download directories.
package com.tencent.qcloud.tuicore;

import android.content.Context;

import java.io.File;

public class TUIConfig {
    private static Context appContext;

    /** Set by TUILogin.login; before that the running application is looked up, as TUICore's own start-up would give it. */
    public static synchronized Context getAppContext() {
        if (appContext == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                appContext = (Context) app;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("TUICore has no application context", e);
            }
        }
        return appContext;
    }

    static synchronized void setAppContext(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The directory for downloaded voice recordings, with a trailing separator (callers append a file name). */
    public static String getRecordDownloadDir() {
        return dir("record/download");
    }

    /** The directory for downloaded videos, with a trailing separator (callers append a file name). */
    public static String getVideoDownloadDir() {
        return dir("video/download");
    }

    private static String dir(String path) {
        File dir = new File(getAppContext().getFilesDir(), path);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
