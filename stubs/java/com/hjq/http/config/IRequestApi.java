// Stand-in for the EasyHttp library (com.hjq.http): written for this app from its callers.
package com.hjq.http.config;

/** A request: its path relative to the server host; its declared fields are the parameters. */
public interface IRequestApi {
    String getApi();
}
