/*
 * Runs the given block and returns true once it returns without throwing.
 */
package com.melnenix.liveai.ui.fragment

/**
 * API调用协程
 * 执行API并返回结果
 */
suspend fun apiCallCoroutine(api: () -> Unit): Boolean {
    api.invoke()
    return true
}
