// Stand-in for the EasyHttp library (com.hjq.http): written for this app from its callers.
package com.hjq.http.model;

/** How a request uses the handler's cache (IRequestHandler.readCache / writeCache). */
public enum CacheMode {
    /** Network only; the handler's cache is neither read nor written. */
    DEFAULT,
    /** Network only; the handler's cache is neither read nor written. */
    NO_CACHE,
    /** The cached result when there is one; otherwise the network, whose result is cached. */
    USE_CACHE_ONLY,
    /** The cached result when there is one (the cache is then refreshed from the network quietly); otherwise the network. */
    USE_CACHE_FIRST,
    /** The network, whose result is cached; the cached result when the network fails. */
    USE_CACHE_AFTER_FAILURE
}
