// Stand-in for the Umeng one-click login SDK (com.umeng.umverify): written for this app from its callers.
package com.umeng.umverify.model;

import com.google.gson.Gson;

/** A token result: its code, message and, on success, the carrier token. */
public class UMTokenRet {

    private String code;
    private String msg;
    private String token;

    public UMTokenRet(String code, String msg, String token) {
        this.code = code;
        this.msg = msg;
        this.token = token;
    }

    public static UMTokenRet fromJson(String json) {
        return new Gson().fromJson(json, UMTokenRet.class);
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    public String getCode() {
        return code;
    }

    public String getToken() {
        return token;
    }
}
