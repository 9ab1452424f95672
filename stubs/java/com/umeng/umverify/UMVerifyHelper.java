// Stand-in for the Umeng one-click login SDK (com.umeng.umverify): written for this app from its callers.
// No carrier can be asked for a phone number token here: getLoginToken always reports, on the main
// thread, that one-click login is unavailable (code CODE_UNAVAILABLE), so callers fall back to their
// other login. No login page of its own is ever shown.
package com.umeng.umverify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.model.UMTokenRet;

public final class UMVerifyHelper {

    /** Result code: one-click login can't be used on this device. */
    public static final String CODE_UNAVAILABLE = "600099";

    private static final String TAG = "UMVerifyHelper";

    private static UMVerifyHelper sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private UMTokenResultListener mListener;
    private boolean mLoggerEnabled;
    private String mAuthSDKInfo;

    private UMVerifyHelper() {}

    /** One helper per process; each call makes the given listener the one that gets results. */
    public static synchronized UMVerifyHelper getInstance(Context context, UMTokenResultListener listener) {
        if (sInstance == null) {
            sInstance = new UMVerifyHelper();
        }
        sInstance.mListener = listener;
        return sInstance;
    }

    public void setLoggerEnable(boolean enabled) {
        mLoggerEnabled = enabled;
    }

    public void setAuthSDKInfo(String info) {
        mAuthSDKInfo = info;
    }

    /**
     * The timeout is ignored and the failure is posted at once, whereas the SDK waits up to the
     * timeout for a carrier token.
     */
    public void getLoginToken(Context context, int timeout) {
        final UMTokenResultListener listener = mListener;
        if (mLoggerEnabled) {
            Log.i(TAG, "getLoginToken: one-click login is not available (key set: " + (mAuthSDKInfo != null) + ")");
        }
        if (listener == null) {
            return;
        }
        final String result = new UMTokenRet(CODE_UNAVAILABLE, "One-click login is not available", null).toJson();
        mMainHandler.post(() -> listener.onTokenFailed(result));
    }

    /** No login page of its own is shown, so there is none to close. */
    public void quitLoginPage() {
    }
}
