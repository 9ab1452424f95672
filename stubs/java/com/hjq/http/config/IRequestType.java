// Stand-in for the EasyHttp library (com.hjq.http): written for this app from its callers.
package com.hjq.http.config;

/** Lets a request api (or the server) choose the body type. */
public interface IRequestType {
    IRequestBodyStrategy getBodyType();
}
