package com.melnenix.liveai.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

object AppMarketHelper {

    const val PLAY_STORE_URL_TEMPLATE =
        "https://play.google.com/store/apps/details?id=%s&reviewId=0"
    const val HUAWEI_STORE_URL_TEMPLATE =
        "https://appgallery.huawei.com/#/app/detail?appId=%s&review=1"
    const val XIAOMI_STORE_URL_TEMPLATE =
        "http://app.mi.com/details?id=%s&ref=comment"
    const val OPPO_STORE_URL_TEMPLATE =
        "https://store.oppomobile.com/oppostore/app/detail?productId=%s&t=comment"

    const val PLAY_STORE_PACKAGE = "com.android.vending"
    const val HUAWEI_STORE_PACKAGE = "com.huawei.appmarket"
    const val XIAOMI_STORE_PACKAGE = "com.xiaomi.market"
    const val OPPO_STORE_PACKAGE = "com.oppo.market"

    /**
     * 根据手机的应用市场信息打开详情页
     */
    fun openAppMarketDetail(context: Context, appIdOrPackageName: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        val packageManager = context.packageManager
        val marketPackage = findInstalledMarketPackage(context)
        // An empty string from the lookup, or any unknown package, falls to else, so the template
        // is null and the fallback branch runs.
        val storeUrlTemplate = when (marketPackage) {
            HUAWEI_STORE_PACKAGE -> HUAWEI_STORE_URL_TEMPLATE
            PLAY_STORE_PACKAGE -> PLAY_STORE_URL_TEMPLATE
            XIAOMI_STORE_PACKAGE -> XIAOMI_STORE_URL_TEMPLATE
            OPPO_STORE_PACKAGE -> OPPO_STORE_URL_TEMPLATE
            else -> null
        }
        if (storeUrlTemplate != null) {
            // The id replaces %s, so id "abc" with the Play template gives
            // details?id=abc&reviewId=0.
            intent.data = Uri.parse("${String.format(storeUrlTemplate, appIdOrPackageName)}")
            // setPackage limits resolution to the store that was found.
            intent.setPackage(marketPackage)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } else {
            // 如果没有找到特定的market，使用浏览器作为最后的手段
            intent.data = Uri.parse("${String.format(PLAY_STORE_URL_TEMPLATE, appIdOrPackageName)}")

            // 添加NEW_TASK标志，允许从非Activity上下文启动Activity
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ToastUtils.toast("未找到支持的应用市场，将使用默认浏览器跳转。")
            context.startActivity(intent)
        }
    }

    /**
     * 查找手机上已安装的应用市场包名，未找到时返回空字符串
     */
    fun findInstalledMarketPackage(context: Context): String {
        // The id in this link only has to make the query resolvable. The loop returns on the first
        // activity whose package is a known store, so the query's result order decides the winner,
        // not the order of the when branches.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=dummy"))
        val activities = context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        for (activity in activities) {
            when (activity.activityInfo.packageName) {
                HUAWEI_STORE_PACKAGE -> return HUAWEI_STORE_PACKAGE
                PLAY_STORE_PACKAGE -> return PLAY_STORE_PACKAGE
                XIAOMI_STORE_PACKAGE -> return XIAOMI_STORE_PACKAGE
                OPPO_STORE_PACKAGE -> return OPPO_STORE_PACKAGE
            }
        }
        // openAppMarketDetail treats this empty string as no store found.
        return ""
    }
}
