// Stand-in for the EasyHttp library (com.hjq.http): written for this app from its callers.
package com.hjq.http.config;

import okhttp3.OkHttpClient;

/** Lets a request api use its own OkHttpClient instead of the configured one. */
public interface IRequestClient {
    OkHttpClient getOkHttpClient();
}
