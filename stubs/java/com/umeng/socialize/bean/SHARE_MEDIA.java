// Stand-in for the Umeng share SDK (com.umeng.socialize): written for this app from its callers.
package com.umeng.socialize.bean;

/** The share platforms the app names. */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE
}
