package com.melnenix.liveai.ui.fragment

import com.melnenix.liveai.widget.StatusLayout

/**
 * 重试失败API的监听器
 * 重试失败的API监听器
 * 
 * @param fragment HomeDivinationFragment实例
 */
class RetryFailedApisListener(
    private val fragment: HomeDivinationFragment
) : StatusLayout.OnRetryListener {
    /**
     * 重试回调
     */
    override fun onRetry(layout: StatusLayout) {
        // Every retry tap hands control to retryFailedApis.
        // The retry tap is handed to the fragment's retryFailedApis.
        fragment.retryFailedApis()
    }
}
