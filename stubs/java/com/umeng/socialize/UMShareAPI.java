// Stand-in for the Umeng share SDK (com.umeng.socialize): written for this app from its callers.
// No platform can be reached here: no authorization is ever kept, and a platform info request
// reports an error to its listener, on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public final class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI() {}

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** Nothing is ever authorized here, so there is nothing to delete and no listener to notify. */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        mMainHandler.post(() -> listener.onError(platform,
                new UnsupportedOperationException("Login with " + platform + " is not available")));
    }

    /** Shares and authorizations finish at once here, so no activity result is awaited. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
