// Stand-in for the Umeng one-click login SDK (com.umeng.umverify): written for this app from its callers.
package com.umeng.umverify.listener;

/** Token results; each argument is a JSON text that UMTokenRet.fromJson reads. */
public interface UMTokenResultListener {

    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
