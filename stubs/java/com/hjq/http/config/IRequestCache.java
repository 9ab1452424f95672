// Stand-in for the EasyHttp library (com.hjq.http): written for this app from its callers.
package com.hjq.http.config;

import com.hjq.http.model.CacheMode;

/** Lets a request api (or the server) choose how the handler's cache is used. */
public interface IRequestCache {
    CacheMode getCacheMode();

    /** How long, in milliseconds, a cached result stays usable. */
    long getCacheTime();
}
