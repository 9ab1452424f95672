// Stand-in for the EasyHttp library (com.hjq.http): written for this app from its callers.
package com.hjq.http.model;

/**
 * Unlike the library's enum, this stub has only GET and POST.
 */
public enum HttpMethod {
    GET,
    POST
}
