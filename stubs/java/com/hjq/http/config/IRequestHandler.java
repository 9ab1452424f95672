// Stand-in for the EasyHttp library (com.hjq.http): written for this app from its callers.
package com.hjq.http.config;

import com.hjq.http.request.HttpRequest;

import java.lang.reflect.Type;

import okhttp3.Response;

/** Turns responses into results and failures into the exceptions the listeners get; holds the cache. */
public interface IRequestHandler {
    /** Parses the response into the given type; runs on a background thread. */
    Object requestSuccess(HttpRequest<?> httpRequest, Response response, Type type) throws Throwable;

    /** Maps a failure (network, parsing, server error) to what is delivered to onHttpFail. */
    Throwable requestFail(HttpRequest<?> httpRequest, Throwable throwable);

    /** Returns the cached result of this request, or null when there is none younger than cacheTime. */
    default Object readCache(HttpRequest<?> httpRequest, Type type, long cacheTime) {
        return null;
    }

    /** Stores the result of this request; returns whether it was stored. */
    default boolean writeCache(HttpRequest<?> httpRequest, Response response, Object result) {
        return false;
    }

    default void clearCache() {
    }
}
