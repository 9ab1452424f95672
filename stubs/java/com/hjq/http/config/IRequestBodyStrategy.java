// Stand-in for the EasyHttp library (com.hjq.http): written for this app from its callers.
package com.hjq.http.config;

import com.hjq.http.model.HttpParams;

import okhttp3.RequestBody;

/** How the parameters of a request are put into its body. */
public interface IRequestBodyStrategy {
    RequestBody createRequestBody(HttpParams params);
}
