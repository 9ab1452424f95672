// Stand-in for the EasyHttp library (com.hjq.http): written for this app from its callers.
package com.hjq.http.model;

import java.util.LinkedHashMap;
import java.util.Map;

/** The headers of a request. A null value removes the key. */
public final class HttpHeaders {

    private final LinkedHashMap<String, String> mHeaders = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            mHeaders.remove(key);
        } else {
            mHeaders.put(key, value);
        }
    }

    public String get(String key) {
        return mHeaders.get(key);
    }

    public void remove(String key) {
        mHeaders.remove(key);
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }
}
