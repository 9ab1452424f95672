package com.melnenix.liveai.ui.fragment

import com.melnenix.liveai.widget.StatusLayout

/**
 * 重试失败API的监听器
 */
class RetryFailedApisListener(
    private val fragment: HomeDivinationFragment
) : StatusLayout.OnRetryListener {

    override fun onRetry(layout: StatusLayout) {
        // Every retry tap hands control to retryFailedApis.
        fragment.retryFailedApis()
    }
}
