// Stand-in for the EasyHttp library (com.hjq.http): written for this app from its callers.
package com.hjq.http.listener;

import java.io.File;

/** The callbacks of a download, all on the main thread. */
public interface OnDownloadListener {

    default void onDownloadStart(File file) {
    }

    /** @param progress 0..100 */
    void onDownloadProgressChange(File file, int progress);

    void onDownloadSuccess(File file);

    void onDownloadFail(File file, Throwable throwable);

    default void onDownloadEnd(File file) {
    }
}
