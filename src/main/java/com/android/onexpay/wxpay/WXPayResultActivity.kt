/*
 * Activity that hands WeChat Pay result intents to a WxPayResponseHandler through the WeChat SDK
 * API, which onCreate builds with the cached app ID; onNewIntent handles later intents with that
 * same api.
 */
package com.android.onexpay.wxpay

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import pay.PayConfigCache
import pay.WxPayResponseHandler

/**
 * 接收微信支付结果回调的Activity
 */
class WXPayResultActivity : Activity() {

    private var handler: WxPayResponseHandler? = null
    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handler = WxPayResponseHandler(this)
        // 创建微信API实例
        api = WXAPIFactory.createWXAPI(
            this,
            PayConfigCache.wXPayAppID,
            false
        )
        api.handleIntent(intent, handler)

    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that getIntent returns the newest one.
        setIntent(intent)
        api.handleIntent(intent, handler)
    }
}
