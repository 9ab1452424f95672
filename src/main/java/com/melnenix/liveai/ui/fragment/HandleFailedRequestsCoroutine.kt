/*
 * Calls handleMultipleApis to retry once any result is a failure; an empty or all-success list
 * does nothing.
 */
package com.melnenix.liveai.ui.fragment

import com.melnenix.liveai.http.api.ModeListApi

suspend fun HomeDivinationFragment.handleFailedRequestsCoroutine(results: List<Result<List<ModeListApi.Bean>>>) {
    val failedResults = results.filter { it.isFailure }

    if (failedResults.isNotEmpty()) {
        handleMultipleApis()  // 重试所有接口
    }
}
