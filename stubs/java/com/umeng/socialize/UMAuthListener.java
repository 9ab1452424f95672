// Stand-in for the Umeng share SDK (com.umeng.socialize): written for this app from its callers.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** Outcome of a third-party authorization request. */
public interface UMAuthListener {

    /**
     * The SDK's onError also takes an int action, and its listener adds onStart, onComplete and
     * onCancel.
     */
    void onError(SHARE_MEDIA platform, Throwable t);
}
