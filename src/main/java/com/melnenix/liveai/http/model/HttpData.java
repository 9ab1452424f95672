/*
 * The envelope's fields are only read through getters; Gson fills code, msg and data, and
 * RequestHandler sets responseHeaders after parsing and then checks the code through the
 * predicates below.
 */
package com.melnenix.liveai.http.model;

import java.util.Map;

/**
 * The server's envelope: {@code {"code": 0, "msg": "...", "data": ...}}. Written in Java so that Kotlin
 * callers can read it both as properties ({@code data}, {@code isSuccess}) and through the getters
 * ({@code getData()}, {@code isSuccess()}), as they do. Replaces HttpData.kt, which stays out of the build.
 */
public class HttpData<T> {

    private Integer code;
    private String msg;
    private T data;
    /**
     * Filled by RequestHandler from the HTTP answer; it stays null for an envelope that was read
     * from the cache.
     */
    private Map<String, String> responseHeaders;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /** The same text as {@link #getMsg()}. */
    public String getMessage() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public Map<String, String> getResponseHeaders() {
        return responseHeaders;
    }

    public void setResponseHeaders(Map<String, String> responseHeaders) {
        this.responseHeaders = responseHeaders;
    }

    public boolean isCode1020() {
        // The null check comes first, because comparing a null Integer with an int would unbox it
        // and throw a NullPointerException.
        return code != null && code == 1020;
    }

    /**
     * RequestHandler treats 1019, 1020, 1021 and 1022 alike, turning each into a
     * PropNotEnoughException.
     */
    public boolean isCode1021Or1022() {
        return code != null && (code == 1021 || code == 1022);
    }

    public boolean isCode1019() {
        return code != null && code == 1019;
    }

    /** This matches -100, not 100. */
    public boolean isCode30001Or100() {
        // A null code answers false here, as in every predicate of this class.
        return code != null && (code == -100 || code == 30001);
    }

    /** A missing code counts as not successful. */
    public boolean isSuccess() {
        return code != null && code == 0;
    }

    /**
     * Any of -401, -402 or -403 makes RequestHandler drop the stored token before it throws.
     */
    public boolean isAuthError() {
        return code != null && (code == -401 || code == -402 || code == -403);
    }
}
