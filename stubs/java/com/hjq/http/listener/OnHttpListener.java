// Stand-in for the EasyHttp library (com.hjq.http): written for this app from its callers.
package com.hjq.http.listener;

import com.hjq.http.config.IRequestApi;

/** The callbacks of an asynchronous request, all on the main thread. */
public interface OnHttpListener<T> {

    default void onHttpStart(IRequestApi api) {
    }

    void onHttpSuccess(T result);

    /** @param cache whether the result came from the handler's cache */
    default void onHttpSuccess(T result, boolean cache) {
        onHttpSuccess(result);
    }

    void onHttpFail(Throwable throwable);

    default void onHttpEnd(IRequestApi api) {
    }
}
