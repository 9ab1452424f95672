// Stand-in for the EasyHttp library (com.hjq.http): written for this app from its callers.
package com.hjq.http.config;

import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpParams;
import com.hjq.http.request.HttpRequest;

/** Called for every request before it is sent, to add or change its parameters and headers. */
public interface IRequestInterceptor {
    /**
     * The library's interface also has hooks for the built request and for the response; this stub
     * has only this one.
     */
    void interceptArguments(HttpRequest<?> httpRequest, HttpParams params, HttpHeaders headers);
}
