/*
 * Pairs each share target with the package to look for and its Umeng SHARE_MEDIA value. WECHAT and
 * CIRCLE share one package name, as do QQ and QZONE, so a package alone cannot tell them apart.
 */
package app.share

import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * A share target: the app that must be installed and its Umeng platform.
 */
enum class SharePlatform(val packageName: String, val thirdParty: SHARE_MEDIA?) {
    WECHAT("com.tencent.mm", SHARE_MEDIA.WEIXIN),
    CIRCLE("com.tencent.mm", SHARE_MEDIA.WEIXIN_CIRCLE),
    QQ("com.tencent.mobileqq", SHARE_MEDIA.QQ),
    QZONE("com.tencent.mobileqq", SHARE_MEDIA.QZONE)
}
