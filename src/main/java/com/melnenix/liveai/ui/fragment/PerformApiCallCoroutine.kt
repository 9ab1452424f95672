/*
 * Returns null when performApiCall succeeds, or the same lambda when it throws.
 */
package com.melnenix.liveai.ui.fragment

suspend fun HomeDivinationFragment.performApiCallCoroutine(api: () -> Unit): (() -> Unit)? {
    return try {
        performApiCall(api)
        null
    } catch (e: Exception) {
        // 返回失败的接口
        api
    }
}
