// Stand-in for the EasyHttp library (com.hjq.http): written for this app from its callers.
package com.hjq.http.config;

import com.hjq.http.model.CacheMode;
import com.hjq.http.model.RequestBodyType;

/** The server: its host (the api paths are appended to it) and the defaults of every request. */
public interface IRequestServer extends IRequestType, IRequestCache {
    String getHost();

    @Override
    default IRequestBodyStrategy getBodyType() {
        return RequestBodyType.FORM;
    }

    @Override
    default CacheMode getCacheMode() {
        return CacheMode.DEFAULT;
    }

    @Override
    default long getCacheTime() {
        return Long.MAX_VALUE;
    }
}
