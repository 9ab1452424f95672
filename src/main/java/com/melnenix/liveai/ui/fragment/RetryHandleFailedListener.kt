/*
 * Holds the results given at construction and, on each status-layout retry, passes that same list
 * back to handleFailedRequests.
 */
package com.melnenix.liveai.ui.fragment

import com.melnenix.liveai.http.api.ModeListApi
import com.melnenix.liveai.widget.StatusLayout

/**
 * 重试处理失败请求的监听器
 */
class RetryHandleFailedListener(
    private val fragment: HomeDivinationFragment,
    private val results: List<Result<List<ModeListApi.Bean>>>
) : StatusLayout.OnRetryListener {

    override fun onRetry(layout: StatusLayout) {
        fragment.handleFailedRequests(results)
    }
}
