// Stand-in for the EasyHttp library (com.hjq.http): written for this app from its callers.
package com.hjq.http;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.request.DownloadRequest;
import com.hjq.http.request.PostRequest;

/**
 * Entry point of the requests. The lifecycle owner bounds the callbacks: once it is destroyed,
 * none is delivered.
 */
public final class EasyHttp {

    private EasyHttp() {
    }

    /**
     * This stub offers only post and download; the library's entry point also has get and other
     * methods.
     */
    public static PostRequest post(LifecycleOwner lifecycleOwner) {
        return new PostRequest(lifecycleOwner);
    }

    public static DownloadRequest download(LifecycleOwner lifecycleOwner) {
        return new DownloadRequest(lifecycleOwner);
    }
}
