// Stand-in for the Umeng share SDK (com.umeng.socialize): written for this app from its callers.
// No share service can be reached here: share() reports an error to the callback, on the main thread.
package com.umeng.socialize;

import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareAction {

    private SHARE_MEDIA mPlatform;
    private UMShareListener mCallback;

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        mCallback = callback;
        return this;
    }

    public void share() {
        final SHARE_MEDIA platform = mPlatform;
        final UMShareListener callback = mCallback;
        if (callback == null) {
            return;
        }
        // Only onError is ever called here; onStart, onResult and onCancel never are, whereas the
        // SDK reports onStart and then onResult, onError or onCancel for a real share.
        new Handler(Looper.getMainLooper()).post(() -> callback.onError(platform,
                new UnsupportedOperationException("Sharing to " + platform + " is not available")));
    }
}
