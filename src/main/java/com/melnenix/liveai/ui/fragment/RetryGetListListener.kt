/*
 * On each retry from the status layout, calls the fragment's getList again.
 */
package com.melnenix.liveai.ui.fragment

import com.melnenix.liveai.widget.StatusLayout

/**
 * 重试获取列表的监听器
 */
class RetryGetListListener(
    private val fragment: HomeDivinationFragment
) : StatusLayout.OnRetryListener {

    override fun onRetry(layout: StatusLayout) {
        fragment.getList()
    }
}
