// Stand-in for the Umeng share SDK (com.umeng.socialize): written for this app from its callers.
// The platform keys and file provider authorities are only kept; no platform SDK is registered.
package com.umeng.socialize;

public final class PlatformConfig {

    private static String sWeixinAppId;
    private static String sWeixinAppSecret;
    private static String sQqAppId;
    private static String sQqAppKey;
    private static String sWxFileProvider;
    private static String sQqFileProvider;

    private PlatformConfig() {}

    /** WeChat app id and secret (WeChat and Moments). */
    public static void setWeixin(String appId, String appSecret) {
        sWeixinAppId = appId;
        sWeixinAppSecret = appSecret;
    }

    /** QQ app id and key (QQ and QZone). */
    public static void setQQZone(String appId, String appKey) {
        sQqAppId = appId;
        sQqAppKey = appKey;
    }

    public static void setWXFileProvider(String authority) {
        sWxFileProvider = authority;
    }

    public static void setQQFileProvider(String authority) {
        sQqFileProvider = authority;
    }
}
